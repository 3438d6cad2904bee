/*
 * Serializes a list of ODP events into a JSON array string, with one object per event holding type
 * and action. The identifiers and data maps are added as nested objects only when they are
 * non-null. Entries are copied key by key into json-simple objects, and an empty list yields "[]".
 */
package odp.serialization;

import com.optimizely.ab.odp.ODPEvent;

import config.ListStringConverter;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class OdpEventJsonSerializer implements ListStringConverter {
    @Override
    public final String convert(ArrayList odpEvents) {
        JSONArray jsonArray = new JSONArray();
        // Unchecked cast: an element that is not an ODPEvent throws ClassCastException here.
        for (ODPEvent odpEvent : (ArrayList<ODPEvent>) odpEvents) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", odpEvent.getType());
            jsonObject.put("action", odpEvent.getAction());
            // A null map is left out of the object rather than written as null.
            if (odpEvent.getIdentifiers() != null) {
                JSONObject identifiersJson = new JSONObject();
                for (Map.Entry<String, String> entry : odpEvent.getIdentifiers().entrySet()) {
                    identifiersJson.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("identifiers", identifiersJson);
            }
            if (odpEvent.getData() != null) {
                JSONObject dataJson = new JSONObject();
                for (Map.Entry<String, Object> entry : odpEvent.getData().entrySet()) {
                    // Data values are stored as given, and json-simple decides their JSON form
                    // when toJSONString runs.
                    dataJson.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("data", dataJson);
            }
            jsonArray.add(jsonObject);
        }
        return jsonArray.toJSONString();
    }
}

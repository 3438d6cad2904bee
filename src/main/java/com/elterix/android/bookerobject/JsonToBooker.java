/*
 * Converts between the booking model objects and JSON through one shared Gson instance. That
 * instance maps field names to upper camel case and plugs in adapters for DateTime, BookerBlob and
 * Appointment.Gender. DateTime values travel as "/Date(millis)/" strings: DateTimeSerializer
 * writes them with dateToString, and DateTimeDeserializer reads them with stringToDate, which also
 * accepts a trailing offset and ISO-8601 text.
 */
package com.elterix.android.bookerobject;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

public class JsonToBooker {
    /**
     * UPPER_CAMEL_CASE maps a field such as startDateTime to the JSON key StartDateTime; a
     * serializer and a deserializer are registered separately for DateTime and for BookerBlob.
     */
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).registerTypeAdapter(DateTime.class, new DateTimeDeserializer()).registerTypeAdapter(DateTime.class, new DateTimeSerializer()).registerTypeAdapter(BookerBlob.class, new BookerBlobSerializer()).registerTypeAdapter(BookerBlob.class, new BookerBlobDeserializer()).registerTypeAdapter(Appointment.Gender.class, new GenderDeserializer()).create();

    /**
     * Returns null when the object has no entries or when ID is absent or JSON null; Name is
     * optional. Example: {"ID": 3, "Name": "A"} yields class name "ID", name "A" and ID 3.
     */
    public static class BookerBlobDeserializer implements JsonDeserializer<BookerBlob> {
        public BookerBlob deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject o = json.getAsJsonObject();
            if (o == null) {
                return null;
            }
            String className = null;
            // The blob's class name is the key of the first entry
            Iterator<Map.Entry<String, JsonElement>> entries = o.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, JsonElement> element = entries.next();
                if (element != null) {
                    className = element.getKey();
                    break;
                }
            }
            if (className == null || o.get("ID") == null || o.get("ID").isJsonNull()) {
                return null;
            }
            String name = null;
            if (!(o.get("Name") == null || o.get("Name").isJsonNull())) {
                name = o.get("Name").getAsString();
            }
            return new BookerBlob(className, name, o.get("ID").getAsInt());
        }
    }

    @Instrumented
    public static class BookerBlobSerializer implements JsonSerializer<BookerBlob> {
        /**
         * A blob with a name is written through its own toJson output, turned into text and parsed
         * back into a Gson tree; a null blob, or one without a name, becomes a fixed Gender object
         * with null ID and Name.
         */
        public JsonElement serialize(BookerBlob src, Type typeOfSrc, JsonSerializationContext context) {
            if (src != null && src.getName() != null) {
                JSONObject object = src.toJson();
                return (JsonObject) new JsonParser().parse(!(object instanceof JSONObject) ? object.toString() : JSONObjectInstrumentation.toString(object));
            }
            return (JsonObject) new JsonParser().parse("{\"Gender\": {\"ID\": null, \"Name\": null}}");
        }
    }

    public static class DateTimeDeserializer implements JsonDeserializer<DateTime> {
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return JsonToBooker.stringToDate(json.getAsJsonPrimitive().getAsString());
        }
    }

    public static class DateTimeSerializer implements JsonSerializer<DateTime> {
        public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
            // Only the epoch milliseconds reach the output, and a zone change leaves them as they
            // are, so 1000 ms is written as /Date(1000)/.
            return new JsonPrimitive(JsonToBooker.dateToString(src.toDateTime(DateTimeZone.forID("America/New_York"))));
        }
    }

    public static class GenderDeserializer implements JsonDeserializer<Appointment.Gender> {
        /**
         * Matching is exact and case-sensitive: "male" and "female" map to their values, while
         * "Male" or any other text gives NO_PREFERENCE.
         */
        public Appointment.Gender deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String typeAsString = json.getAsString();
            if (typeAsString.equals("male")) {
                return Appointment.Gender.MALE;
            }
            if (typeAsString.equals("female")) {
                return Appointment.Gender.FEMALE;
            }
            return Appointment.Gender.NO_PREFERENCE;
        }
    }

    public static String dateToString(DateTime time) {
        return "/Date(" + time.getMillis() + ")/";
    }

    /**
     * Appends a fixed -0400 offset after the milliseconds, so 1000 gives /Date(1000-0400)/;
     * stringToDate drops that offset when reading it back.
     */
    public static String dateToStringEDT(DateTime time) {
        return "/Date(" + time.getMillis() + "-0400)/";
    }

    public static DateTime stringToDate(String str) {
        // A null string, or one of five characters or fewer, gives null.
        if (str != null && str.length() > 5) {
            Long date;
            if (str.contains("Date(")) {
                // Cuts from just after "Date(" and drops the last two characters, the closing
                // ")/"; "/Date(1000-0400)/" gives "1000-0400", whose minus at index 4 ends the
                // number at "1000".
                String dateValue = str.substring(str.indexOf("Date(") + 5, str.length() - 2);
                int index;
                // A plus or minus sign past position 2 starts the offset, which is then dropped. A
                // leading minus, as in "-1000", is kept as part of a negative value.
                int sign = Math.max(dateValue.lastIndexOf("-"), dateValue.lastIndexOf("+"));
                if (sign > 2) {
                    index = sign;
                } else {
                    index = dateValue.length();
                }
                try {
                    try {
                        date = Long.valueOf(Long.parseLong(dateValue.substring(0, index), 10));
                    } catch (NumberFormatException e) {
                        // Text that is not a number falls back to ISO parsing; if that throws too,
                        // the outer catch returns null.
                        return DateTime.parse(str);
                    }
                    return new DateTime(date.longValue(), DateTimeZone.forID("America/New_York"));
                } catch (Throwable th) {
                    return null;
                }
            }
            // Strings without "Date(" are parsed as ISO-8601 here, outside any try, so malformed
            // text throws to the caller.
            return DateTime.parse(str);
        }
        return null;
    }
}

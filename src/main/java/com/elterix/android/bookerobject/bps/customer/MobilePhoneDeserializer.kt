/*
 * Gson deserializer that builds a BPSPhone from either a JSON object or a bare value, so a phone
 * field parses in either shape.
 */
package com.elterix.android.bookerobject.bps.customer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MobilePhoneDeserializer : JsonDeserializer<BPSPhone> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): BPSPhone {
        // For an object, a missing or JSON-null Format or Number key gives null. For a Kotlin-null
        // json, number is null and format is empty.
        return if(json != null && json.isJsonObject) {
            val j = json.asJsonObject
            BPSPhone(
                    format = j.get("Format")?.takeIf { !it.isJsonNull }?.asString,
                    number = j.get("Number")?.takeIf { !it.isJsonNull }?.asString
        )
        } else {
            // A bare value is taken as the number with no format
            BPSPhone(
                    format = "",
                    number = json?.asString
            )
        }
    }
}

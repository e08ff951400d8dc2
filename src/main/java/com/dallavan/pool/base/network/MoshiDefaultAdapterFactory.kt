/*
 * Supplies the String adapter whenever no qualifier annotation is present, so String values read a
 * JSON null as an empty string instead of null. All other types return null and fall through to
 * later factories.
 */
package com.dallavan.pool.base.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.rawType
import java.lang.reflect.Type

class MoshiDefaultAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // A String with a qualifier annotation is left to other adapters.
        if (annotations.isNotEmpty()) return null
        return when (type.rawType) {
            String::class.java -> StringJsonTypeAdapter()
            else -> null
        }
    }

    class StringJsonTypeAdapter : JsonAdapter<String>() {
        override fun toString(): String {
            return "JsonAdapter(String)"
        }

        // A JSON null is read as an empty string
        override fun fromJson(reader: JsonReader): String {
            // nextString also accepts a JSON number, so 12 is read as "12".
            return if (reader.peek() != JsonReader.Token.NULL) reader.nextString()
            else {
                reader.nextNull<Any>()
                ""
            }
        }

        override fun toJson(writer: JsonWriter, value: String?) {
            // A null value is written as JSON null.
            writer.value(value)
        }
    }
}

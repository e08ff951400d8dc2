/*
 * Converts PledgeBusiness to and from a JSON object with the keys business and name. fromJson
 * stores each key's string in a nullable local and skips unknown keys. After the closing brace, it
 * builds the object, throwing missingProperty for an absent key. toJson writes both keys in order.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class PledgeBusinessJsonAdapter(moshi: Moshi) : JsonAdapter<PledgeBusiness>() {
    /**
     * Index 0 is business and index 1 is name, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("business", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "business"
    )

    /**
     * A JSON null for either key throws unexpectedNull straight away. If a key repeats, the last
     * value wins.
     */
    override fun fromJson(reader: JsonReader): PledgeBusiness {
        var business: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> business = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("business", "business", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PledgeBusiness(
            business = business ?: throw Util.missingProperty("business", "business", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * Null input throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PledgeBusiness?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("business")
        stringAdapter.toJson(writer, value.business)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * Capacity 36 equals the result length: 21 characters for the prefix, 14 for PledgeBusiness
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PledgeBusiness").append(')')
    }
}

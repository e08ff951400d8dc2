/*
 * Moshi adapter that reads and writes a PledgeCalculateBean as a JSON object with the keys
 * "interest" and "min_pledge". fromJson passes each known key's value through the shared String
 * adapter and skips every other key. It builds the bean only after the object closes. toJson
 * writes both keys back in a fixed order.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PledgeCalculateBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PledgeCalculateBean>() {
    /**
     * The order here sets the indexes: selectName returns 0 for "interest" and 1 for "min_pledge",
     * which match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interest", "min_pledge")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "interest")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PledgeCalculateBean").append(')')
    }

    override fun fromJson(reader: JsonReader): PledgeCalculateBean {
        var interest: String? = null
        var minPledge: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for either key throws at once. A key that is missing throws only after
            // endObject, when the constructor arguments are checked. If a key is repeated, the
            // last value wins.
            when (reader.selectName(options)) {
                0 -> interest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interest",
                    "interest", reader)
                1 -> minPledge = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minPledge",
                    "min_pledge", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PledgeCalculateBean(
            interest = interest ?: throw Util.missingProperty("interest", "interest", reader),
            minPledge = minPledge ?: throw Util.missingProperty("minPledge", "min_pledge", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PledgeCalculateBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interest")
        stringAdapter.toJson(writer, value_.interest)
        writer.name("min_pledge")
        stringAdapter.toJson(writer, value_.minPledge)
        writer.endObject()
    }
}

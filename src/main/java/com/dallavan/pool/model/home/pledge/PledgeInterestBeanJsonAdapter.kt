/*
 * Moshi adapter for PledgeInterestBean over the keys "day_rate", "max_day" and "min_day". fromJson
 * reads the two required strings through stringAdapter and the optional max_day through
 * nullableStringAdapter, and it skips unknown keys. It builds the bean after the object ends, and
 * toJson writes all three keys in that same order.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PledgeInterestBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PledgeInterestBean>() {
    /**
     * selectName returns 0, 1 or 2 in this order, matching the branches below, or -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("day_rate", "max_day", "min_day")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "day_rate")

    /**
     * This adapter has the same String type as stringAdapter, but max_day may hold JSON null, so
     * no null check follows its reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "max_day")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PledgeInterestBean").append(')')
    }

    override fun fromJson(reader: JsonReader): PledgeInterestBean {
        var dayRate: String? = null
        var maxDay: String? = null
        var minDay: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dayRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day_rate",
                    "day_rate", reader)
                // A null value and a missing key both leave maxDay null, and the constructor
                // accepts that.
                1 -> maxDay = nullableStringAdapter.fromJson(reader)
                2 -> minDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min_day",
                    "min_day", reader)
                -1 -> {
                    // For an unknown key, both the name and its value must be consumed so the loop
                    // can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PledgeInterestBean(
            day_rate = dayRate ?: throw Util.missingProperty("day_rate", "day_rate", reader),
            max_day = maxDay,
            min_day = minDay ?: throw Util.missingProperty("min_day", "min_day", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PledgeInterestBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day_rate")
        stringAdapter.toJson(writer, value_.day_rate)
        writer.name("max_day")
        nullableStringAdapter.toJson(writer, value_.max_day)
        writer.name("min_day")
        stringAdapter.toJson(writer, value_.min_day)
        writer.endObject()
    }
}

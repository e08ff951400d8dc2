/*
 * Converts SwitchRemindBody to and from a JSON object with the keys coin, business and is_on. The
 * is_on key feeds the is_on constructor parameter and is reported as isOn in errors. All three
 * keys are required: a JSON null or a missing key throws, so no bit mask or reflection is needed.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SwitchRemindBodyJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<SwitchRemindBody>() {

    /**
     * Each name's position is the branch number selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "business", "is_on")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, kotlin.collections.emptySet(), "coin")
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "isOn")

    override fun toString(): String = "GeneratedJsonAdapter(SwitchRemindBody)"

    override fun fromJson(reader: JsonReader): SwitchRemindBody {
        var coin: String? = null
        var business: String? = null
        var isOn: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> coin = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("coin", "coin", reader)
                1 -> business = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("business", "business", reader)
                2 -> isOn = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isOn", "is_on", reader)
            }
        }
        reader.endObject()
        // Missing-key checks run only after endObject, so the whole object is consumed before any
        // missingProperty error.
        return SwitchRemindBody(
                coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
                business = business ?: throw Util.missingProperty("business", "business", reader),
                is_on = isOn ?: throw Util.missingProperty("isOn", "is_on", reader)
        )
    }

    /**
     * A null value throws here instead of being written as JSON null; a nullSafe() wrapper handles
     * nulls before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: SwitchRemindBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.name("is_on")
        intAdapter.toJson(writer, value_.is_on)
        writer.endObject()
    }
}

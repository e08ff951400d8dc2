/*
 * Converts WithdrawBean to and from a JSON object holding one order_id key. fromJson scans the
 * object's names against the options table, reads order_id through the String adapter and skips
 * anything else. toJson always writes the single key and refuses a null bean.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WithdrawBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawBean>() {
    /**
     * selectName returns 0 for order_id and -1 for any other name.
     */
    private  val options: JsonReader.Options =  JsonReader.Options.of("order_id")

    private  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "orderId")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WithdrawBean").append(')')
    }

    public override fun fromJson(reader: JsonReader): WithdrawBean {
        var orderId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null here is an error, though a missing key is not; a repeated key keeps
                // its last value.
                0 -> orderId = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orderId", "order_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // orderId is null only when order_id never appeared, so this fallback matches the data
        // class default of an empty id.
        return WithdrawBean(
                orderId = orderId ?: "")
    }

    public override fun toJson(writer: JsonWriter, value: WithdrawBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            	writer.beginObject()
            	writer.name("order_id")
            	this.stringAdapter.toJson(writer, value.orderId)
            	writer.endObject()
        }
    }
}

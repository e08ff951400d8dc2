/*
 * Reads and writes PaymentModeBody as a JSON object whose only key is payment_mode, holding an
 * integer. fromJson skips any other keys and throws if payment_mode is null or absent. toJson
 * rejects a null body and always writes exactly that one key.
 */
package com.dallavan.pool.model.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentModeBodyJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentModeBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("payment_mode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "paymentMode"
    )

    /**
     * The capacity 37 is the exact length: 21 prefix characters, 15 for PaymentModeBody and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PaymentModeBody").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentModeBody {
        reader.beginObject()

        var paymentMode: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    paymentMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentMode",
                        "payment_mode",
                        reader
                    )
                }
                -1 -> {
                    // Any key other than payment_mode is skipped together with its value, so
                    // parsing can continue with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // If payment_mode never appeared, the error names both the property and its JSON key.
        return PaymentModeBody(paymentMode = paymentMode ?: throw Util.missingProperty(
            "paymentMode",
            "payment_mode",
            reader
        ))
    }

    override fun toJson(writer: JsonWriter, value_: PaymentModeBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("payment_mode")
        intAdapter.toJson(
            writer,
            value_.paymentMode
        )

        writer.endObject()
    }
}

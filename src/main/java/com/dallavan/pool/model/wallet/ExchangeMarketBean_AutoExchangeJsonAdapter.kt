/*
 * Converts ExchangeMarketBean.AutoExchange to and from a JSON object with string fields max_amount
 * and min_amount. fromJson collects each field in any order and skips unknown keys, then builds
 * the object after the closing brace. toJson writes both fields in a fixed order, and both are
 * required.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExchangeMarketBean_AutoExchangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExchangeMarketBean.AutoExchange>() {
    /**
     * Indices 0 and 1 match the when branches below, and any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("max_amount", "min_amount")

    /**
     * One string adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "maxAmount")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ExchangeMarketBean.AutoExchange").append(')')
    }

    override fun fromJson(reader: JsonReader): ExchangeMarketBean.AutoExchange {
        var maxAmount: String? = null
        var minAmount: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null throws at
            // once.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    maxAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxAmount", "max_amount", reader)
                }
                1 -> {
                    minAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minAmount", "min_amount", reader)
                }
            }
        }
        reader.endObject()
        // An absent key throws missingProperty here, with max_amount checked first. Neither field
        // has a default, so no mask is needed.
        return ExchangeMarketBean.AutoExchange(
                maxAmount = maxAmount ?: throw Util.missingProperty("maxAmount", "max_amount",
                reader),
                minAmount = minAmount ?: throw Util.missingProperty("minAmount", "min_amount",
                reader)
        )
    }

    /**
     * Always writes both keys, max_amount first, so output read back by fromJson never hits
     * missingProperty.
     */
    override fun toJson(writer: JsonWriter, value_: ExchangeMarketBean.AutoExchange?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("max_amount")
        stringAdapter.toJson(writer, value_.maxAmount)
        writer.name("min_amount")
        stringAdapter.toJson(writer, value_.minAmount)
        writer.endObject()
    }
}

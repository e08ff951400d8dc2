/*
 * Converts `UserPoolHomeBean.GiftProfit` to and from a JSON object with three required string
 * keys: `coin`, `profit_24hour` and `profit_total`. `fromJson` fills one local per key and builds
 * the object once the JSON object ends. `toJson` writes the same three keys back in order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserPoolHomeBean_GiftProfitJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserPoolHomeBean.GiftProfit>() {
    /**
     * The branch numbers 0 to 2 in `fromJson` follow this order. The capacity 49 below is exactly
     * the length of "GeneratedJsonAdapter(UserPoolHomeBean.GiftProfit)".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "profit_24hour",
        "profit_total")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "coin")

    override fun toString(): String =
        StringBuilder(49).append("GeneratedJsonAdapter(").append("UserPoolHomeBean.GiftProfit")
            .append(')').toString()

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. All three properties are
     * required, so there is no mask and no defaults constructor.
     */
    override fun fromJson(reader: JsonReader): UserPoolHomeBean.GiftProfit {
        reader.beginObject()
        var coin: String? = null
        var profit24hour: String? = null
        var profitTotal: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any of the three keys fails immediately with
                // `unexpectedNull`.
                0 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
                    reader)
                1 -> profit24hour = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("profit24hour", "profit_24hour", reader)
                2 -> profitTotal = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("profitTotal", "profit_total", reader)
            }
        }
        reader.endObject()
        // A key that never appeared throws `missingProperty` here, naming both the Kotlin property
        // and its JSON key.
        return UserPoolHomeBean.GiftProfit(
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            profit24hour = profit24hour ?: throw Util.missingProperty("profit24hour", "profit_24hour",
                reader),
            profitTotal = profitTotal ?: throw Util.missingProperty("profitTotal", "profit_total", reader)
        )
    }

    /**
     * A null value throws; wrap the adapter in `nullSafe()` to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: UserPoolHomeBean.GiftProfit?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)
        writer.name("profit_24hour")
        stringAdapter.toJson(writer, value.profit24hour)
        writer.name("profit_total")
        stringAdapter.toJson(writer, value.profitTotal)
        writer.endObject()
    }
}

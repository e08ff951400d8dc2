/*
 * Converts a reward-coin entry between a JSON object with five snake_case string fields and
 * PoolMinerInfo.MinersBean.RewardCoin, using Moshi's streaming reader and writer. fromJson reads
 * each matched field into its own nullable local and builds the object only after the whole JSON
 * object is consumed, so key order in the input does not matter. One shared String adapter handles
 * all five fields in both directions. Every field is required and non-null: a JSON null fails at
 * once, and a missing key fails when the object is built.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PoolMinerInfo_MinersBean_RewardCoinJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PoolMinerInfo.MinersBean.RewardCoin>() {
    /**
     * selectName returns the index of a name in this list, so the branches in fromJson must stay
     * in the same order; a new key needs a branch at the next index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "profit_type",
        "gift_coin",
        "unit_output",
        "unit_output_currency",
        "gift_coin_price"
    )
    /**
     * The last argument only labels Moshi error messages; this one adapter serves every field, not
     * just profitType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "profitType"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PoolMinerInfo.MinersBean.RewardCoin)"

    override fun fromJson(reader: JsonReader): PoolMinerInfo.MinersBean.RewardCoin {

        var profitType: String? = null
        var giftCoin: String? = null
        var unitOutput: String? = null
        var unitOutputCurrency: String? = null
        var giftCoinPrice: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> profitType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("profitType", "profit_type", reader)
                1 -> giftCoin = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("giftCoin", "gift_coin", reader)
                2 -> unitOutput = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unitOutput", "unit_output", reader)
                3 -> unitOutputCurrency = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "unitOutputCurrency",
                        "unit_output_currency",
                        reader
                    )
                4 -> giftCoinPrice = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("giftCoinPrice", "gift_coin_price", reader)
                -1 -> {
                    // An unknown key has both its name and value skipped, so the reader lands on
                    // the next property.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins; a key never seen throws here, naming both
        // the Kotlin and JSON property.
        return PoolMinerInfo.MinersBean.RewardCoin(
            profitType = profitType
                ?: throw Util.missingProperty("profitType", "profit_type", reader),
            giftCoin = giftCoin ?: throw Util.missingProperty("giftCoin", "gift_coin", reader),
            unitOutput = unitOutput
                ?: throw Util.missingProperty("unitOutput", "unit_output", reader),
            unitOutputCurrency = unitOutputCurrency
                ?: throw Util.missingProperty("unitOutputCurrency", "unit_output_currency", reader),
            giftCoinPrice = giftCoinPrice
                ?: throw Util.missingProperty("giftCoinPrice", "gift_coin_price", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PoolMinerInfo.MinersBean.RewardCoin?
    ) {
        // Null is refused rather than written as JSON null; wrapping the adapter with nullSafe()
        // is how callers accept it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are always written, in the same order as options.
        writer.beginObject()
        writer.name("profit_type")
        stringAdapter.toJson(writer, value.profitType)
        writer.name("gift_coin")
        stringAdapter.toJson(writer, value.giftCoin)
        writer.name("unit_output")
        stringAdapter.toJson(writer, value.unitOutput)
        writer.name("unit_output_currency")
        stringAdapter.toJson(writer, value.unitOutputCurrency)
        writer.name("gift_coin_price")
        stringAdapter.toJson(writer, value.giftCoinPrice)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and PoolMinerInfo.MinersBean values for Moshi, mapping twenty-two
 * string properties to JSON keys. fromJson walks the object key by key and matches each key
 * against the options table by index. It keeps each value in a local and builds the bean only
 * after the closing brace, failing if any of the fifteen required keys was absent or null. toJson
 * writes all twenty-two keys back under the same names, so fromJson can read its output. Both
 * directions share the one options table and the two string adapters created at construction.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PoolMinerInfo_MinersBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PoolMinerInfo.MinersBean>() {
    /**
     * Each key's position here is the number that fromJson's when branches match on, so inserting,
     * removing or reordering a key means renumbering those branches. Keys match exactly.
     * "hashrate" is lowercase while the property is hashRate, and the first three keys are
     * camelCase while the rest are snake_case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dailyOutPutShow", "electricityFeePercentShow",
        "profitCurrencyShow", "hashrate", "coin", "electricity_fee_currency",
        "electricity_fee_percent", "electricity_fee_percent_with_gift", "hash_unit", "name",
        "payout", "power", "power_unit", "profit", "profit_currency",
        "profit_currency_with_gift", "shutdown_coin_price", "unit_output", "unit_output_currency",
        "unit_power", "gift_unit_output", "gift_unit_output_currency")

    /**
     * Used for the seven keys that may be absent or null: dailyOutPutShow,
     * electricityFeePercentShow, profitCurrencyShow, electricity_fee_percent_with_gift,
     * profit_currency_with_gift, gift_unit_output and gift_unit_output_currency. Their locals
     * simply stay null when the key is missing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dailyOutPutShow")

    /**
     * This is the same String lookup as nullableStringAdapter, and fromJson can still return null
     * through it, which is why every read through this adapter is followed by an unexpectedNull
     * throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "hashRate")

    /**
     * Required keys are checked twice: a JSON null fails at read time through unexpectedNull, and
     * a key that never appears fails after the loop through missingProperty. For example,
     * {"coin":null} fails on coin at once, while {} passes the loop and then fails on hashRate,
     * the first required argument.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): PoolMinerInfo.MinersBean {
        // The reader must be positioned at an object start; anything else throws before any field
        // is read.
        reader.beginObject()
        // Every local starts null, so after the loop null means the key was never seen (or, for
        // optional keys, was seen as null).
        var dailyOutPutShow: String? = null
        var electricityFeePercentShow: String? = null
        var profitCurrencyShow: String? = null
        var hashRate: String? = null
        var coin: String? = null
        var electricityFeeCurrency: String? = null
        var electricityFeePercent: String? = null
        var electricityFeePercentWithGift: String? = null
        var hashUnit: String? = null
        var name: String? = null
        var payout: String? = null
        var power: String? = null
        var powerUnit: String? = null
        var profit: String? = null
        var profitCurrency: String? = null
        var profitCurrencyWithGift: String? = null
        var shutdownCoinPrice: String? = null
        var unitOutput: String? = null
        var unitOutputCurrency: String? = null
        var unitPower: String? = null
        var giftUnitOutput: String? = null
        var giftUnitOutputCurrency: String? = null
        // Keys may arrive in any order. A key that appears twice keeps its last value, since each
        // branch simply reassigns.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dailyOutPutShow = nullableStringAdapter.fromJson(reader)
                1 -> electricityFeePercentShow = nullableStringAdapter.fromJson(reader)
                2 -> profitCurrencyShow = nullableStringAdapter.fromJson(reader)
                // Like every required key below, a JSON null here aborts at once rather than being
                // treated as absent.
                3 -> hashRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashRate", "hashrate", reader)
                4 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin", reader)
                5 -> electricityFeeCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("electricityFeeCurrency", "electricity_fee_currency", reader)
                6 -> electricityFeePercent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("electricityFeePercent", "electricity_fee_percent", reader)
                7 -> electricityFeePercentWithGift = nullableStringAdapter.fromJson(reader)
                8 -> hashUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashUnit", "hash_unit", reader)
                9 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                10 -> payout = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payout", "payout", reader)
                11 -> power = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("power", "power", reader)
                12 -> powerUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("powerUnit", "power_unit", reader)
                13 -> profit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profit", "profit", reader)
                14 -> profitCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profitCurrency", "profit_currency", reader)
                15 -> profitCurrencyWithGift = nullableStringAdapter.fromJson(reader)
                16 -> shutdownCoinPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shutdownCoinPrice", "shutdown_coin_price", reader)
                17 -> unitOutput = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitOutput", "unit_output", reader)
                18 -> unitOutputCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitOutputCurrency", "unit_output_currency", reader)
                19 -> unitPower = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitPower", "unit_power", reader)
                20 -> giftUnitOutput = nullableStringAdapter.fromJson(reader)
                21 -> giftUnitOutputCurrency = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key, so fields this bean does not know are dropped without error.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for whatever reads
        // next.
        reader.endObject()
        // Named arguments are evaluated in the order written, so when several required keys are
        // missing, the exception names the first one listed, e.g. hashRate before coin. Optional
        // properties pass through as null.
        return PoolMinerInfo.MinersBean(
            dailyOutPutShow = dailyOutPutShow,
            electricityFeePercentShow = electricityFeePercentShow,
            profitCurrencyShow = profitCurrencyShow,
            hashRate = hashRate ?: throw Util.missingProperty("hashRate", "hashrate", reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            electricityFeeCurrency = electricityFeeCurrency ?: throw Util.missingProperty("electricityFeeCurrency", "electricity_fee_currency", reader),
            electricityFeePercent = electricityFeePercent ?: throw Util.missingProperty("electricityFeePercent", "electricity_fee_percent", reader),
            electricityFeePercentWithGift = electricityFeePercentWithGift,
            hashUnit = hashUnit ?: throw Util.missingProperty("hashUnit", "hash_unit", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            payout = payout ?: throw Util.missingProperty("payout", "payout", reader),
            power = power ?: throw Util.missingProperty("power", "power", reader),
            powerUnit = powerUnit ?: throw Util.missingProperty("powerUnit", "power_unit", reader),
            profit = profit ?: throw Util.missingProperty("profit", "profit", reader),
            profitCurrency = profitCurrency ?: throw Util.missingProperty("profitCurrency", "profit_currency", reader),
            profitCurrencyWithGift = profitCurrencyWithGift,
            shutdownCoinPrice = shutdownCoinPrice ?: throw Util.missingProperty("shutdownCoinPrice", "shutdown_coin_price", reader),
            unitOutput = unitOutput ?: throw Util.missingProperty("unitOutput", "unit_output", reader),
            unitOutputCurrency = unitOutputCurrency ?: throw Util.missingProperty("unitOutputCurrency", "unit_output_currency", reader),
            unitPower = unitPower ?: throw Util.missingProperty("unitPower", "unit_power", reader),
            giftUnitOutput = giftUnitOutput,
            giftUnitOutputCurrency = giftUnitOutputCurrency
        )
    }

    /**
     * Writes all twenty-two keys, including null optional ones, which go through the null-tolerant
     * adapter. A null bean is rejected outright, so callers that need to write null must use
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: PoolMinerInfo.MinersBean?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dailyOutPutShow")
        nullableStringAdapter.toJson(writer, value_.dailyOutPutShow)
        writer.name("electricityFeePercentShow")
        nullableStringAdapter.toJson(writer, value_.electricityFeePercentShow)
        writer.name("profitCurrencyShow")
        nullableStringAdapter.toJson(writer, value_.profitCurrencyShow)
        // The key is "hashrate", matching what fromJson expects, not the property name hashRate.
        writer.name("hashrate")
        stringAdapter.toJson(writer, value_.hashRate)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("electricity_fee_currency")
        stringAdapter.toJson(writer, value_.electricityFeeCurrency)
        writer.name("electricity_fee_percent")
        stringAdapter.toJson(writer, value_.electricityFeePercent)
        writer.name("electricity_fee_percent_with_gift")
        nullableStringAdapter.toJson(writer, value_.electricityFeePercentWithGift)
        writer.name("hash_unit")
        stringAdapter.toJson(writer, value_.hashUnit)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("payout")
        stringAdapter.toJson(writer, value_.payout)
        writer.name("power")
        stringAdapter.toJson(writer, value_.power)
        writer.name("power_unit")
        stringAdapter.toJson(writer, value_.powerUnit)
        writer.name("profit")
        stringAdapter.toJson(writer, value_.profit)
        writer.name("profit_currency")
        stringAdapter.toJson(writer, value_.profitCurrency)
        writer.name("profit_currency_with_gift")
        nullableStringAdapter.toJson(writer, value_.profitCurrencyWithGift)
        writer.name("shutdown_coin_price")
        stringAdapter.toJson(writer, value_.shutdownCoinPrice)
        writer.name("unit_output")
        stringAdapter.toJson(writer, value_.unitOutput)
        writer.name("unit_output_currency")
        stringAdapter.toJson(writer, value_.unitOutputCurrency)
        writer.name("unit_power")
        stringAdapter.toJson(writer, value_.unitPower)
        writer.name("gift_unit_output")
        nullableStringAdapter.toJson(writer, value_.giftUnitOutput)
        writer.name("gift_unit_output_currency")
        nullableStringAdapter.toJson(writer, value_.giftUnitOutputCurrency)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 24 for
     * "PoolMinerInfo.MinersBean" and 1 for ")".
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PoolMinerInfo.MinersBean").append(')')
    }
}

/*
 * Converts PoolStateCoinBean objects to and from JSON objects whose keys are snake_case, using
 * Moshi. Reading walks the object once. It matches each key by its index in a fixed name list,
 * keeps each value in a local variable and builds the bean only after the closing brace. Writing
 * emits every key in that same fixed order. Twenty keys must be present as non-null strings, while
 * next_period_diff and next_period_diff_float_rate may be null or absent.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * Both String adapters are resolved from the given Moshi once, at construction, and reused by
 * every fromJson and toJson call. No per-call state is kept in fields, so one instance can handle
 * repeated reads and writes.
 */
class PoolStateCoinBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PoolStateCoinBean>() {

    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson are keyed to these positions. For example, "coin" is third, so it maps to index
     * 2. Inserting or reordering a name shifts every later index and silently routes values into
     * the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "block_orphan",
        "block_total",
        "coin",
        "coin_mined",
        "coin_price",
        "curr_connections",
        "curr_diff",
        "curr_period_rest_time",
        "hash_unit",
        "luck_30days",
        "luck_3days",
        "luck_7days",
        "luck_total",
        "network_hashrate",
        "next_period_diff",
        "next_period_diff_float_rate",
        "orphan_rate",
        "pool_hashrate",
        "pricing_currency",
        "pricing_currency_symbol",
        "unit_output",
        "unit_output_currency"
    )

    /**
     * One adapter serves all twenty required fields. It does not reject JSON null by itself: each
     * caller in fromJson turns a null result into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "blockOrphan")
    /**
     * It reads and writes the same String type, but its results stay nullable, so only the two
     * optional fields, next_period_diff and next_period_diff_float_rate, can hold null without an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nextPeriodDiff")

    override fun toString(): String {
        // The capacity 39 is exactly the length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 17 for the class name and 1 for the closing parenthesis.
        val sb = StringBuilder(39).append("GeneratedJsonAdapter(").append("PoolStateCoinBean").append(')')
        return sb.toString()
    }

    /**
     * Expects the reader to be positioned at a JSON object. Any other token makes beginObject fail
     * before any field is read.
     */
    override fun fromJson(reader: JsonReader): PoolStateCoinBean {
        reader.beginObject()
        // Every local starts as null. After the loop, null means either that the key never
        // appeared or, for the two optional fields only, that it held JSON null.
        var blockOrphan: String? = null
        var blockTotal: String? = null
        var coin: String? = null
        var coinMined: String? = null
        var coinPrice: String? = null
        var currConnections: String? = null
        var currDiff: String? = null
        var currPeriodRestTime: String? = null
        var hashUnit: String? = null
        var luck30days: String? = null
        var luck3days: String? = null
        var luck7days: String? = null
        var luckTotal: String? = null
        var networkHashRate: String? = null
        var nextPeriodDiff: String? = null
        var nextPeriodDiffFloatRate: String? = null
        var orphanRate: String? = null
        var poolHashRate: String? = null
        var pricingCurrency: String? = null
        var pricingCurrencySymbol: String? = null
        var unitOutput: String? = null
        var unitOutputCurrency: String? = null

        // Reads one key-value pair per pass until the object ends. If a key repeats, the later
        // value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // When selectName finds no match, it leaves the name unconsumed. Both the name
                    // and its value must therefore be skipped, or the next read would land on the
                    // wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails immediately. The error names both
                // the Kotlin property and the JSON key, so the message points at the offending
                // input.
                0 -> blockOrphan = stringAdapter.fromJson(reader) ?: throw unexpectedNull("blockOrphan", "block_orphan", reader)
                1 -> blockTotal = stringAdapter.fromJson(reader) ?: throw unexpectedNull("blockTotal", "block_total", reader)
                2 -> coin = stringAdapter.fromJson(reader) ?: throw unexpectedNull("coin", "coin", reader)
                3 -> coinMined = stringAdapter.fromJson(reader) ?: throw unexpectedNull("coinMined", "coin_mined", reader)
                4 -> coinPrice = stringAdapter.fromJson(reader) ?: throw unexpectedNull("coinPrice", "coin_price", reader)
                5 -> currConnections = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currConnections", "curr_connections", reader)
                6 -> currDiff = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currDiff", "curr_diff", reader)
                7 -> currPeriodRestTime = stringAdapter.fromJson(reader) ?: throw unexpectedNull("currPeriodRestTime", "curr_period_rest_time", reader)
                8 -> hashUnit = stringAdapter.fromJson(reader) ?: throw unexpectedNull("hashUnit", "hash_unit", reader)
                9 -> luck30days = stringAdapter.fromJson(reader) ?: throw unexpectedNull("luck30days", "luck_30days", reader)
                10 -> luck3days = stringAdapter.fromJson(reader) ?: throw unexpectedNull("luck3days", "luck_3days", reader)
                11 -> luck7days = stringAdapter.fromJson(reader) ?: throw unexpectedNull("luck7days", "luck_7days", reader)
                12 -> luckTotal = stringAdapter.fromJson(reader) ?: throw unexpectedNull("luckTotal", "luck_total", reader)
                13 -> networkHashRate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("networkHashRate", "network_hashrate", reader)
                // JSON null is accepted here and simply stored, so this field stays null with no
                // error.
                14 -> nextPeriodDiff = nullableStringAdapter.fromJson(reader)
                15 -> nextPeriodDiffFloatRate = nullableStringAdapter.fromJson(reader)
                16 -> orphanRate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("orphanRate", "orphan_rate", reader)
                17 -> poolHashRate = stringAdapter.fromJson(reader) ?: throw unexpectedNull("poolHashRate", "pool_hashrate", reader)
                18 -> pricingCurrency = stringAdapter.fromJson(reader) ?: throw unexpectedNull("pricingCurrency", "pricing_currency", reader)
                19 -> pricingCurrencySymbol = stringAdapter.fromJson(reader) ?: throw unexpectedNull("pricingCurrencySymbol", "pricing_currency_symbol", reader)
                20 -> unitOutput = stringAdapter.fromJson(reader) ?: throw unexpectedNull("unitOutput", "unit_output", reader)
                21 -> unitOutputCurrency = stringAdapter.fromJson(reader) ?: throw unexpectedNull("unitOutputCurrency", "unit_output_currency", reader)
            }
        }
        // Consumes the closing brace and leaves the reader just past this object, ready for
        // whatever encloses it.
        reader.endObject()
        // Required keys that never appeared are checked in argument order. If several are missing,
        // only the first one in this list is reported, for example block_orphan before coin. The
        // two optional fields pass through as null when absent, so absence and JSON null cannot be
        // told apart afterwards.
        return PoolStateCoinBean(
            blockOrphan = blockOrphan ?: throw missingProperty("blockOrphan", "block_orphan", reader),
            blockTotal = blockTotal ?: throw missingProperty("blockTotal", "block_total", reader),
            coin = coin ?: throw missingProperty("coin", "coin", reader),
            coinMined = coinMined ?: throw missingProperty("coinMined", "coin_mined", reader),
            coinPrice = coinPrice ?: throw missingProperty("coinPrice", "coin_price", reader),
            currConnections = currConnections ?: throw missingProperty("currConnections", "curr_connections", reader),
            currDiff = currDiff ?: throw missingProperty("currDiff", "curr_diff", reader),
            currPeriodRestTime = currPeriodRestTime ?: throw missingProperty("currPeriodRestTime", "curr_period_rest_time", reader),
            hashUnit = hashUnit ?: throw missingProperty("hashUnit", "hash_unit", reader),
            luck30days = luck30days ?: throw missingProperty("luck30days", "luck_30days", reader),
            luck3days = luck3days ?: throw missingProperty("luck3days", "luck_3days", reader),
            luck7days = luck7days ?: throw missingProperty("luck7days", "luck_7days", reader),
            luckTotal = luckTotal ?: throw missingProperty("luckTotal", "luck_total", reader),
            networkHashRate = networkHashRate ?: throw missingProperty("networkHashRate", "network_hashrate", reader),
            nextPeriodDiff = nextPeriodDiff,
            nextPeriodDiffFloatRate = nextPeriodDiffFloatRate,
            orphanRate = orphanRate ?: throw missingProperty("orphanRate", "orphan_rate", reader),
            poolHashRate = poolHashRate ?: throw missingProperty("poolHashRate", "pool_hashrate", reader),
            pricingCurrency = pricingCurrency ?: throw missingProperty("pricingCurrency", "pricing_currency", reader),
            pricingCurrencySymbol = pricingCurrencySymbol ?: throw missingProperty("pricingCurrencySymbol", "pricing_currency_symbol", reader),
            unitOutput = unitOutput ?: throw missingProperty("unitOutput", "unit_output", reader),
            unitOutputCurrency = unitOutputCurrency ?: throw missingProperty("unitOutputCurrency", "unit_output_currency", reader)
        )
    }

    /**
     * Serializes all twenty-two properties as one JSON object.
     */
    override fun toJson(writer: JsonWriter, value_: PoolStateCoinBean?) {
        // This adapter refuses a null root value. To allow null, callers must wrap it with
        // nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is emitted on every call, in the same order as the options list, so the output
        // can be read back by fromJson.
        writer.beginObject()
        writer.name("block_orphan")
        stringAdapter.toJson(writer, value_.blockOrphan)
        writer.name("block_total")
        stringAdapter.toJson(writer, value_.blockTotal)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("coin_mined")
        stringAdapter.toJson(writer, value_.coinMined)
        writer.name("coin_price")
        stringAdapter.toJson(writer, value_.coinPrice)
        writer.name("curr_connections")
        stringAdapter.toJson(writer, value_.currConnections)
        writer.name("curr_diff")
        stringAdapter.toJson(writer, value_.currDiff)
        writer.name("curr_period_rest_time")
        stringAdapter.toJson(writer, value_.currPeriodRestTime)
        writer.name("hash_unit")
        stringAdapter.toJson(writer, value_.hashUnit)
        writer.name("luck_30days")
        stringAdapter.toJson(writer, value_.luck30days)
        writer.name("luck_3days")
        stringAdapter.toJson(writer, value_.luck3days)
        writer.name("luck_7days")
        stringAdapter.toJson(writer, value_.luck7days)
        writer.name("luck_total")
        stringAdapter.toJson(writer, value_.luckTotal)
        writer.name("network_hashrate")
        stringAdapter.toJson(writer, value_.networkHashRate)
        writer.name("next_period_diff")
        // A null optional value is handed to the writer as null. Whether it appears as a JSON null
        // or is dropped along with its key depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.nextPeriodDiff)
        writer.name("next_period_diff_float_rate")
        nullableStringAdapter.toJson(writer, value_.nextPeriodDiffFloatRate)
        writer.name("orphan_rate")
        stringAdapter.toJson(writer, value_.orphanRate)
        writer.name("pool_hashrate")
        stringAdapter.toJson(writer, value_.poolHashRate)
        writer.name("pricing_currency")
        stringAdapter.toJson(writer, value_.pricingCurrency)
        writer.name("pricing_currency_symbol")
        stringAdapter.toJson(writer, value_.pricingCurrencySymbol)
        writer.name("unit_output")
        stringAdapter.toJson(writer, value_.unitOutput)
        writer.name("unit_output_currency")
        stringAdapter.toJson(writer, value_.unitOutputCurrency)
        // Closes the object. Every beginObject must be matched here, or the writer is left in an
        // unfinished state.
        writer.endObject()
    }
}

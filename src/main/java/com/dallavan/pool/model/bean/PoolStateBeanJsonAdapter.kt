/*
 * Converts PoolStateBean to and from a JSON object with snake_case keys, using Moshi. fromJson
 * reads the object once. It matches each key against options by position, hands each value to one
 * of seven type adapters fetched from the Moshi instance at construction, and holds the results in
 * nullable locals until the object closes. Only then is the bean built, and nine of its properties
 * are required. toJson writes all thirty keys in the same order as options. All fields are vals
 * set at construction, so no state carries over from one call to the next.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PoolStateBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PoolStateBean>() {
    /**
     * Key table for selectName. A key's position here is its branch number in fromJson, so adding,
     * removing or reordering a name shifts every later index, and the when branches must change to
     * match. For example, "coin" sits at position 4 and is handled by branch 4. Matching is exact,
     * so a camelCase key such as "blockTime" is treated as unknown and skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("block_reward", "block_time",
            "can_auto_switch", "can_quick_switch", "coin", "coin_price",
            "curr_connections", "curr_diff", "curr_period_rest_time",
            "hash_unit", "min_payment_amount", "mining_algorithm", "network_hashrate",
            "network_hashrate_1days", "network_hashrate_3days",
            "network_hashrate_7days", "next_period_diff",
            "next_period_diff_float_rate", "payment_end_time", "payment_start_time",
            "pool_hashrate", "pre_period_diff", "pre_period_diff_float_rate",
            "pre_period_rest_time", "pricing_currency", "pricing_currency_symbol",
            "profit_types", "reward_coins", "unit_output", "unit_output_currency")

    /**
     * Shared by every optional text property; a JSON null here gives a Kotlin null without error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "blockReward")

    /**
     * Int::class.java is the primitive int type, while nullableIntAdapter below asks for the boxed
     * type through javaObjectType, so the two lookups can resolve to different adapters. This one
     * backs only blockTime, which the bean requires.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "blockTime")

    /**
     * Serves both switch flags, canAutoSwitch and canQuickSwitch, and the bean requires each of
     * them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "canAutoSwitch")

    /**
     * Same String type as nullableStringAdapter, but typed non-null. It backs the five required
     * text properties coin, hashUnit, networkHashRate, networkHashRate7days and poolHashRate, and
     * fromJson turns a null result from any of them into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "coin")

    /**
     * Backs the three optional whole-number properties currConnections, currPeriodRestTime and
     * prePeriodRestTime.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "currConnections")

    /**
     * Types.newParameterizedType carries the String element type so Moshi can choose a list
     * adapter for it; an absent key leaves profitTypes null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "profitTypes")

    /**
     * The elements of reward_coins are converted by whatever adapter this Moshi instance supplies
     * for PoolStateBean.RewardCoin, and the list itself is required.
     */
    private val listOfRewardCoinAdapter: JsonAdapter<List<PoolStateBean.RewardCoin>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PoolStateBean.RewardCoin::class.java), emptySet(), "rewardCoins")
    /**
     * Capacity 35 is exactly the length of the result: 21 characters for "GeneratedJsonAdapter(",
     * 13 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PoolStateBean").append(')')
    }

    /**
     * Every property starts as a nullable local, even the Int and Boolean ones, so a key that
     * never appeared can be told apart from one that did. A key that appears twice keeps its last
     * value. For a required property, a null result fails inside the loop with unexpectedNull, and
     * a key that never appears fails after the loop with missingProperty. An optional property
     * stays null in either case.
     */
    override fun fromJson(reader: JsonReader): PoolStateBean {
        var blockReward: String? = null
        var blockTime: Int? = null
        var canAutoSwitch: Boolean? = null
        var canQuickSwitch: Boolean? = null
        var coin: String? = null
        var coinPrice: String? = null
        var currConnections: Int? = null
        var currDiff: String? = null
        var currPeriodRestTime: Int? = null
        var hashUnit: String? = null
        var minPaymentAmount: String? = null
        var miningAlgorithm: String? = null
        var networkHashRate: String? = null
        var networkHashRate1days: String? = null
        var networkHashRate3days: String? = null
        var networkHashRate7days: String? = null
        var nextPeriodDiff: String? = null
        var nextPeriodDiffFloatRate: String? = null
        var paymentEndTime: String? = null
        var paymentStartTime: String? = null
        var poolHashRate: String? = null
        var prePeriodDiff: String? = null
        var prePeriodDiffFloatRate: String? = null
        var prePeriodRestTime: Int? = null
        var pricingCurrency: String? = null
        var pricingCurrencySymbol: String? = null
        var profitTypes: List<String>? = null
        var rewardCoins: List<PoolStateBean.RewardCoin>? = null
        var unitOutput: String? = null
        var unitOutputCurrency: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed. For
            // {"block_time":60,"extra":1}, block_time gives 1, so blockTime becomes 60, while
            // extra gives -1 and its value is thrown away.
            when (reader.selectName(options)) {
                0 -> blockReward = nullableStringAdapter.fromJson(reader)
                // A null result becomes a JsonDataException that names both the Kotlin name and
                // the JSON key at the reader's current path, so the error points at the offending
                // value.
                1 -> blockTime = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("blockTime", "block_time", reader)
                2 -> canAutoSwitch = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("canAutoSwitch", "can_auto_switch", reader)
                3 -> canQuickSwitch = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("canQuickSwitch", "can_quick_switch", reader)
                4 -> coin = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("coin", "coin", reader)
                5 -> coinPrice = nullableStringAdapter.fromJson(reader)
                6 -> currConnections = nullableIntAdapter.fromJson(reader)
                7 -> currDiff = nullableStringAdapter.fromJson(reader)
                8 -> currPeriodRestTime = nullableIntAdapter.fromJson(reader)
                9 -> hashUnit = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hashUnit", "hash_unit", reader)
                10 -> minPaymentAmount = nullableStringAdapter.fromJson(reader)
                11 -> miningAlgorithm = nullableStringAdapter.fromJson(reader)
                12 -> networkHashRate = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("networkHashRate", "network_hashrate", reader)
                13 -> networkHashRate1days = nullableStringAdapter.fromJson(reader)
                14 -> networkHashRate3days = nullableStringAdapter.fromJson(reader)
                15 -> networkHashRate7days = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("networkHashRate7days",
                            "network_hashrate_7days", reader)
                16 -> nextPeriodDiff = nullableStringAdapter.fromJson(reader)
                17 -> nextPeriodDiffFloatRate = nullableStringAdapter.fromJson(reader)
                18 -> paymentEndTime = nullableStringAdapter.fromJson(reader)
                19 -> paymentStartTime = nullableStringAdapter.fromJson(reader)
                20 -> poolHashRate = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("poolHashRate", "pool_hashrate", reader)
                21 -> prePeriodDiff = nullableStringAdapter.fromJson(reader)
                22 -> prePeriodDiffFloatRate = nullableStringAdapter.fromJson(reader)
                23 -> prePeriodRestTime = nullableIntAdapter.fromJson(reader)
                24 -> pricingCurrency = nullableStringAdapter.fromJson(reader)
                25 -> pricingCurrencySymbol = nullableStringAdapter.fromJson(reader)
                26 -> profitTypes = nullableListOfStringAdapter.fromJson(reader)
                // rewardCoins is the only required list; profitTypes above is optional.
                27 -> rewardCoins = listOfRewardCoinAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rewardCoins", "reward_coins", reader)
                28 -> unitOutput = nullableStringAdapter.fromJson(reader)
                29 -> unitOutputCurrency = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName comes first because selectName leaves an unmatched name unconsumed,
                    // and the value can only be skipped once the reader is past that name.
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before any check runs, so a missing property is reported
        // only after the whole object has been read, and nothing is built if it fails.
        reader.endObject()
        // Optional properties pass through as null when absent, but each required one throws
        // missingProperty instead. For example, an object that lacks reward_coins fails here even
        // if every other key is present.
        return PoolStateBean(
            blockReward = blockReward,
            blockTime = blockTime ?: throw Util.missingProperty("blockTime", "block_time", reader),
            canAutoSwitch = canAutoSwitch ?: throw Util.missingProperty("canAutoSwitch",
                "can_auto_switch", reader),
            canQuickSwitch = canQuickSwitch ?: throw Util.missingProperty("canQuickSwitch",
                "can_quick_switch", reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            coinPrice = coinPrice,
            currConnections = currConnections,
            currDiff = currDiff,
            currPeriodRestTime = currPeriodRestTime,
            hashUnit = hashUnit ?: throw Util.missingProperty("hashUnit", "hash_unit",
                reader),
            minPaymentAmount = minPaymentAmount,
            miningAlgorithm = miningAlgorithm,
            networkHashRate = networkHashRate ?: throw
                    Util.missingProperty("networkHashRate", "network_hashrate", reader),
            networkHashRate1days = networkHashRate1days,
            networkHashRate3days = networkHashRate3days,
            networkHashRate7days = networkHashRate7days ?: throw
                    Util.missingProperty("networkHashRate7days", "network_hashrate_7days", reader),
            nextPeriodDiff = nextPeriodDiff,
            nextPeriodDiffFloatRate = nextPeriodDiffFloatRate,
            paymentEndTime = paymentEndTime,
            paymentStartTime = paymentStartTime,
            poolHashRate = poolHashRate ?: throw Util.missingProperty("poolHashRate",
                "pool_hashrate", reader),
            prePeriodDiff = prePeriodDiff,
            prePeriodDiffFloatRate = prePeriodDiffFloatRate,
            prePeriodRestTime = prePeriodRestTime,
            pricingCurrency = pricingCurrency,
            pricingCurrencySymbol = pricingCurrencySymbol,
            profitTypes = profitTypes,
            rewardCoins = rewardCoins ?: throw Util.missingProperty("rewardCoins", "reward_coins",
                reader),
            unitOutput = unitOutput,
            unitOutputCurrency = unitOutputCurrency
        )
    }

    /**
     * Writes a name for every property, nulls included; the writer's serializeNulls setting
     * decides whether a null value keeps its key in the output. Required properties are written
     * through the non-null adapters.
     */
    override fun toJson(writer: JsonWriter, value_: PoolStateBean?) {
        // A null bean is rejected outright. Wrapping the adapter with nullSafe() handles null
        // before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("block_reward")
        nullableStringAdapter.toJson(writer, value_.blockReward)

        writer.name("block_time")
        intAdapter.toJson(writer, value_.blockTime)

        writer.name("can_auto_switch")
        booleanAdapter.toJson(writer, value_.canAutoSwitch)

        writer.name("can_quick_switch")
        booleanAdapter.toJson(writer, value_.canQuickSwitch)

        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)

        writer.name("coin_price")
        nullableStringAdapter.toJson(writer, value_.coinPrice)

        writer.name("curr_connections")
        nullableIntAdapter.toJson(writer, value_.currConnections)

        writer.name("curr_diff")
        nullableStringAdapter.toJson(writer, value_.currDiff)

        writer.name("curr_period_rest_time")
        nullableIntAdapter.toJson(writer, value_.currPeriodRestTime)

        writer.name("hash_unit")
        stringAdapter.toJson(writer, value_.hashUnit)

        writer.name("min_payment_amount")
        nullableStringAdapter.toJson(writer, value_.minPaymentAmount)

        writer.name("mining_algorithm")
        nullableStringAdapter.toJson(writer, value_.miningAlgorithm)

        writer.name("network_hashrate")
        stringAdapter.toJson(writer, value_.networkHashRate)

        writer.name("network_hashrate_1days")
        nullableStringAdapter.toJson(writer, value_.networkHashRate1days)

        writer.name("network_hashrate_3days")
        nullableStringAdapter.toJson(writer, value_.networkHashRate3days)

        writer.name("network_hashrate_7days")
        stringAdapter.toJson(writer, value_.networkHashRate7days)

        writer.name("next_period_diff")
        nullableStringAdapter.toJson(writer, value_.nextPeriodDiff)

        writer.name("next_period_diff_float_rate")
        nullableStringAdapter.toJson(writer, value_.nextPeriodDiffFloatRate)

        writer.name("payment_end_time")
        nullableStringAdapter.toJson(writer, value_.paymentEndTime)

        writer.name("payment_start_time")
        nullableStringAdapter.toJson(writer, value_.paymentStartTime)

        writer.name("pool_hashrate")
        stringAdapter.toJson(writer, value_.poolHashRate)

        writer.name("pre_period_diff")
        nullableStringAdapter.toJson(writer, value_.prePeriodDiff)

        writer.name("pre_period_diff_float_rate")
        nullableStringAdapter.toJson(writer, value_.prePeriodDiffFloatRate)

        writer.name("pre_period_rest_time")
        nullableIntAdapter.toJson(writer, value_.prePeriodRestTime)

        writer.name("pricing_currency")
        nullableStringAdapter.toJson(writer, value_.pricingCurrency)

        writer.name("pricing_currency_symbol")
        nullableStringAdapter.toJson(writer, value_.pricingCurrencySymbol)

        writer.name("profit_types")
        nullableListOfStringAdapter.toJson(writer, value_.profitTypes)

        // Each RewardCoin in the list is written by the adapter Moshi resolved for that type when
        // listOfRewardCoinAdapter was created.
        writer.name("reward_coins")
        listOfRewardCoinAdapter.toJson(writer, value_.rewardCoins)

        writer.name("unit_output")
        nullableStringAdapter.toJson(writer, value_.unitOutput)

        writer.name("unit_output_currency")
        nullableStringAdapter.toJson(writer, value_.unitOutputCurrency)

        // Closes the object opened above; each name call before it has been followed by exactly
        // one value write, as JsonWriter requires.
        writer.endObject()
    }
}

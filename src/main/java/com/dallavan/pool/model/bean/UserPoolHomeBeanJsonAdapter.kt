/*
 * Converts `UserPoolHomeBean` to and from a JSON object with 30 snake_case keys, using Moshi
 * adapters for strings, ints and lists. `fromJson` reads each known key into a local variable. A
 * bit mask records which of seven specific properties appeared. Once the object ends, the code
 * chooses how to build the bean. If all seven appeared, it calls the primary constructor.
 * Otherwise it calls, by reflection, a constructor that takes the mask, so the absent ones get
 * their defaults. `toJson` writes every property back under the same keys and in the same order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Holds no per-call state apart from the cached constructor, so one instance can serve many reads
 * and writes.
 */
class UserPoolHomeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UserPoolHomeBean>() {
    @Volatile
    private var constructorRef: Constructor<UserPoolHomeBean>? = null

    /**
     * `selectName` returns a name's position in this list. The `when` branch numbers in `fromJson`
     * depend on that position, so inserting or reordering a name means renumbering the branches
     * and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_balance",
        "backup_quick_switch_stratum_ports", "backup_stratum_ports", "gift_profit_24hour",
        "gift_profit_total", "gift_profit_24hour_doge", "gift_profit_total_doge",
        "gift_profit_24hour_bel", "gift_profit_total_bel", "gift_profit_24hour_fb",
        "gift_profit_total_fb", "hash_unit", "hashrate_10min", "hashrate_1day", "hashrate_1hour",
        "mining_guide_url", "payment_total", "pps_plus_rate", "profit_24hour", "profit_total",
        "profit_type", "quick_switch_stratum_url", "stratum_url", "target_24hour", "total_active",
        "total_invalid", "total_unactive", "mining_coin", "profits", "gift_profits")
    /**
     * Used for properties that may hold null; a JSON null or an absent key leaves the local
     * variable as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "accountBalance")
    /**
     * A single adapter serves both port-list keys; a missing key or JSON null yields null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "backupQuickSwitchStratumPorts")
    /**
     * Used only for properties that must not be null; `fromJson` turns a null result into an
     * `unexpectedNull` error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hashUnit")
    /**
     * Primitive int adapter for the three counters; a JSON null read through it is rejected the
     * same way.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "totalActive")
    /**
     * List adapters delegate each element to whatever adapter Moshi has for `Profit` or
     * `GiftProfit`.
     */
    private val nullableListOfProfitAdapter: JsonAdapter<List<UserPoolHomeBean.Profit>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserPoolHomeBean.Profit::class.java),
            emptySet(), "profits")
    private val nullableListOfGiftProfitAdapter: JsonAdapter<List<UserPoolHomeBean.GiftProfit>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            UserPoolHomeBean.GiftProfit::class.java), emptySet(), "giftProfits")

    /**
     * The capacity 38 is exactly the length of "GeneratedJsonAdapter(UserPoolHomeBean)".
     */
    override fun toString(): String =
        StringBuilder(38).append("GeneratedJsonAdapter(").append("UserPoolHomeBean").append(')').toString()

    /**
     * Reads one JSON object. Absent keys leave their locals null. A required property that is
     * absent throws `missingProperty` only at construction time. A required property given as an
     * explicit JSON null throws `unexpectedNull` right away.
     */
    override fun fromJson(reader: JsonReader): UserPoolHomeBean {
        reader.beginObject()
        // Bits are cleared for properties with default values that were present in the JSON
        var mask0 = -1
        // Each local starts as null, meaning "not seen yet". Null locals for nullable properties
        // are passed on as null, not replaced with a default.
        var accountBalance: String? = null
        var backupQuickSwitchStratumPorts: List<String>? = null
        var backupStratumPorts: List<String>? = null
        var giftProfit24hour: String? = null
        var giftProfitTotal: String? = null
        var giftProfit24hourDoge: String? = null
        var giftProfitTotalDoge: String? = null
        var giftProfit24hourBel: String? = null
        var giftProfitTotalBel: String? = null
        var giftProfit24hourFb: String? = null
        var giftProfitTotalFb: String? = null
        var hashUnit: String? = null
        var hashRate10min: String? = null
        var hashRate1day: String? = null
        var hashRate1hour: String? = null
        var miningGuideUrl: String? = null
        var paymentTotal: String? = null
        var ppsPlusRate: String? = null
        var profit24hour: String? = null
        var profitTotal: String? = null
        var profitType: String? = null
        var quickSwitchStratumUrl: String? = null
        var stratumUrl: String? = null
        var target24hour: String? = null
        var totalActive: Int? = null
        var totalInvalid: Int? = null
        var totalUnActive: Int? = null
        var miningCoin: String? = null
        var profits: List<UserPoolHomeBean.Profit>? = null
        var giftProfits: List<UserPoolHomeBean.GiftProfit>? = null
        // If a key appears twice, the later value overwrites the earlier one. For mask-tracked
        // keys, the bit simply stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in `options` are consumed together with their whole value,
                    // so nested objects or arrays under them are skipped safely.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accountBalance = nullableStringAdapter.fromJson(reader)
                1 -> backupQuickSwitchStratumPorts = nullableListOfStringAdapter.fromJson(reader)
                2 -> backupStratumPorts = nullableListOfStringAdapter.fromJson(reader)
                3 -> giftProfit24hour = nullableStringAdapter.fromJson(reader)
                4 -> giftProfitTotal = nullableStringAdapter.fromJson(reader)
                // Branches 5 to 10 clear bit n for option n, for example 0x20 is bit 5. The bit
                // index equals the property's parameter position in the constructor, which the
                // defaults constructor relies on.
                5 -> {
                    giftProfit24hourDoge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    giftProfitTotalDoge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    giftProfit24hourBel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    giftProfitTotalBel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    giftProfit24hourFb = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    giftProfitTotalFb = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                // Required string properties reject an explicit null here. A key that is missing
                // is caught later, when the bean is built.
                11 -> hashUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashUnit",
                    "hash_unit", reader)
                12 -> hashRate10min = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hashRate10min", "hashrate_10min", reader)
                13 -> hashRate1day = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hashRate1day", "hashrate_1day", reader)
                14 -> hashRate1hour = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hashRate1hour", "hashrate_1hour", reader)
                15 -> miningGuideUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("miningGuideUrl", "mining_guide_url", reader)
                16 -> paymentTotal = nullableStringAdapter.fromJson(reader)
                17 -> ppsPlusRate = nullableStringAdapter.fromJson(reader)
                18 -> profit24hour = nullableStringAdapter.fromJson(reader)
                19 -> profitTotal = nullableStringAdapter.fromJson(reader)
                20 -> profitType = nullableStringAdapter.fromJson(reader)
                21 -> quickSwitchStratumUrl = nullableStringAdapter.fromJson(reader)
                22 -> stratumUrl = nullableStringAdapter.fromJson(reader)
                23 -> target24hour = nullableStringAdapter.fromJson(reader)
                // The three counters follow the same rule. `intAdapter` reads a number, and a null
                // result throws.
                24 -> totalActive = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalActive", "total_active", reader)
                25 -> totalInvalid = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalInvalid", "total_invalid", reader)
                26 -> totalUnActive = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalUnActive", "total_unactive", reader)
                27 -> miningCoin = nullableStringAdapter.fromJson(reader)
                28 -> profits = nullableListOfProfitAdapter.fromJson(reader)
                // Bit 29 (0x20000000) matches `giftProfits`, the 30th parameter (index 29), just
                // as bits 5 to 10 match their parameters.
                29 -> {
                    giftProfits = nullableListOfGiftProfitAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
            }
        }
        // Must run before construction so that the reader has fully consumed this object, even if
        // construction then throws.
        reader.endObject()
        // All properties with default values were present: use the primary constructor
        if (mask0 == -536872929) {
            // Reached only when mask0 is exactly -536872929. That is -1 with bits 5 to 10 (0x7E0)
            // and bit 29 (0x20000000) cleared: -1 − 2016 − 536870912. Every required property
            // still goes through a `missingProperty` check.
            return UserPoolHomeBean(
                accountBalance = accountBalance,
                backupQuickSwitchStratumPorts = backupQuickSwitchStratumPorts,
                backupStratumPorts = backupStratumPorts,
                giftProfit24hour = giftProfit24hour,
                giftProfitTotal = giftProfitTotal,
                giftProfit24hourDoge = giftProfit24hourDoge,
                giftProfitTotalDoge = giftProfitTotalDoge,
                giftProfit24hourBel = giftProfit24hourBel,
                giftProfitTotalBel = giftProfitTotalBel,
                giftProfit24hourFb = giftProfit24hourFb,
                giftProfitTotalFb = giftProfitTotalFb,
                hashUnit = hashUnit ?: throw Util.missingProperty("hashUnit", "hash_unit", reader),
                hashRate10min = hashRate10min ?: throw Util.missingProperty("hashRate10min",
                    "hashrate_10min", reader),
                hashRate1day = hashRate1day ?: throw Util.missingProperty("hashRate1day", "hashrate_1day",
                    reader),
                hashRate1hour = hashRate1hour ?: throw Util.missingProperty("hashRate1hour",
                    "hashrate_1hour", reader),
                miningGuideUrl = miningGuideUrl ?: throw Util.missingProperty("miningGuideUrl",
                    "mining_guide_url", reader),
                paymentTotal = paymentTotal,
                ppsPlusRate = ppsPlusRate,
                profit24hour = profit24hour,
                profitTotal = profitTotal,
                profitType = profitType,
                quickSwitchStratumUrl = quickSwitchStratumUrl,
                stratumUrl = stratumUrl,
                target24hour = target24hour,
                totalActive = totalActive
                    ?: throw Util.missingProperty("totalActive", "total_active", reader),
                totalInvalid = totalInvalid
                    ?: throw Util.missingProperty("totalInvalid", "total_invalid", reader),
                totalUnActive = totalUnActive
                    ?: throw Util.missingProperty("totalUnActive", "total_unactive", reader),
                miningCoin = miningCoin,
                profits = profits,
                giftProfits = giftProfits
            )
        }
        // Some defaulted properties were absent: use the synthetic defaults constructor
        val localConstructor: Constructor<UserPoolHomeBean> = this.constructorRef
            ?: UserPoolHomeBean::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, List::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, List::class.java,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Passes all 30 values, then mask0, then null for the marker parameter. Set bits tell the
        // constructor which parameters to replace with defaults. For example, if only
        // `gift_profits` was absent, mask0 is -536872929 plus 0x20000000 = -2017, so only
        // `giftProfits` takes its default. Required properties are still checked for absence
        // first.
        return localConstructor.newInstance(
            accountBalance,
            backupQuickSwitchStratumPorts,
            backupStratumPorts,
            giftProfit24hour,
            giftProfitTotal,
            giftProfit24hourDoge,
            giftProfitTotalDoge,
            giftProfit24hourBel,
            giftProfitTotalBel,
            giftProfit24hourFb,
            giftProfitTotalFb,
            hashUnit ?: throw Util.missingProperty("hashUnit", "hash_unit", reader),
            hashRate10min ?: throw Util.missingProperty("hashRate10min", "hashrate_10min",
                reader),
            hashRate1day ?: throw Util.missingProperty("hashRate1day", "hashrate_1day",
                reader),
            hashRate1hour ?: throw Util.missingProperty("hashRate1hour", "hashrate_1hour",
                reader),
            miningGuideUrl ?: throw Util.missingProperty("miningGuideUrl",
                "mining_guide_url", reader),
            paymentTotal,
            ppsPlusRate,
            profit24hour,
            profitTotal,
            profitType,
            quickSwitchStratumUrl,
            stratumUrl,
            target24hour,
            totalActive ?: throw Util.missingProperty("totalActive", "total_active",
                reader),
            totalInvalid ?: throw Util.missingProperty("totalInvalid", "total_invalid",
                reader),
            totalUnActive ?: throw Util.missingProperty("totalUnActive", "total_unactive",
                reader),
            miningCoin,
            profits,
            giftProfits,
            mask0,
            null
        )
    }

    /**
     * Writes every property, including nulls for the nullable ones. Whether a null name/value pair
     * actually appears in the output depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value: UserPoolHomeBean?) {
        // A null bean is rejected instead of being written as JSON null. Callers wanting that must
        // wrap the adapter with `nullSafe()`.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as `options`, so a value written here reads back
        // through the same branches.
        writer.beginObject()
        writer.name("account_balance")
        nullableStringAdapter.toJson(writer, value.accountBalance)
        writer.name("backup_quick_switch_stratum_ports")
        nullableListOfStringAdapter.toJson(writer, value.backupQuickSwitchStratumPorts)
        writer.name("backup_stratum_ports")
        nullableListOfStringAdapter.toJson(writer, value.backupStratumPorts)
        writer.name("gift_profit_24hour")
        nullableStringAdapter.toJson(writer, value.giftProfit24hour)
        writer.name("gift_profit_total")
        nullableStringAdapter.toJson(writer, value.giftProfitTotal)
        writer.name("gift_profit_24hour_doge")
        nullableStringAdapter.toJson(writer, value.giftProfit24hourDoge)
        writer.name("gift_profit_total_doge")
        nullableStringAdapter.toJson(writer, value.giftProfitTotalDoge)
        writer.name("gift_profit_24hour_bel")
        nullableStringAdapter.toJson(writer, value.giftProfit24hourBel)
        writer.name("gift_profit_total_bel")
        nullableStringAdapter.toJson(writer, value.giftProfitTotalBel)
        writer.name("gift_profit_24hour_fb")
        nullableStringAdapter.toJson(writer, value.giftProfit24hourFb)
        writer.name("gift_profit_total_fb")
        nullableStringAdapter.toJson(writer, value.giftProfitTotalFb)
        // These five go through the non-null adapter, matching the required checks in `fromJson`.
        writer.name("hash_unit")
        stringAdapter.toJson(writer, value.hashUnit)
        writer.name("hashrate_10min")
        stringAdapter.toJson(writer, value.hashRate10min)
        writer.name("hashrate_1day")
        stringAdapter.toJson(writer, value.hashRate1day)
        writer.name("hashrate_1hour")
        stringAdapter.toJson(writer, value.hashRate1hour)
        writer.name("mining_guide_url")
        stringAdapter.toJson(writer, value.miningGuideUrl)
        writer.name("payment_total")
        nullableStringAdapter.toJson(writer, value.paymentTotal)
        writer.name("pps_plus_rate")
        nullableStringAdapter.toJson(writer, value.ppsPlusRate)
        writer.name("profit_24hour")
        nullableStringAdapter.toJson(writer, value.profit24hour)
        writer.name("profit_total")
        nullableStringAdapter.toJson(writer, value.profitTotal)
        writer.name("profit_type")
        nullableStringAdapter.toJson(writer, value.profitType)
        writer.name("quick_switch_stratum_url")
        nullableStringAdapter.toJson(writer, value.quickSwitchStratumUrl)
        writer.name("stratum_url")
        nullableStringAdapter.toJson(writer, value.stratumUrl)
        writer.name("target_24hour")
        nullableStringAdapter.toJson(writer, value.target24hour)
        // The counters are written as JSON numbers through the primitive int adapter.
        writer.name("total_active")
        intAdapter.toJson(writer, value.totalActive)
        writer.name("total_invalid")
        intAdapter.toJson(writer, value.totalInvalid)
        writer.name("total_unactive")
        intAdapter.toJson(writer, value.totalUnActive)
        writer.name("mining_coin")
        nullableStringAdapter.toJson(writer, value.miningCoin)
        writer.name("profits")
        nullableListOfProfitAdapter.toJson(writer, value.profits)
        writer.name("gift_profits")
        nullableListOfGiftProfitAdapter.toJson(writer, value.giftProfits)
        // Closes the object that `beginObject` opened; `profits` and `gift_profits` are the last
        // two entries.
        writer.endObject()
    }
}

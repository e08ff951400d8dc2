/*
 * Converts LoanConfig to and from JSON with Moshi, mapping eleven snake_case keys to its
 * properties. fromJson accepts keys in any order through the shared options table, hands each
 * value to one of four typed delegate adapters, and clears one bit of a mask for each key it sees.
 * When every key was seen it calls the plain constructor. Otherwise it calls LoanConfig's
 * default-argument constructor, found by reflection, with that mask, so absent properties take
 * their defaults. toJson writes all eleven keys back through the same delegates.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class LoanConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoanConfig>() {
    /**
     * The position of each key here is the index selectName returns, so each branch in fromJson's
     * when and each mask bit (1 shl index) must stay matched to this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pledge_coins",
        "borrow_coins", "min_borrow_amount", "trading_fee_rate", "liquidate_fee_rate",
        "interest_rate", "discount_rate", "coin_value_max", "initial_pledge_rate",
        "add_pledge_rate", "liquidate_pledge_rate")

    /**
     * Delegates are resolved once from the Moshi instance and shared by several properties:
     * stringAdapter serves all five plain string fields and mapOfStringStringAdapter serves three
     * map fields.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "pledgeCoins")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "minBorrowAmount")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
        String::class.java), emptySet(), "interestRate")

    private val mapOfStringListOfNullableStringAdapter: JsonAdapter<Map<String,
            List<String?>>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, Types.newParameterizedType(List::class.java,
            String::class.java)), emptySet(), "liquidatePledgeRate")

    @Volatile
    private var constructorRef: Constructor<LoanConfig>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("LoanConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): LoanConfig {
        // Starts with every bit set (-1); each key read clears its bit, so once all eleven keys
        // are read bits 0 to 10 are zero and the mask equals -1 with 0x7FF removed, which is
        // -2048.
        var mask0 = -1
        reader.beginObject()
        var pledgeCoins: List<String>? = null
        var borrowCoins: List<String>? = null
        var minBorrowAmount: String? = null
        var tradingFeeRate: String? = null
        var liquidateFeeRate: String? = null
        var interestRate: Map<String, String>? = null
        var discountRate: Map<String, String>? = null
        var coinValueMax: Map<String, String>? = null
        var initialPledgeRate: String? = null
        var addPledgeRate: String? = null
        var liquidatePledgeRate: Map<String, List<String?>>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any key throws instead of being stored; a key that appears twice
                // is read twice and the later value wins, with its bit already clear.
                0 -> {
                    pledgeCoins = listOfStringAdapter.fromJson(reader)
                    if (pledgeCoins == null) {
                        throw Util.missingProperty("pledgeCoins", "pledge_coins", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    borrowCoins = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("borrowCoins",
                        "borrow_coins", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    minBorrowAmount = stringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("minBorrowAmount",
                        "min_borrow_amount", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    tradingFeeRate = stringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("tradingFeeRate",
                        "trading_fee_rate", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    liquidateFeeRate = stringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("liquidateFeeRate",
                        "liquidate_fee_rate", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    interestRate = mapOfStringStringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("interestRate",
                        "interest_rate", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    discountRate = mapOfStringStringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("discountRate",
                        "discount_rate", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    coinValueMax = mapOfStringStringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("coinValueMax",
                        "coin_value_max", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    initialPledgeRate = stringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("initialPledgeRate",
                        "initial_pledge_rate", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    addPledgeRate = stringAdapter.fromJson(reader) ?:
                            throw Util.missingProperty("addPledgeRate",
                        "add_pledge_rate", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    liquidatePledgeRate = mapOfStringListOfNullableStringAdapter
                        .fromJson(reader) ?: throw Util.missingProperty("liquidatePledgeRate",
                        "liquidate_pledge_rate", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, however deeply nested, so the reader is
                    // left at the next name and extra keys from the server do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only discount_rate is absent, bit 0x40 stays set, the mask is -2048 + 64 =
        // -1984, this test fails, and the path below supplies discountRate's default; on this
        // branch the !! cannot fail, because every key was read and none may be null.
        if (mask0 == -2048) {
            return LoanConfig(
                pledgeCoins = pledgeCoins!!,
                borrowCoins = borrowCoins!!,
                minBorrowAmount = minBorrowAmount!!,
                tradingFeeRate = tradingFeeRate!!,
                liquidateFeeRate = liquidateFeeRate!!,
                interestRate = interestRate!!,
                discountRate = discountRate!!,
                coinValueMax = coinValueMax!!,
                initialPledgeRate = initialPledgeRate!!,
                addPledgeRate = addPledgeRate!!,
                liquidatePledgeRate = liquidatePledgeRate!!
            )
        }
        // The signature is the eleven property types, then an int mask and Moshi's marker class;
        // Kotlin's default-argument constructor swaps in the default for each property whose low
        // bit is still set.
        val localConstructor: Constructor<LoanConfig> = this.constructorRef ?:
                LoanConfig::class.java.getDeclaredConstructor(List::class.java, List::class.java, String::class.java, String::class.java, String::class.java, Map::class.java, Map::class.java, Map::class.java, String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Absent variables are still null here and are replaced wherever their mask bit is set;
        // the marker argument is passed as null.
        return localConstructor.newInstance(
            pledgeCoins,
            borrowCoins,
            minBorrowAmount,
            tradingFeeRate,
            liquidateFeeRate,
            interestRate,
            discountRate,
            coinValueMax,
            initialPledgeRate,
            addPledgeRate,
            liquidatePledgeRate,
            mask0,
            null
        )
    }

    /**
     * Output always holds all eleven keys in this order, including properties that hold defaults,
     * so reading and then writing can add keys the input lacked.
     */
    override fun toJson(writer: JsonWriter, value_: LoanConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pledge_coins")
        listOfStringAdapter.toJson(writer, value_.pledgeCoins)
        writer.name("borrow_coins")
        listOfStringAdapter.toJson(writer, value_.borrowCoins)
        writer.name("min_borrow_amount")
        stringAdapter.toJson(writer, value_.minBorrowAmount)
        writer.name("trading_fee_rate")
        stringAdapter.toJson(writer, value_.tradingFeeRate)
        writer.name("liquidate_fee_rate")
        stringAdapter.toJson(writer, value_.liquidateFeeRate)
        writer.name("interest_rate")
        mapOfStringStringAdapter.toJson(writer, value_.interestRate)
        writer.name("discount_rate")
        mapOfStringStringAdapter.toJson(writer, value_.discountRate)
        writer.name("coin_value_max")
        mapOfStringStringAdapter.toJson(writer, value_.coinValueMax)
        writer.name("initial_pledge_rate")
        stringAdapter.toJson(writer, value_.initialPledgeRate)
        writer.name("add_pledge_rate")
        stringAdapter.toJson(writer, value_.addPledgeRate)
        writer.name("liquidate_pledge_rate")
        mapOfStringListOfNullableStringAdapter.toJson(writer, value_.liquidatePledgeRate)
        writer.endObject()
    }
}

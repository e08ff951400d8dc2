/*
 * Converts RepaymentLimitBean to and from JSON objects with the keys debt_amount,
 * max_buy_back_amount, repayment_remain_limit, borrow_coin_count and pledge_coins. Each value goes
 * through a Moshi adapter for its type, and the pledge coin list is decoded element by element by
 * whatever adapter Moshi returns for PledgeCoinBean. fromJson accepts keys in any order and
 * records which ones arrived in a bit mask. It then calls the plain constructor when all five keys
 * are present, or a reflectively found defaults constructor otherwise. toJson writes all five keys
 * in a fixed order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class RepaymentLimitBeanJsonAdapter(moshi: Moshi) : JsonAdapter<RepaymentLimitBean>() {
    /**
     * The order of names here fixes the index that selectName returns, so each when branch in
     * fromJson must keep the same position as its key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("debt_amount",
            "max_buy_back_amount", "repayment_remain_limit", "borrow_coin_count", "pledge_coins")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "debtAmount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "borrowCoinCount")

    /**
     * Built from a parameterized List<PledgeCoinBean> type so that each list element is decoded by
     * the adapter Moshi holds for PledgeCoinBean.
     */
    private val listOfPledgeCoinBeanAdapter: JsonAdapter<List<RepaymentLimitBean.PledgeCoinBean>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RepaymentLimitBean.PledgeCoinBean::class.java), emptySet(), "pledgeCoins")

    @Volatile
    private var constructorRef: Constructor<RepaymentLimitBean>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RepaymentLimitBean").append(')') 
    }

    override fun fromJson(reader: JsonReader): RepaymentLimitBean {
        reader.beginObject()
        var debtAmount: String? = null
        var maxBuyBackAmount: String? = null
        var repaymentRemainLimit: String? = null
        // Starts at 0 rather than null. The value is used directly only when key 3 was read;
        // otherwise bit 0x8 stays set and the constructor substitutes the default.
        var borrowCoinCount: Int? = 0
        var pledgeCoins: List<RepaymentLimitBean.PledgeCoinBean>? = null
        // All bits start set, and each key that is read clears its own bit, from 0x1 for
        // debt_amount through 0x10 for pledge_coins. A bit still set marks a property that must
        // take its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected with an error naming both the property and the JSON
                    // key. A repeated key overwrites the earlier value and clears the same bit
                    // again.
                    debtAmount = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("debtAmount", "debt_amount", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    maxBuyBackAmount = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("maxBuyBackAmount", "max_buy_back_amount", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    repaymentRemainLimit = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("repaymentRemainLimit",
                              "repayment_remain_limit", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    borrowCoinCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("borrowCoinCount", "borrow_coin_count", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    pledgeCoins = listOfPledgeCoinBeanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pledgeCoins", "pledge_coins", reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE0 is -1 with the five low bits cleared, meaning every key was present. Example:
        // an object with only debt_amount and pledge_coins ends with mask 0xFFFFFFEE, so the else
        // path runs with bits 0x2, 0x4 and 0x8 still set.
        if (mask == 0xFFFFFFE0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RepaymentLimitBean(
                debtAmount = debtAmount!!,
                maxBuyBackAmount = maxBuyBackAmount!!,
                repaymentRemainLimit = repaymentRemainLimit!!,
                borrowCoinCount = borrowCoinCount!!,
                pledgeCoins = pledgeCoins!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: RepaymentLimitBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Kotlin's synthetic constructor takes the five values, then the mask, then a null
            // marker. For each set bit it ignores the value passed in (null or 0) and uses the
            // declared default instead.
            return localConstructor.newInstance(
                debtAmount,
                maxBuyBackAmount,
                repaymentRemainLimit,
                borrowCoinCount,
                pledgeCoins,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RepaymentLimitBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, whatever order they were read in, and unknown
        // keys skipped during reading are not reproduced.
        writer.beginObject()
        writer.name("debt_amount")
        stringAdapter.toJson(writer, value.debtAmount)
        writer.name("max_buy_back_amount")
        stringAdapter.toJson(writer, value.maxBuyBackAmount)
        writer.name("repayment_remain_limit")
        stringAdapter.toJson(writer, value.repaymentRemainLimit)
        writer.name("borrow_coin_count")
        intAdapter.toJson(writer, value.borrowCoinCount)
        writer.name("pledge_coins")
        listOfPledgeCoinBeanAdapter.toJson(writer, value.pledgeCoins)
        writer.endObject()
    }
}

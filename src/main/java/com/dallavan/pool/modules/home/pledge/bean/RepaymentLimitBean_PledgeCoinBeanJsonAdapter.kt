/*
 * Reads and writes one RepaymentLimitBean.PledgeCoinBean as a JSON object with the keys coin,
 * balance, min_repayment_amount and precision; the RepaymentLimitBean adapter uses this type for
 * the elements of its pledge_coins list. The three string keys share one String adapter and reject
 * JSON null, while precision uses a boxed Int adapter, so null is a legal value there. fromJson
 * records which keys are present in a bit mask and chooses between the direct constructor and the
 * cached reflective defaults constructor. toJson writes all four keys every time.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class RepaymentLimitBean_PledgeCoinBeanJsonAdapter(moshi: Moshi) :
        JsonAdapter<RepaymentLimitBean.PledgeCoinBean>() {
    /**
     * Each name's position in this list equals the when branch that handles it in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "balance", "min_repayment_amount", "precision")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "coin")

    /**
     * Int::class.javaObjectType requests the boxed Integer adapter, which accepts and returns null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "precision")

    @Volatile
    private var constructorRef: Constructor<RepaymentLimitBean.PledgeCoinBean>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("RepaymentLimitBean.PledgeCoinBean").append(')') 
    }

    override fun fromJson(reader: JsonReader): RepaymentLimitBean.PledgeCoinBean {
        reader.beginObject()
        var coin: String? = null
        var balance: String? = null
        var minRepaymentAmount: String? = null
        var precision: Int? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                            "coin", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    balance = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("balance", "balance", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    minRepaymentAmount = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("minRepaymentAmount", "min_repayment_amount", reader)
                    mask = mask and 0x4.inv()
                }
                // Unlike the other keys, a JSON null here is stored as null and still clears bit
                // 0x8, so an explicit null is kept rather than replaced by a default.
                3 -> {
                    precision = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means all four low bits are cleared. Example: an object with coin, balance
        // and min_repayment_amount but no precision ends with mask 0xFFFFFFF7, so the reflective
        // path fills precision from its default.
        if (mask == 0xFFFFFFF0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return RepaymentLimitBean.PledgeCoinBean(
                coin = coin!!,
                balance = balance!!,
                minRepaymentAmount = minRepaymentAmount!!,
                precision = precision
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: RepaymentLimitBean.PledgeCoinBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The reflective lookup matches Integer for the nullable precision, then int for the
            // mask, then the marker type. The call passes the current mask and null for the
            // marker.
            return localConstructor.newInstance(
                coin,
                balance,
                minRepaymentAmount,
                precision,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RepaymentLimitBean.PledgeCoinBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)
        writer.name("balance")
        stringAdapter.toJson(writer, value.balance)
        writer.name("min_repayment_amount")
        stringAdapter.toJson(writer, value.minRepaymentAmount)
        writer.name("precision")
        // A null precision is handed to the writer as a null value rather than raising an error.
        nullableIntAdapter.toJson(writer, value.precision)
        writer.endObject()
    }
}

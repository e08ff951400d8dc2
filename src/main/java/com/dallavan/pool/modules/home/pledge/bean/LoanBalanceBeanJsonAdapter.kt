/*
 * Reads and writes LoanBalanceBean as a JSON object with the keys account and available_balance.
 * fromJson records in a bit mask which keys appeared. When both are present it calls the plain
 * constructor. Otherwise it calls the Kotlin default-arguments constructor, found by reflection
 * once and then cached, so absent keys take their declared empty-string defaults.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class LoanBalanceBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoanBalanceBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("account", "available_balance")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "account")

    /**
     * Volatile so that a constructor cached by one thread is seen by the others; concurrent first
     * calls may each look it up before one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<LoanBalanceBean>? = null
    override fun fromJson(reader: JsonReader): LoanBalanceBean {
        var account: kotlin.String? = null
        var availableBalance: kotlin.String? = null
        // Starts with all bits set; bit 0 stands for account and bit 1 for availableBalance, and
        // each bit is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "account", "account", reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    availableBalance = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "availableBalance", "available_balance", reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is true only when both bits are cleared (-1 and ~1 and ~2 equals 0xfffffffc), so
        // both values were read as non-null and the casts hold.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST") return LoanBalanceBean(
                account = account as String,
                availableBalance = availableBalance as String
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localConstructor = constructorRef
            val constructor = localConstructor ?: LoanBalanceBean::class.java.getDeclaredConstructor(
                kotlin.String::class.java,
                kotlin.String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Set bits in the mask tell this constructor which parameters take their defaults; for
            // example, with only account present mask0 is -2, so availableBalance becomes "" and
            // the null passed for it is ignored.
            return constructor.newInstance(
                account, availableBalance, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoanBalanceBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        stringAdapter.toJson(writer, value_.account)
        writer.name("available_balance")
        stringAdapter.toJson(writer, value_.availableBalance)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("LoanBalanceBean")
        append(')')
    }
}

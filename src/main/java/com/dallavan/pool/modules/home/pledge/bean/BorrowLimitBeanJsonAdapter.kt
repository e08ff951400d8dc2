/*
 * Converts BorrowLimitBean to and from a JSON object with four string keys, using one shared Moshi
 * string adapter. Reading stores each value in a local and clears one mask bit per key found. The
 * mask then picks either the primary constructor or a Kotlin defaults constructor, which is loaded
 * by reflection once and cached in constructorRef. Writing emits the same four keys in a fixed
 * order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BorrowLimitBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BorrowLimitBean>() {
    /**
     * selectName returns the position of a matched key in this list, so this order fixes the when
     * branches in fromJson, from coin at 0 to min_borrow_amount at 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
        "pledge_value_amount_limit", "can_borrow_amount", "min_borrow_amount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "coin")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; first calls that run
     * at the same time may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<BorrowLimitBean>? = null


    /**
     * 37 is the exact length: a 21-character prefix, the 15-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BorrowLimitBean").append(')')
    }

    override fun fromJson(reader: JsonReader): BorrowLimitBean {
        var coin: String? = null
        var pledgeValueAmountLimit: String? = null
        var canBorrowAmount: String? = null
        var minBorrowAmount: String? = null
        // Bits 0 to 3 follow the option order, and each stays set until its key is read, so -1
        // means no key has been seen yet.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coin = stringAdapter.fromJson(reader)
                    // A JSON null throws before the bit is cleared, while a repeated key only
                    // overwrites the earlier value.
                    if (coin == null) {
                        throw Util.unexpectedNull("coin", "coin", reader)
                    }
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    pledgeValueAmountLimit = stringAdapter.fromJson(reader)
                    if (pledgeValueAmountLimit == null) {
                        throw Util.unexpectedNull("pledgeValueAmountLimit",
                            "pledge_value_amount_limit", reader)
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    canBorrowAmount = stringAdapter.fromJson(reader)
                    if (canBorrowAmount == null) {
                        throw Util.unexpectedNull("canBorrowAmount", "can_borrow_amount", reader)
                    }
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    minBorrowAmount = stringAdapter.fromJson(reader)
                    if (minBorrowAmount == null) {
                        throw Util.unexpectedNull("minBorrowAmount", "min_borrow_amount", reader)
                    }
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // All four keys leave 0xFFFFFFF0, so every local is non-null. If only min_borrow_amount is
        // missing, bit 3 stays set, the mask is 0xFFFFFFF8 and the reflective path runs.
        return if (mask == 0xFFFFFFF0.toInt()) {
            // All parameters with reflection defaults are present.
            BorrowLimitBean(
                coin = coin!!,
                pledgeValueAmountLimit = pledgeValueAmountLimit!!,
                canBorrowAmount = canBorrowAmount!!,
                minBorrowAmount = minBorrowAmount!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BorrowLimitBean> =
                this.constructorRef ?:
            BorrowLimitBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set bits in mask tell the Kotlin defaults constructor to take those parameters from
            // their declared defaults instead of the null locals.
            localConstructor.newInstance(coin,
                pledgeValueAmountLimit,
                canBorrowAmount,
                minBorrowAmount,
                mask,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BorrowLimitBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }


        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)

        writer.name("pledge_value_amount_limit")
        stringAdapter.toJson(writer, value.pledgeValueAmountLimit)

        writer.name("can_borrow_amount")
        stringAdapter.toJson(writer, value.canBorrowAmount)

        writer.name("min_borrow_amount")
        stringAdapter.toJson(writer, value.minBorrowAmount)

        writer.endObject()
    }

}

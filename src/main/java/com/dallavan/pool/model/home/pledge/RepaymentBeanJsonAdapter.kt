/*
 * Converts between RepaymentBean and a JSON object with the string keys remain_amount and
 * repay_amount, using Moshi's reader and writer. fromJson walks the object's names and clears a
 * bit in an int mask for each field it reads. It then builds the bean either directly or through a
 * cached reflective defaults constructor. toJson always writes both keys in a fixed order, and one
 * String adapter serves both fields.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class RepaymentBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RepaymentBean>() {
    /**
     * selectName returns the index of a matching key in this list, so this order fixes the
     * numbering of the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("remain_amount",
        "repay_amount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "remainAmount")

    /**
     * Holds the reflective constructor after its first lookup; concurrent first calls may each
     * look it up, and either stored result is the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RepaymentBean>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RepaymentBean").append(')') }

    override fun fromJson(reader: JsonReader): RepaymentBean {
        var remainAmount: String? = null
        var repayAmount: String? = null
        // Starts with every bit set; reading remain_amount clears bit 0 and reading repay_amount
        // clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    remainAmount = stringAdapter.fromJson(reader)
                    if (remainAmount == null) {
                        throw Util.unexpectedNull("remainAmount", "remain_amount", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    repayAmount = stringAdapter.fromJson(reader)
                    if (repayAmount == null) {
                        throw Util.unexpectedNull("repayAmount", "repay_amount", reader)
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key was absent, its bit stays set; for example, only repay_amount gives 0xfffffffe,
        // and that mask goes to the synthetic constructor so the unread parameter takes its
        // default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the primary constructor
            return RepaymentBean(
                remainAmount = remainAmount!!,
                repayAmount = repayAmount!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            RepaymentBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                remainAmount,
                repayAmount,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RepaymentBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remain_amount")
        stringAdapter.toJson(writer, value.remainAmount)
        writer.name("repay_amount")
        stringAdapter.toJson(writer, value.repayAmount)
        writer.endObject()
    }
}

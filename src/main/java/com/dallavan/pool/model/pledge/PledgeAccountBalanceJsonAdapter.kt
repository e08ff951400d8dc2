/*
 * Converts PledgeAccountBalance to and from JSON with Moshi. fromJson records in a bit mask which
 * of the two keys it read. If both came, the object is built directly. Otherwise a reflective
 * constructor that takes the mask fills the missing values with the class defaults. That
 * constructor is looked up once and then cached in constructorRef. toJson always writes both keys.
 */
package com.dallavan.pool.model.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PledgeAccountBalanceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PledgeAccountBalance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "money")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "amount")

    /**
     * Marked volatile so a constructor cached by one thread is visible to others. If two threads
     * race, both only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PledgeAccountBalance>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PledgeAccountBalance").append(')') }

    override fun fromJson(reader: JsonReader): PledgeAccountBalance {
        var amount: String? = null
        var money: String? = null
        // All bits start set. A bit still set at the end means that parameter was not read and
        // takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
                            "amount", reader)
                    // Clears bit 0, so -1 becomes 0xfffffffe when only amount has been read.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money",
                            "money", reader)
                    // Clears bit 1. If amount was also read, the mask reaches 0xfffffffc.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only this exact value means both keys arrived. A duplicate key clears the same bit again
        // and changes nothing.
        if (mask0 == 0xfffffffc.toInt()) {
            // Both properties were read, so no defaults are needed
            return PledgeAccountBalance(
                amount as String,
                money as String
            )
        }
        // Missing properties take their defaults through the synthetic constructor
        val localConstructor: Constructor<PledgeAccountBalance> = constructorRef
            ?: PledgeAccountBalance::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // The mask and a null marker follow the two values. A value that is still null is replaced
        // by its empty-string default. For example, {"money":"5"} gives amount "" and money "5".
        val result: PledgeAccountBalance =
            localConstructor.newInstance(
                amount,
                money,
                mask0,
                null
            )
        return result
        }

    /**
     * Both keys are written even when they hold the empty default, so the output always carries
     * amount and money.
     */
    override fun toJson(writer: JsonWriter, value_: PledgeAccountBalance?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("money")
        stringAdapter.toJson(writer, value_.money)
        writer.endObject()
        }
}

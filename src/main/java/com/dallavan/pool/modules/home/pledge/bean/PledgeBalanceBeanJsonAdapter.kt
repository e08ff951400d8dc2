/*
 * Moshi adapter for PledgeBalanceBean. fromJson reads coin and available_balance and tracks in a
 * two-bit mask which ones appeared. With both present it calls the primary constructor. Otherwise
 * it calls the cached default-argument constructor by reflection, so absent fields get the data
 * class defaults. toJson always writes both fields.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PledgeBalanceBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PledgeBalanceBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "available_balance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"coin")

    @Volatile
    private var constructorRef: Constructor<PledgeBalanceBean>? = null

    override fun toString(): String = buildString(39) {
			append("GeneratedJsonAdapter(").append("PledgeBalanceBean").append(')') }

    override fun fromJson(reader: JsonReader): PledgeBalanceBean {
        var coin: String? = null
        var availableBalance: String? = null
        // Bit 0 marks coin and bit 1 marks availableBalance; a bit is cleared once its field has
        // been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped. An explicit null on a known key throws, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
							reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    availableBalance = stringAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull("availableBalance", "available_balance", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits are cleared. For example, JSON holding only coin leaves
        // 0xfffffffd, so availableBalance takes its default "" through the reflective constructor.
        return if (mask0 == 0xfffffffc.toInt()) {
            PledgeBalanceBean(
                coin = coin as String,
                availableBalance = availableBalance as String
            )
        } else {
            // Resolved once and cached in constructorRef; the trailing int and marker parameters
            // belong to the synthetic constructor Kotlin emits for default arguments.
            @Suppress("UNCHECKED_CAST") val localConstructor:
					Constructor<PledgeBalanceBean> = constructorRef ?:
					PledgeBalanceBean::class.java.getDeclaredConstructor(String::class.java,
					String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					constructorRef = it }
            localConstructor.newInstance(
                coin,
                availableBalance,
                mask0,
                null
            )
        }
    }

    /**
     * Writes both fields even when they hold their defaults, and throws on a null bean unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PledgeBalanceBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("available_balance")
        stringAdapter.toJson(writer, value_.availableBalance)
        writer.endObject()
    }
}

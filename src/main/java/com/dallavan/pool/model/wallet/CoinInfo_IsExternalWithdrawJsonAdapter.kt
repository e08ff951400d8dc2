/*
 * Converts CoinInfo.IsExternalWithdraw to and from a JSON object with the single key CoinEx, using
 * the same scheme as the CoinInfo adapter. A one-bit mask records whether CoinEx was read. If it
 * was, the plain constructor is used; otherwise a reflective defaults constructor builds the
 * value.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinInfo_IsExternalWithdrawJsonAdapter(moshi: Moshi) : JsonAdapter<CoinInfo.IsExternalWithdraw>() {
    @Volatile
    private var constructorRef: Constructor<CoinInfo.IsExternalWithdraw>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("CoinEx")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "CoinEx")

    override fun fromJson(reader: JsonReader): CoinInfo.IsExternalWithdraw {
        var coinEx: Boolean = false
        // Bit 0 tracks CoinEx. Because -2 is -1 with that bit cleared, any other final value means
        // the key was absent; an empty object keeps -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for CoinEx throws instead of falling back to the default.
                    coinEx = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("CoinEx", "CoinEx", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return CoinInfo.IsExternalWithdraw(
                CoinEx = coinEx
            )
        } else {
            // This branch runs for objects without CoinEx, and the constructor lookup is cached in
            // constructorRef. Passing mask0 = -1 makes the constructor ignore the placeholder
            // false and use the model's default.
            val localConstructor: Constructor<CoinInfo.IsExternalWithdraw> =
                this.constructorRef ?: CoinInfo.IsExternalWithdraw::class.java.getDeclaredConstructor(
                    Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                coinEx,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CoinInfo.IsExternalWithdraw?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("CoinEx")
        // CoinEx is always written, including when it is false.
        booleanAdapter.toJson(writer, value.CoinEx)
        writer.endObject()
    }

    override fun toString(): String = buildString(
        capacity = 49
    ) {
        append("GeneratedJsonAdapter(").append("CoinInfo.IsExternalWithdraw").append(')')
    }
}

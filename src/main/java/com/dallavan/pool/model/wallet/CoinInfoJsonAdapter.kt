/*
 * Converts CoinInfo to and from a JSON object of nine snake_case keys with Moshi. fromJson walks
 * the object once, stores each recognised value in a local and clears that key's bit in an Int
 * mask. Once the object closes, the mask decides how CoinInfo is built: the constructor is called
 * directly, or a reflective constructor that takes the mask fills in defaults for keys that never
 * appeared. toJson writes every key. The is_external_withdraw value goes through a separate
 * IsExternalWithdraw adapter, and one Boolean adapter handles the other eight keys.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CoinInfo>() {
    @Volatile
    private var constructorRef: Constructor<CoinInfo>? = null

    /**
     * Each name's position is the index selectName returns. It must stay in step with the when
     * branches below and with the mask bit each branch clears: index n clears bit n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("is_deposit", "is_exchange", "is_external_payment", "is_external_withdraw", "is_inner_withdraw", "is_mining", "is_payment", "is_withdraw", "is_inner_payment")

    /**
     * One Boolean adapter, resolved from moshi once per adapter instance, reads and writes all
     * eight Boolean keys.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDeposit")

    private val isExternalWithdrawAdapter: JsonAdapter<CoinInfo.IsExternalWithdraw> =
        moshi.adapter(CoinInfo.IsExternalWithdraw::class.java, emptySet(), "isExternalWithdraw")

    override fun fromJson(reader: JsonReader): CoinInfo {
        // These are placeholders. A key absent from the JSON keeps false here, but its mask bit
        // stays set, so the constructor replaces the false with the model's default.
        var isDeposit: Boolean = false
        var isExchange: Boolean = false
        var isExternalPayment: Boolean = false
        var isExternalWithdraw: CoinInfo.IsExternalWithdraw? = null
        var isInnerWithdraw: Boolean = false
        var isMining: Boolean = false
        var isPayment: Boolean = false
        var isWithdraw: Boolean = false
        var isInnerPayment: Boolean = false
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a key is an error, not a request for the default, and every
                    // branch below behaves the same way.
                    isDeposit =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDeposit", "is_deposit", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    isExchange =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExchange", "is_exchange", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    isExternalPayment =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExternalPayment", "is_external_payment", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }

                // Kept nullable: an absent key leaves it null and its mask bit set, so the
                // constructor below takes the model's default.
                3 -> {
                    isExternalWithdraw =
                        isExternalWithdrawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExternalWithdraw", "is_external_withdraw", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    isInnerWithdraw =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInnerWithdraw", "is_inner_withdraw", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    isMining = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMining", "is_mining", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    isPayment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPayment", "is_payment", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    isWithdraw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWithdraw", "is_withdraw", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    isInnerPayment =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInnerPayment", "is_inner_payment", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                -1 -> {
                    // Unknown names, for which selectName gives -1, are skipped along with their
                    // values, so extra keys never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // On the direct path below, branch 3 has already set isExternalWithdraw, so the
        // missingProperty throw there only narrows the nullable local to the non-null parameter
        // type.
        reader.endObject()
        // All defaulted parameters were present in the JSON
        if (mask0 == -512) {
            // -512 is -1 with bits 0–8 cleared (~0x1FF).
            return CoinInfo(
                isDeposit = isDeposit,
                isExchange = isExchange,
                isExternalPayment = isExternalPayment,
                isExternalWithdraw = isExternalWithdraw ?: throw Util.missingProperty("isExternalWithdraw", "is_external_withdraw", reader),
                isInnerWithdraw = isInnerWithdraw,
                isMining = isMining,
                isPayment = isPayment,
                isWithdraw = isWithdraw,
                isInnerPayment = isInnerPayment,
            )
        } else {
            // This branch runs when at least one key was missing. The parameter types must match
            // CoinInfo's nine properties in order, followed by the Int mask and the marker type,
            // so any change to that constructor needs the same change here.
            val localConstructor: Constructor<CoinInfo> = this.constructorRef ?: CoinInfo::class.java.getDeclaredConstructor(
                Boolean::class.java, Boolean::class.java, Boolean::class.java, CoinInfo.IsExternalWithdraw::class.java,
                Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Worked case: JSON with only is_deposit and is_mining clears bits 0 and 5, giving
            // mask0 = -1 & ~0x1 & ~0x20 = -34. The constructor keeps those two values and uses
            // defaults for the seven parameters whose bits remain set. The trailing null fills the
            // marker slot.
            return localConstructor.newInstance(
                isDeposit,
                isExchange,
                isExternalPayment,
                isExternalWithdraw,
                isInnerWithdraw,
                isMining,
                isPayment,
                isWithdraw,
                isInnerPayment,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CoinInfo?) {

        if (value == null) {
            // A null CoinInfo cannot be written; callers that allow null need the nullSafe()
            // wrapper the message names.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All nine keys are always written, including flags that are false.
        writer.beginObject()
        writer.name("is_deposit")
        booleanAdapter.toJson(writer, value.isDeposit)
        writer.name("is_exchange")
        booleanAdapter.toJson(writer, value.isExchange)
        writer.name("is_external_payment")
        booleanAdapter.toJson(writer, value.isExternalPayment)
        writer.name("is_external_withdraw")
        // This key is written as the nested object that the IsExternalWithdraw adapter produces.
        isExternalWithdrawAdapter.toJson(writer, value.isExternalWithdraw)
        writer.name("is_inner_withdraw")
        booleanAdapter.toJson(writer, value.isInnerWithdraw)
        writer.name("is_mining")
        booleanAdapter.toJson(writer, value.isMining)
        writer.name("is_payment")
        booleanAdapter.toJson(writer, value.isPayment)
        writer.name("is_withdraw")
        booleanAdapter.toJson(writer, value.isWithdraw)
        writer.name("is_inner_payment")
        booleanAdapter.toJson(writer, value.isInnerPayment)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming CoinInfo; the capacity only presizes the builder.
     */
    override fun toString(): String = buildString(
        capacity = 30
    ) {
        append("GeneratedJsonAdapter(").append("CoinInfo").append(')')
    }
}

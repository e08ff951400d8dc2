/*
 * Converts LoanPositionBorrowBody to and from a JSON object with the keys borrow_amount, coin,
 * verify_code, auto_add and verify_type. Reading passes over the object once and stores each
 * matched value in a nullable local. It builds the body only after the object closes, so all five
 * keys must be present and non-null. Writing emits the same five keys in the same order. A string
 * adapter and a primitive boolean adapter, both taken from the supplied Moshi, do the per-value
 * work.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class LoanPositionBorrowBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoanPositionBorrowBody>() {
    /**
     * Each position here is the index that selectName returns for that key, and it must match
     * branches 0 to 4 in fromJson. Reordering one without the other would store values in the
     * wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("borrow_amount",
            "coin", "verify_code", "auto_add", "verify_type")

    /**
     * This one string adapter serves all four string properties, not just borrowAmount.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "borrowAmount")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "autoAdd")

    /**
     * If a key appears twice, the last value wins, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): LoanPositionBorrowBody {
        var borrowAmount: String? = null
        var coin: String? = null
        var verifyCode: String? = null
        var autoAdd: Boolean? = null
        var verifyType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once through unexpectedNull. A key that is
                // absent is caught only later, by missingProperty after endObject.
                0 -> borrowAmount = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("borrowAmount", "borrow_amount", reader)
                1 -> coin = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coin", "coin", reader)
                2 -> verifyCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("verifyCode", "verify_code", reader)
                3 -> autoAdd = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("autoAdd", "auto_add", reader)
                4 -> verifyType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("verifyType", "verify_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoanPositionBorrowBody(
            borrowAmount = borrowAmount ?: throw Util.missingProperty("borrowAmount",
                    "borrow_amount", reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            verifyCode = verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code",
                    reader),
            autoAdd = autoAdd ?: throw Util.missingProperty("autoAdd", "auto_add", reader),
            verifyType = verifyType ?: throw Util.missingProperty("verifyType", "verify_type",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoanPositionBorrowBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("borrow_amount")
        stringAdapter.toJson(writer, value_.borrowAmount)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("verify_code")
        stringAdapter.toJson(writer, value_.verifyCode)
        writer.name("auto_add")
        booleanAdapter.toJson(writer, value_.autoAdd)
        writer.name("verify_type")
        stringAdapter.toJson(writer, value_.verifyType)
        writer.endObject()
    }

    /**
     * The capacity of 44 is the exact output length: the 21-character prefix, the 22-character
     * type name and one closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("LoanPositionBorrowBody").append(')')
    }
}

/*
 * Reads and writes DeleteAccountInfo as a JSON object of six String keys through one non-null
 * String adapter. fromJson matches keys by their index in options, throws at once on an explicit
 * JSON null for any field, skips unknown keys, and after endObject throws for the first required
 * field that never appeared. toJson writes all six keys in the same order as options.
 */
package com.dallavan.pool.model.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAccountInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteAccountInfo>() {
    /**
     * selectName returns the position in this list, so the when branches 0 to 5 rely on this exact
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "account",
        "email",
        "amount",
        "currency",
        "amount_lowest_limit",
        "amount_highest_limit"
    )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "account")

    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("DeleteAccountInfo")
            .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): DeleteAccountInfo {
        reader.beginObject()
        // Locals start null so that after the loop null can only mean the key was absent, because
        // a present JSON null has already thrown inside the loop.
        var account: String? = null
        var email: String? = null
        var amount: String? = null
        var currency: String? = null
        var amountLowestLimit: String? = null
        var amountHighestLimit: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null field throws here, passing the property name and JSON
                // key for the error.
                0 -> account = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("account", "account", reader)
                1 -> email = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> amount = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amount", "amount", reader)
                3 -> currency = this.stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currency", "currency", reader)
                // The Kotlin property name and the JSON key differ for this field, so both are
                // given to the error.
                4 -> amountLowestLimit = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "amountLowestLimit",
                    "amount_lowest_limit",
                    reader
                )
                5 -> amountHighestLimit = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "amountHighestLimit",
                    "amount_highest_limit",
                    reader
                )
                -1 -> {
                    // Unknown keys are skipped name then value, so extra keys in the input do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in declaration order, so when several keys are missing only the first is
        // reported; for example an object holding only account and email throws for amount.
        if (account == null) {
            throw Util.missingProperty("account", "account", reader)
        } else if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        } else if (amount == null) {
            throw Util.missingProperty("amount", "amount", reader)
        } else if (currency == null) {
            throw Util.missingProperty("currency", "currency", reader)
        } else if (amountLowestLimit == null) {
            throw Util.missingProperty(
                "amountLowestLimit",
                "amount_lowest_limit",
                reader
            )
        } else if (amountHighestLimit != null) {
            // Reached only when all six locals are non-null, which lets smart casts pass them to
            // the non-null constructor.
            return DeleteAccountInfo(
                account,
                email,
                amount,
                currency,
                amountLowestLimit,
                amountHighestLimit
            )
        } else {
            throw Util.missingProperty("amountHighestLimit", "amount_highest_limit", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DeleteAccountInfo?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null, because this adapter
            // handles only present objects.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        this.stringAdapter.toJson(writer, value_.account)
        writer.name("email")
        this.stringAdapter.toJson(writer, value_.email)
        writer.name("amount")
        this.stringAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        this.stringAdapter.toJson(writer, value_.currency)
        writer.name("amount_lowest_limit")
        this.stringAdapter.toJson(writer, value_.amountLowestLimit)
        writer.name("amount_highest_limit")
        this.stringAdapter.toJson(writer, value_.amountHighestLimit)
        writer.endObject()
    }
}

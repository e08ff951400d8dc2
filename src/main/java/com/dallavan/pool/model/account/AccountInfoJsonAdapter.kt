/*
 * Converts AccountInfo to and from a JSON object with the keys id, account, account_type,
 * currency, lang and payment_mode, using Moshi's streaming reader and writer. Parsing collects
 * each known key into a nullable local and skips unknown keys. It builds AccountInfo only after
 * the object closes, so all six keys must be present and non-null. Writing emits all six keys in a
 * fixed order. Both directions go through the same two delegate adapters, which are looked up once
 * from the Moshi instance at construction.
 */
package com.dallavan.pool.model.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AccountInfo>() {
    /**
     * The order of this list fixes the indices that selectName returns in fromJson, with id as 0
     * and payment_mode as 5. Reordering it without updating the when branches would store values
     * in the wrong locals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "account",
        "account_type",
        "currency",
        "lang",
        "payment_mode"
    )

    /**
     * This one string adapter serves all five string fields, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "paymentMode"
    )

    /**
     * The capacity 33 matches the result exactly: 21 characters of prefix, 11 for AccountInfo and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AccountInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountInfo {
        reader.beginObject()

        // Each key lands in a nullable local so that an absent key stays null until the object
        // ends. If a key appears twice, the later value overwrites the earlier one.
        var id: String? = null
        var account: String? = null
        var accountType: String? = null
        var currency: String? = null
        var lang: String? = null
        var paymentMode: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null value is rejected here at once rather than
                    // being treated as missing.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "account",
                        "account",
                        reader
                    )
                }
                2 -> {
                    accountType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "accountType",
                        "account_type",
                        reader
                    )
                }
                3 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "currency",
                        "currency",
                        reader
                    )
                }
                4 -> {
                    lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lang",
                        "lang",
                        reader
                    )
                }
                5 -> {
                    paymentMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paymentMode",
                        "payment_mode",
                        reader
                    )
                }
                -1 -> {
                    // Unknown keys make selectName return -1. The name and its whole value,
                    // including any nested object or array, are skipped so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Missing-key errors are raised only after endObject, once the whole object has been read.
        // Because the checks run in this order, id first, the first absent property in the list is
        // the one reported.
        return AccountInfo(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader
            ),
            account = account ?: throw Util.missingProperty(
                "account",
                "account",
                reader
            ),
            accountType = accountType ?: throw Util.missingProperty(
                "accountType",
                "account_type",
                reader
            ),
            currency = currency ?: throw Util.missingProperty(
                "currency",
                "currency",
                reader
            ),
            lang = lang ?: throw Util.missingProperty(
                "lang",
                "lang",
                reader
            ),
            paymentMode = paymentMode ?: throw Util.missingProperty(
                "paymentMode",
                "payment_mode",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountInfo?) {
        // This adapter cannot write a null AccountInfo; callers must wrap it with nullSafe to emit
        // a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All six keys are always written in this order, whatever order they arrived in when read.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(
            writer,
            value_.id
        )

        writer.name("account")
        stringAdapter.toJson(
            writer,
            value_.account
        )

        writer.name("account_type")
        stringAdapter.toJson(
            writer,
            value_.accountType
        )

        writer.name("currency")
        stringAdapter.toJson(
            writer,
            value_.currency
        )

        writer.name("lang")
        stringAdapter.toJson(
            writer,
            value_.lang
        )

        writer.name("payment_mode")
        intAdapter.toJson(
            writer,
            value_.paymentMode
        )

        writer.endObject()
    }
}

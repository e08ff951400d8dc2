/*
 * Converts LoanBalanceTransferBody to and from a JSON object with Moshi, pairing each snake_case
 * key with its property. fromJson reads keys in any order. selectName gives each key's index in
 * options, and that index chooses the adapter used for the value. Nested coin entries go to the
 * list adapter, and plain strings go to one of two String adapters. pledge_coins, account and
 * transfer_type are required; verify_type and verify_code may be absent or null. toJson writes all
 * five keys in a fixed order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class LoanBalanceTransferBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LoanBalanceTransferBody>() {
    /**
     * selectName returns each key's position in this list, so the when branches in fromJson depend
     * on this order. Reordering the names without changing those branches would store values in
     * the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "pledge_coins",
            "account",
            "transfer_type",
            "verify_type",
            "verify_code",
        )

    /**
     * Each list element is parsed by whatever adapter this Moshi instance supplies for CoinsBody.
     * The last argument names the property in Moshi's error messages.
     */
    private val listOfCoinsBodyAdapter: JsonAdapter<List<CoinsBody>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CoinsBody::class.java,
            ),
            emptySet(),
            "pledgeCoins",
        )

    /**
     * account and transferType share this adapter. A JSON null read through it comes back as null,
     * and fromJson turns that null into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "account",
        )

    /**
     * Used for verify_type and verify_code, whose null results are kept as they are.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "verifyType",
        )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LoanBalanceTransferBody").append(')')
    }

    /**
     * Each local starts as null, so after the loop a required field that never appeared can be
     * told apart from one that was set. If a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): LoanBalanceTransferBody {
        var pledgeCoins: List<CoinsBody>? = null
        var account: String? = null
        var transferType: String? = null
        var verifyType: String? = null
        var verifyCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here fails at once with unexpectedNull. A key that is
                // absent only fails later, with missingProperty.
                0 -> pledgeCoins =
                    listOfCoinsBodyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pledgeCoins",
                        "pledge_coins",
                        reader,
                    )

                1 -> account =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "account",
                        "account",
                        reader,
                    )

                2 -> transferType =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "transferType",
                        "transfer_type",
                        reader,
                    )

                // For both optional fields, an explicit null and an absent key give the same null
                // result.
                3 -> verifyType = nullableStringAdapter.fromJson(reader)
                4 -> verifyCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required fields are checked only after the whole object has been read. For example,
        // {"account":"a","transfer_type":"t"} is read completely and then fails on pledge_coins.
        reader.endObject()
        return LoanBalanceTransferBody(
            pledgeCoins = pledgeCoins ?: throw Util.missingProperty(
                "pledgeCoins",
                "pledge_coins",
                reader,
            ),
            account = account ?: throw Util.missingProperty("account", "account", reader),
            transferType = transferType ?: throw Util.missingProperty(
                "transferType",
                "transfer_type",
                reader,
            ),
            verifyType = verifyType,
            verifyCode = verifyCode,
        )
    }

    /**
     * Every key is always written. Whether the null verify fields actually show up in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LoanBalanceTransferBody?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("pledge_coins")
        listOfCoinsBodyAdapter.toJson(writer, value.pledgeCoins)

        writer.name("account")
        stringAdapter.toJson(writer, value.account)

        writer.name("transfer_type")
        stringAdapter.toJson(writer, value.transferType)

        writer.name("verify_type")
        nullableStringAdapter.toJson(writer, value.verifyType)

        writer.name("verify_code")
        nullableStringAdapter.toJson(writer, value.verifyCode)

        writer.endObject()
    }
}

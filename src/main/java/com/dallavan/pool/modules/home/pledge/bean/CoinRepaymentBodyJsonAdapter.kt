/*
 * Converts CoinRepaymentBody to and from a JSON object with three required string keys. fromJson
 * collects each value into a nullable local and then builds the object directly, so no mask or
 * reflection is used. toJson writes the keys in the same fixed order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoinRepaymentBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CoinRepaymentBody>() {
    /**
     * The indices 0 to 2 from selectName follow this order and must match the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
        "amount",
        "account")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "coin")


    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CoinRepaymentBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CoinRepaymentBody {
        var coin: String? = null
        var amount: String? = null
        var account: String? = null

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
                    // An explicit JSON null is rejected here with unexpectedNull, a different
                    // error from the missingProperty raised later for an absent key.
                    if (coin == null) {
                        throw Util.unexpectedNull("coin", "coin", reader)
                    }
                }
                1 -> {
                    amount = stringAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                2 -> {
                    account = stringAdapter.fromJson(reader)
                    if (account == null) {
                        throw Util.unexpectedNull("account", "account", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A local is still null here only if its key never appeared. For example, a body with only
        // coin and amount throws missingProperty for account.
        return CoinRepaymentBody(
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            account = account ?: throw Util.missingProperty("account", "account", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CoinRepaymentBody?) {
        // Writing a null needs this adapter wrapped with nullSafe(); otherwise every call emits a
        // full object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }


        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)

        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)

        writer.name("account")
        stringAdapter.toJson(writer, value.account)

        writer.endObject()
    }

}

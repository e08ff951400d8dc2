/*
 * Converts CoinsBody to and from a JSON object with the keys coin and amount, both required
 * strings that share one string adapter. Unknown keys are skipped, a JSON null throws
 * unexpectedNull, and an absent key throws missingProperty after the object ends.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoinsBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CoinsBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "amount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "coin")


    /**
     * 31 is the exact length: a 21-character prefix, the 9-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("CoinsBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CoinsBody {
        var coin: String? = null
        var amount: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, so only the last one is kept.
                    coin = stringAdapter.fromJson(reader)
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
            }
        }
        reader.endObject()
        // For example, {"coin":"x"} reaches here with amount still null and fails with
        // missingProperty for amount.
        return CoinsBody(
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CoinsBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }


        // Keys are always written as coin then amount, whatever order they had in the input.
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)

        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)

        writer.endObject()
    }

}

/*
 * Converts PledgeCoinRepaymentBody to and from JSON. fromJson matches each key through the options
 * table and decodes its value with the list or String adapter into a nullable local. Once the
 * object closes, it builds the body and throws if any key was absent. toJson writes all four keys
 * in a fixed order with the same adapters, which are fetched once from Moshi at construction.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [com.squareup.moshi.JsonAdapter] for [PledgeCoinRepaymentBody].
 */
class PledgeCoinRepaymentBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PledgeCoinRepaymentBody>() {
    /**
     * The order of these keys fixes the indices that selectName returns, so the when branches 0 to
     * 3 in fromJson must follow it; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pledge_coins",
        "coin",
        "verify_code",
        "verify_type",
    )

    /**
     * Built from a parameterized List<CoinsBody> type, so elements are decoded by whatever
     * CoinsBody adapter Moshi resolves; the empty set means no qualifier annotations.
     */
    private val listOfCoinsBodyAdapter: JsonAdapter<List<CoinsBody>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CoinsBody::class.java), setOf(),
        "pledgeCoins")

    /**
     * One String adapter serves coin, verifyCode and verifyType alike, because none of them has
     * qualifiers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "coin")

    /**
     * Capacity 45 is exact: 21 characters of prefix, 23 of class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PledgeCoinRepaymentBody").append(')')
    }

    override fun fromJson(reader: JsonReader): PledgeCoinRepaymentBody {
        var pledgeCoins: List<CoinsBody>? = null
        var coin: String? = null
        var verifyCode: String? = null
        var verifyType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins; an explicit JSON
            // null throws at once instead of counting as missing.
            when (reader.selectName(options)) {
                0 ->
                    pledgeCoins = listOfCoinsBodyAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pledgeCoins", "pledge_coins", reader)
                1 ->
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                    "coin", reader)
                2 ->
                    verifyCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("verifyCode", "verify_code", reader)
                3 ->
                    verifyType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("verifyType", "verify_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key, so extra fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A property still null here never appeared in the JSON; for example, an object with only
        // coin, verify_code and verify_type fails on pledge_coins.
        return PledgeCoinRepaymentBody(
            pledgeCoins = pledgeCoins ?: throw Util.missingProperty("pledgeCoins",
            "pledge_coins", reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            verifyCode = verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code",
            reader),
            verifyType = verifyType ?: throw Util.missingProperty("verifyType", "verify_type",
            reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PledgeCoinRepaymentBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pledge_coins")
        listOfCoinsBodyAdapter.toJson(writer, value_.pledgeCoins)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("verify_code")
        stringAdapter.toJson(writer, value_.verifyCode)
        writer.name("verify_type")
        stringAdapter.toJson(writer, value_.verifyType)
        writer.endObject()
    }
}

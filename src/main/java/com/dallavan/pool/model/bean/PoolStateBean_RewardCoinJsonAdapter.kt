/*
 * Converts PoolStateBean.RewardCoin to and from a four-key JSON object, using one shared nullable
 * String adapter for every property. All four properties are optional, so fromJson never fails
 * over a missing or null key: {} gives a RewardCoin whose fields are all null. toJson writes the
 * keys in the same order as options.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PoolStateBean_RewardCoinJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PoolStateBean.RewardCoin>() {
    /**
     * Positions 0 to 3 are the branch numbers in fromJson, so any reordering here must be matched
     * there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gift_coin",
        "reward",
        "unit_output",
        "unit_output_currency")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "giftCoin")
    /**
     * Capacity 46 equals the result length: 21 characters for the prefix, 24 for
     * "PoolStateBean.RewardCoin" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PoolStateBean.RewardCoin").append(')')
    }

    override fun fromJson(reader: JsonReader): PoolStateBean.RewardCoin {
        var giftCoin: String? = null
        var reward: String? = null
        var unitOutput: String? = null
        var unitOutputCurrency: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and their values are skipped; a key that repeats keeps
            // its last value.
            when (reader.selectName(options)) {
                0 -> giftCoin = nullableStringAdapter.fromJson(reader)
                1 -> reward = nullableStringAdapter.fromJson(reader)
                2 -> unitOutput = nullableStringAdapter.fromJson(reader)
                3 -> unitOutputCurrency = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName must run before skipValue, because a name that selectName did not
                    // match is still unread.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the RewardCoin is built, so the reader ends just past the
        // closing brace.
        reader.endObject()
        return PoolStateBean.RewardCoin(
            giftCoin = giftCoin,
            reward = reward,
            unitOutput = unitOutput,
            unitOutputCurrency = unitOutputCurrency
        )
    }

    /**
     * A null RewardCoin is refused here, so a caller that needs to write nulls must use nullSafe()
     * instead.
     */
    override fun toJson(writer: JsonWriter, value_: PoolStateBean.RewardCoin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gift_coin")
        nullableStringAdapter.toJson(writer, value_.giftCoin)

        writer.name("reward")
        nullableStringAdapter.toJson(writer, value_.reward)

        writer.name("unit_output")
        nullableStringAdapter.toJson(writer, value_.unitOutput)

        writer.name("unit_output_currency")
        nullableStringAdapter.toJson(writer, value_.unitOutputCurrency)

        writer.endObject()
    }
}

/*
 * Converts AddressCheckBody to and from JSON by hand, in the shape Moshi's code generator
 * produces. Reading walks the object once, matching each key against a fixed options table by
 * index, and builds the body only after the object closes. Writing emits the three keys in a fixed
 * order.
 */
package com.dallavan.pool.main.wallet.detail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class AddressCheckBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AddressCheckBody>() {
    /**
     * The order of keys here fixes the indexes that selectName returns in fromJson: 0 is coin, 1
     * is withdraw_address and 2 is address_type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
        "withdraw_address", "address_type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "coin")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "addressType")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AddressCheckBody").append(')')
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AddressCheckBody {
        var coin: String? = null
        var withdrawAddress: String? = null
        var addressType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for coin or withdraw_address fails at once, rather than
                // being treated as an absent key.
                0 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                    "coin", reader)
                1 -> withdrawAddress = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("withdrawAddress", "withdraw_address", reader)
                2 -> addressType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are reported only here, after the whole object has been read; a
        // repeated key keeps its last value.
        return AddressCheckBody(
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            withdrawAddress = withdrawAddress ?: throw Util.missingProperty("withdrawAddress",
                "withdraw_address", reader),
            addressType = addressType
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AddressCheckBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value.coin)
        writer.name("withdraw_address")
        stringAdapter.toJson(writer, value.withdrawAddress)
        writer.name("address_type")
        nullableStringAdapter.toJson(writer, value.addressType)
        writer.endObject()
    }
}

/*
 * Converts DeleteAccountBean to and from a JSON object keyed amount, currency and date, using one
 * shared nullable String adapter for all three. fromJson gathers each known key into a local,
 * skips any other key and builds the bean at the end; toJson writes the three keys in fixed order.
 */
package com.dallavan.pool.model.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeleteAccountBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteAccountBean>() {
    /**
     * selectName returns an index into this list, so when branches 0, 1 and 2 depend on this exact
     * key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency", "date")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "amount")

    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("DeleteAccountBean")
            .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): DeleteAccountBean {
        reader.beginObject()
        // A key that never appears leaves its local null, so the bean gets null there instead of
        // parsing failing.
        var amount: String? = null
        var currency: String? = null
        var date: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = this.nullableStringAdapter.fromJson(reader)
                1 -> currency = this.nullableStringAdapter.fromJson(reader)
                2 -> date = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // For an unmatched key selectName gives -1 without consuming the name, so both
                    // the name and its value are skipped before looping again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeleteAccountBean(amount, currency, date)
    }

    override fun toJson(writer: JsonWriter, value_: DeleteAccountBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        this.nullableStringAdapter.toJson(writer, value_.amount)
        writer.name("currency")
        this.nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("date")
        this.nullableStringAdapter.toJson(writer, value_.date)
        writer.endObject()
    }
}

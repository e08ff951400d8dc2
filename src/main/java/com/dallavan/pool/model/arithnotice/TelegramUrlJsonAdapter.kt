/*
 * Converts TelegramUrl to and from a JSON object with a single url key. Reading skips any other
 * key and keeps the last url seen. It builds the object only after the closing brace.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TelegramUrlJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TelegramUrl>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "url")

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for the class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TelegramUrl").append(')') }

    override fun fromJson(reader: JsonReader): TelegramUrl {
        var url: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for url is rejected immediately.
                0 -> url = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without url, such as {}, fails here with a missing-property error.
        return TelegramUrl(
                url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TelegramUrl?) {
        if (value == null) {
            // Writing a null value is refused; wrap with nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}

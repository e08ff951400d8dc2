/*
 * Converts WalletNotice to and from a JSON object with a single string field, "notice". fromJson
 * records in bit 0 of a mask whether "notice" was read. It throws if that field is explicitly null
 * and skips any other names. If the field was missing, it builds the object by reflection through
 * Kotlin's default-argument constructor, so notice gets its declared default. toJson always writes
 * the field.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalletNoticeJsonAdapter(moshi: Moshi) : JsonAdapter<WalletNotice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notice")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "notice")

    /**
     * Cached default-argument constructor; volatile so that a lookup stored by one thread is seen
     * by others.
     */
    @Volatile
    private var constructorRef: Constructor<WalletNotice>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("WalletNotice").append(')') }

    override fun fromJson(reader: JsonReader): WalletNotice {
        var notice: String? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    notice = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("notice", "notice", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input {} leaves the mask at -1, so the reflective path runs; {"notice":"x"} gives
        // 0xfffffffe and the direct constructor.
        return if (mask0 == 0xfffffffe.toInt()) {
            WalletNotice(
                notice = notice!!
            )
        } else {
            val constructor = this.constructorRef ?:
            WalletNotice::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            constructor.newInstance(notice, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WalletNotice?) {
        // A null value throws here, so callers that need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notice")
        stringAdapter.toJson(writer, value_.notice)
        writer.endObject()
    }
}

/*
 * Reads and writes RecoveryNoticeBody as a JSON object with "key", "coin" and "value", using one
 * string adapter for both text fields. fromJson matches names against a prebuilt options list,
 * stores each value read and clears one bit per field in a mask. An explicit JSON null for any
 * field throws rather than falling back to a default. When every field arrived the primary
 * constructor is called; otherwise a reflective default-argument constructor, cached after its
 * first lookup, fills the missing ones. toJson writes all three fields in a fixed order.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecoveryNoticeBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RecoveryNoticeBody>() {
    /**
     * selectName returns the index into this list: 0 for key, 1 for coin, 2 for value, and -1 for
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "coin", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "key")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<RecoveryNoticeBody>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("RecoveryNoticeBody").append(')') }

    override fun fromJson(reader: JsonReader): RecoveryNoticeBody {
        var key: String? = null
        var coin: String? = null
        var value: Boolean? = false
        // Bits 0, 1 and 2 stand for key, coin and value; a bit still set after parsing means that
        // field was absent.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("key", "key", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    coin = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("coin", "coin", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    value = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("value__", "value", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all three fields clears bits 0 to 2, giving 0xfffffff8. If only key and value
        // arrive, the mask is 0xfffffffa with bit 1 still set, and the reflective call below gives
        // coin its default empty string.
        return if (mask0 == 0xfffffff8.toInt()) {
            RecoveryNoticeBody(
                key = key!!,
                coin = coin!!,
                value = value!!
            )
        } else {
            val constructor = this.constructorRef ?:
            RecoveryNoticeBody::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Fields not read are passed as null or false placeholders, and the mask tells the
            // constructor to ignore them.
            constructor.newInstance(key, coin, value, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecoveryNoticeBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("value")
        booleanAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}

/*
 * Converts TelegramBindBean to and from JSON objects. Reading scans the object into nullable
 * locals and builds the bean only after the closing brace. So an explicit JSON null fails at once,
 * while a missing key fails only at the end. Writing always emits all three keys in a fixed order.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TelegramBindBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TelegramBindBean>() {

    /**
     * selectName returns an index into this list, so its order must match the branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hash_remind",
            "is_bind", "user_name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "hashRemind")

    /**
     * stringAdapter serves both string fields; this one serves the primitive boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isBind")

    /**
     * Capacity 38 is the exact length: 21 for the prefix, 16 for the class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TelegramBindBean").append(')') }

    override fun fromJson(reader: JsonReader): TelegramBindBean {
        var hashRemind: String? = null
        var isBind: Boolean? = null
        var userName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> hashRemind = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hashRemind", "hash_remind", reader)
                1 -> isBind = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isBind", "is_bind", reader)
                2 -> userName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userName", "user_name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"is_bind":true,"user_name":"a"} arrives with hashRemind null and throws a
        // missing-property error naming both hashRemind and hash_remind.
        return TelegramBindBean(
                hashRemind = hashRemind ?: throw Util.missingProperty("hashRemind", "hash_remind", reader),
                isBind = isBind ?: throw Util.missingProperty("isBind", "is_bind", reader),
                userName = userName ?: throw Util.missingProperty("userName", "user_name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TelegramBindBean?) {
        if (value == null) {
            // Null beans are refused; callers writing nullable values must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hash_remind")
        stringAdapter.toJson(writer, value.hashRemind)
        writer.name("is_bind")
        booleanAdapter.toJson(writer, value.isBind)
        writer.name("user_name")
        stringAdapter.toJson(writer, value.userName)
        writer.endObject()
    }
}

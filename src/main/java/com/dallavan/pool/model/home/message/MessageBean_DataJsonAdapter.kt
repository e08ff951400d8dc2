/*
 * Converts JSON objects with the keys content, id, is_check, time, title and user_id to and from
 * MessageBean.Data using Moshi. fromJson matches each key against a fixed Options table and hands
 * each value to a per-type adapter taken from the Moshi instance. It builds the object only after
 * the closing brace, once every field has been seen. toJson writes all six keys in a fixed order
 * through the same adapters.
 */
package com.dallavan.pool.model.home.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

class MessageBean_DataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageBean.Data>() {
    /**
     * The order of these names fixes the indices that selectName returns, so content is 0 and
     * user_id is 5; reordering this list means reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "id", "is_check",
            "time", "title", "user_id")

    /**
     * One String adapter is shared by content, id, title and user_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "content")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isCheck")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "time")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MessageBean.Data").append(')')
    }

    /**
     * Each field starts as null so that null means not yet seen; a key that appears twice keeps
     * its last value.
     */
    override fun fromJson(reader: JsonReader): MessageBean.Data {
        var content: String? = null
        var id: String? = null
        var isCheck: Boolean? = null
        var time: Long? = null
        var title: String? = null
        var userId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for any key not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well, or the next pass of the loop would read
                    // it as a name.
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null fails here with unexpectedNull; a key that
                    // is absent is reported later by missingProperty.
                    content = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("content", "content", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    isCheck = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isCheck", "is_check", reader)
                }
                3 -> {
                    time = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("time", "time", reader)
                }
                4 -> {
                    title = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("title", "title", reader)
                }
                5 -> {
                    userId = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("userId", "user_id", reader)
                }
            }
        }
        reader.endObject()
        // Any field still null at this point throws missingProperty for the first such field in
        // argument order; for example, a body with only content and id fails on isCheck.
        return MessageBean.Data(
                content = content
                        ?: throw Util.missingProperty("content", "content", reader),
                id = id ?:
                        throw Util.missingProperty("id", "id", reader),
                isCheck = isCheck ?: throw
                        Util.missingProperty("isCheck", "is_check", reader),
                time = time ?: throw
                        Util.missingProperty("time", "time", reader),
                title = title ?: throw
                        Util.missingProperty("title", "title", reader),
                userId = userId ?: throw
                        Util.missingProperty("userId", "user_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessageBean.Data?) {
        if (value_ == null) {
            // A null value is refused rather than written as JSON null, so callers that need null
            // must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is always written, in the same order as the options table.
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("is_check")
        booleanAdapter.toJson(writer, value_.isCheck)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }
}

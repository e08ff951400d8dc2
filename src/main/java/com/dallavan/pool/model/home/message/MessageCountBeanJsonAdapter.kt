/*
 * Reads and writes MessageCountBean as a JSON object with the keys result and message_check
 * through Moshi. fromJson collects each key into a nullable local. It rejects explicit nulls as
 * they are read and missing keys after the object closes. toJson writes both keys in a fixed
 * order.
 */
package com.dallavan.pool.model.home.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

class MessageCountBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageCountBean>() {
    /**
     * Index 0 is result and index 1 is message_check, matching the branches of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "message_check")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "result")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "messageCheck")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MessageCountBean").append(')')
    }

    override fun fromJson(reader: JsonReader): MessageCountBean {
        var result: Int? = null
        var messageCheck: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values, so extra fields in
            // the body are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                }
                1 -> {
                    messageCheck = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("messageCheck", "message_check", reader)
                }
            }
        }
        reader.endObject()
        // For example, {"result": 3} ends the loop with messageCheck still null, so
        // missingProperty is thrown for messageCheck.
        return MessageCountBean(
                result = result ?: throw Util.missingProperty("result", "result", reader),
                messageCheck = messageCheck ?: throw Util.missingProperty("messageCheck",
                        "message_check", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessageCountBean?) {
        // Writing null is refused; use nullSafe() when a null bean must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        intAdapter.toJson(writer, value_.result)
        writer.name("message_check")
        booleanAdapter.toJson(writer, value_.messageCheck)
        writer.endObject()
    }
}

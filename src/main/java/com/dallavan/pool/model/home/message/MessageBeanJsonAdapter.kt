/*
 * Converts between JSON objects and MessageBean values for Moshi. fromJson matches each key
 * against the options table, keeps each value in a local, and builds the bean after the closing
 * brace. It fails if any of the six keys is absent or null. toJson writes all six back under the
 * same keys. Each list entry is handled by the adapter Moshi resolves for MessageBean.Data, so the
 * entry rules live in that element adapter.
 */
package com.dallavan.pool.model.home.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class MessageBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessageBean>() {
    /**
     * The index order here must match fromJson's when branches, from 0 for count through 5 for
     * total_page.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "curr_page", "data", "has_next", "total",
        "total_page")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    /**
     * Types.newParameterizedType builds the List<Data> type at runtime, because a class literal
     * cannot carry the element type. Moshi then reads each element with the adapter for
     * MessageBean.Data.
     */
    private val listOfDataAdapter: JsonAdapter<List<MessageBean.Data>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MessageBean.Data::class.java), emptySet(), "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasNext")

    /**
     * All six fields are required, so every local gets both checks: a JSON null fails while
     * reading, and a missing key fails when the bean is built. An unknown key is skipped with its
     * value.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun fromJson(reader: JsonReader): MessageBean {
        reader.beginObject()
        var count: Int? = null
        var currPage: Int? = null
        var data_: List<MessageBean.Data>? = null
        var hasNext: Boolean? = null
        var total: Int? = null
        var totalPage: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> currPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currPage", "curr_page", reader)
                // An empty array is accepted and gives an empty list; only null or a missing key
                // fails.
                2 -> data_ = listOfDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                3 -> hasNext = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNext", "has_next", reader)
                4 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                5 -> totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage", "total_page", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in argument order, so if both are absent, count is named
        // before currPage.
        return MessageBean(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MessageBean?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.currPage)
        writer.name("data")
        listOfDataAdapter.toJson(writer, value_.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value_.totalPage)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for "MessageBean" and 1
     * for ")".
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MessageBean").append(')')
    }
}

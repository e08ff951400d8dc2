/*
 * Converts PledgeOrderBean to and from a JSON object for Moshi. The constructor asks the given
 * Moshi once for adapters for Int, Boolean and List<PledgeOrder>, and both directions reuse them.
 * fromJson matches each key to an index in the options table and keeps values in nullable locals.
 * It builds the bean only after the object closes, so all six keys must be present and non-null.
 * toJson writes the same six keys in a fixed order.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PledgeOrderBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PledgeOrderBean>() {
    /**
     * selectName returns a position in this list, and that position picks the branch in fromJson,
     * so the names and the branch numbers must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "curr_page", "data", "has_next", "total",
        "total_page")
    /**
     * One Int adapter serves count, curr_page, total and total_page.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")
    /**
     * Each list element is decoded by whatever adapter this Moshi gives for PledgeOrder.
     */
    private val listOfPledgeOrderAdapter: JsonAdapter<List<PledgeOrderBean.PledgeOrder>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PledgeOrderBean.PledgeOrder::class.java), emptySet(), "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasNext")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PledgeOrderBean").append(')')
    }

    override fun fromJson(reader: JsonReader): PledgeOrderBean {
        reader.beginObject()
        var count: Int? = null
        var currPage: Int? = null
        var data_: List<PledgeOrderBean.PledgeOrder>? = null
        var hasNext: Boolean? = null
        var total: Int? = null
        var totalPage: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1; skipping both the name and the value lets extra fields
                    // pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws at once instead of leaving the local unset; a repeated
                    // key just overwrites the earlier value.
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                        "count", reader)
                }
                1 -> {
                    currPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currPage",
                        "curr_page", reader)
                }
                2 -> {
                    data_ = listOfPledgeOrderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                }
                3 -> {
                    hasNext = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNext",
                        "has_next", reader)
                }
                4 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                }
                5 -> {
                    totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
                        "total_page", reader)
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null and throws here, so {"count":1} fails on
        // curr_page.
        return PledgeOrderBean(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader)
        )
    }

    /**
     * The adapter rejects null itself; callers that need to write null must wrap it with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PledgeOrderBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.currPage)
        writer.name("data")
        listOfPledgeOrderAdapter.toJson(writer, value_.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value_.totalPage)
        writer.endObject()
    }
}

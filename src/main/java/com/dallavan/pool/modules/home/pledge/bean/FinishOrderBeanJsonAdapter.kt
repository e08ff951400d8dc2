/*
 * Converts FinishOrderBean to and from JSON for Moshi, which finds this adapter by its name
 * because the class asks for a generated adapter. fromJson walks the object key by key and matches
 * each key against a fixed option table. It keeps the decoded values in local nullable slots and
 * builds the bean only after the object closes. toJson writes the six keys back in one fixed order
 * and hands the order list to a list adapter that Moshi resolves for OrderItem.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class FinishOrderBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FinishOrderBean>() {
    /**
     * The index in this table is what selectName returns, so its order must match the when
     * branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total_page", "total", "has_next",
        "curr_page", "count", "data"
    )
    /**
     * One Int adapter serves total_page, total, curr_page and count alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "totalPage")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "hasNext")
    private val listOfOrderItemAdapter: JsonAdapter<List<FinishOrderBean.OrderItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FinishOrderBean.OrderItem::class.java), emptySet(),
            "data")

    /**
     * Capacity 37 is the exact length of the result: 21 for the prefix, 15 for the class name and
     * 1 for the bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("FinishOrderBean").append(')')
    }

    override fun fromJson(reader: JsonReader): FinishOrderBean {
        var _reader = reader
        _reader.beginObject()
        var totalPage: Int? = null
        var total: Int? = null
        var hasNext: Boolean? = null
        var currPage: Int? = null
        var count: Int? = null
        var data: List<FinishOrderBean.OrderItem>? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(this.options)) {
                // A key that is present but null throws here, while an absent key throws only
                // after the loop; a repeated key simply overwrites the earlier value.
                0 -> totalPage = this.intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                    "totalPage",
                    "total_page",
                    _reader)
                1 -> total = this.intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("total", "total", _reader)
                2 -> hasNext = this.booleanAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("hasNext",
                    "has_next",
                    _reader)
                3 -> currPage = this.intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull(
                    "currPage",
                    "curr_page",
                    _reader)
                4 -> count = this.intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("count", "count", _reader)
                5 -> data = this.listOfOrderItemAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("data_",
                    "data",
                    _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // An unknown key such as "extra" gives -1, and both its name and its whole
                    // value are skipped so the reader stays aligned on the next key.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Example: an object lacking "count" leaves count null, so missingProperty throws and no
        // bean is built.
        return  FinishOrderBean(
            totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", _reader),
            total = total ?: throw Util.missingProperty("total", "total", _reader),
            hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", _reader),
            currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", _reader),
            count = count ?: throw Util.missingProperty("count", "count", _reader),
            data = data ?: throw Util.missingProperty("data_", "data", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FinishOrderBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_page")
        this.intAdapter.toJson(writer, value_.totalPage)
        writer.name("total")
        this.intAdapter.toJson(writer, value_.total)
        writer.name("has_next")
        this.booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("curr_page")
        this.intAdapter.toJson(writer, value_.currPage)
        writer.name("count")
        this.intAdapter.toJson(writer, value_.count)
        writer.name("data")
        this.listOfOrderItemAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}

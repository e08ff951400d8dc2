/*
 * Moshi adapter that reads and writes CallBoardBean as a JSON object with six keys. The
 * constructor fetches Int, Boolean and List<DataBean> adapters from the Moshi instance once and
 * reuses them for every call. fromJson collects each key into a nullable local and builds the bean
 * only when all six were seen. No defaults constructor is involved, because every property must
 * come from the JSON. toJson writes the six keys in the same order as the key table.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CallBoardBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CallBoardBean>() {
    /**
     * The position of each name here is the branch number in the when of fromJson, so the two must
     * stay in the same order.
     */
    private val options: JsonReader.Options
    /**
     * Shared by count, currPage, total and totalPage.
     */
    private val intAdapter: JsonAdapter<Int>
    private val listOfDataBeanAdapter: JsonAdapter<List<CallBoardBean.DataBean>>
    private val booleanAdapter: JsonAdapter<Boolean>

    init {
        val options = JsonReader.Options.of(
            "count", "curr_page", "data", "has_next",
            "total", "total_page"
        )
        this.options = options
        val intAdapter = moshi.adapter<Int>(
            Int::class.java, emptySet(), "count"
        )
        this.intAdapter = intAdapter
        // MutableList::class.java is java.util.List, so this asks Moshi for a List adapter whose
        // elements are decoded by whatever adapter Moshi resolves for DataBean.
        val listOfDataBeanAdapter = moshi.adapter<List<CallBoardBean.DataBean>>(
            Types.newParameterizedType(
                MutableList::class.java,
                CallBoardBean.DataBean::class.java
            ), emptySet(), "data"
        )
        this.listOfDataBeanAdapter = listOfDataBeanAdapter
        val booleanAdapter = moshi.adapter<Boolean>(
            Boolean::class.java, emptySet(),
            "hasNext"
        )
        this.booleanAdapter = booleanAdapter
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CallBoardBean)"
    }

    override fun fromJson(reader: JsonReader): CallBoardBean {
        // All locals start null, which is how the end of fromJson tells an absent key from one
        // that was read; no placeholder values or mask are needed.
        var count: Int? = null
        var currPage: Int? = null
        var data: List<CallBoardBean.DataBean>? = null
        var hasNext: Boolean? = null
        var total: Int? = null
        var totalPage: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws via Util.unexpectedNull. A repeated key overwrites
                // the earlier value.
                0 -> count = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> currPage = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("currPage", "curr_page", reader)
                // Error messages label this property data_ rather than data.
                2 -> data = listOfDataBeanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
                3 -> hasNext = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasNext", "has_next", reader)
                4 -> total = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total", reader)
                5 -> totalPage = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalPage", "total_page", reader)
            }
        }
        reader.endObject()
        // Any key still missing throws via Util.missingProperty. For example, a response without
        // total_page fails as a whole rather than yielding a partial object.
        return CallBoardBean(
            count ?: throw Util.missingProperty("count", "count", reader),
            currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
            data ?: throw Util.missingProperty("data_", "data", reader),
            hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
            total ?: throw Util.missingProperty("total", "total", reader),
            totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader),
        )
    }

    /**
     * Writes every property, including the whole data list through the list adapter. A null value_
     * throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CallBoardBean?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.currPage)
        writer.name("data")
        listOfDataBeanAdapter.toJson(writer, value_.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value_.totalPage)
        writer.endObject()
    }
}

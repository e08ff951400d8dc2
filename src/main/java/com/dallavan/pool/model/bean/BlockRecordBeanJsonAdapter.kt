/*
 * Converts BlockRecordBean to and from a JSON object with six keys. fromJson matches each key to
 * an index in the options table and keeps the values in nullable locals. It skips unknown keys,
 * then builds the bean, failing if any key was absent or explicitly null. toJson writes the six
 * keys back in a fixed order. It delegates numbers, booleans and the Data list to adapters
 * obtained from Moshi once, at construction.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class BlockRecordBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockRecordBean>() {
    /**
     * Key order here must match indices 0 to 5 in fromJson; "has_next" sits at index 3, so moving
     * it would send its value into a different variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "count", "curr_page","data", "has_next", "total", "total_page")
    /**
     * One Int adapter serves count, currPage, total and totalPage.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "count")
    /**
     * The parameterized List<Data> type lets Moshi decode each array element with Data's own
     * adapter.
     */
    private val listOfDataAdapter: JsonAdapter<List<BlockRecordBean.Data>> = moshi.adapter<List<BlockRecordBean.Data>>(Types.newParameterizedType(List::class.java, BlockRecordBean.Data::class.java),
        emptySet(), "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasNext")
    @kotlin.Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BlockRecordBean {
        // Null marks a key not yet seen, since 0 or false could be real values.
        var count: Int? = null
        var currPage: Int? = null
        var data: List<BlockRecordBean.Data>? = null
        var hasNext: Boolean? = null
        var total: Int? = null
        var totalPage: Int? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null, as in {"count": null}, fails here with unexpectedNull, whereas a
                // missing key fails later with missingProperty.
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> currPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currPage", "curr_page", reader)
                2 -> data = listOfDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                3 -> hasNext = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNext", "has_next", reader)
                4 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                5 -> totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage", "total_page", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a nested object or array whole, leaving the reader at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BlockRecordBean(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
            hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader)
        )
    }

    @kotlin.Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: BlockRecordBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed, so a round trip reorders keys and drops any unknown ones that
        // were read earlier.
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value.currPage)
        writer.name("data")
        listOfDataAdapter.toJson(writer, value.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value.totalPage)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BlockRecordBean)".replace("BlockRecordBean", "BlockRecordBean")
    }
}

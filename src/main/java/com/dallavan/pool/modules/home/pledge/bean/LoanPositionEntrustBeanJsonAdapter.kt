/*
 * Reads and writes LoanPositionEntrustBean as a JSON object with the keys total_page, total,
 * has_next, curr_page, count and data. fromJson scans the keys once into nullable locals and skips
 * unknown ones. It constructs the bean only after endObject, and throws if any of the six keys is
 * absent or null. toJson writes all six in a fixed order. Int and boolean values go through
 * primitive adapters from the supplied Moshi, and the data array goes through a Moshi List adapter
 * that decodes each element as a LoanPositionEntrustItem.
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
class LoanPositionEntrustBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoanPositionEntrustBean>() {
    /**
     * Index n here is the value selectName yields for that key, and branch n in fromJson handles
     * it. The two lists must be edited together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_page", "total",
            "has_next", "curr_page", "count", "data")

    /**
     * This adapter is shared by the four int properties: totalPage, total, currPage and count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "totalPage")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasNext")

    /**
     * Built from a parameterized List type so that Moshi resolves an element adapter for the item
     * class. An empty JSON array decodes to an empty list, which passes the null checks.
     */
    private val listOfLoanPositionEntrustItemAdapter: JsonAdapter<List<LoanPositionEntrustBean.LoanPositionEntrustItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    LoanPositionEntrustBean.LoanPositionEntrustItem::class.java), emptySet(),
                    "data")

    override fun fromJson(reader: JsonReader): LoanPositionEntrustBean {
        var totalPage: Int? = null
        var total: Int? = null
        var hasNext: Boolean? = null
        var currPage: Int? = null
        var count: Int? = null
        var data: List<LoanPositionEntrustBean.LoanPositionEntrustItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // When selectName finds no match, it returns -1 without consuming the name. The -1
            // branch therefore skips both the name and its value before hasNext moves on.
            when (reader.selectName(options)) {
                0 -> totalPage = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("totalPage", "total_page", reader)
                1 -> total = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("total", "total", reader)
                2 -> hasNext = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("hasNext", "has_next", reader)
                3 -> currPage = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("currPage", "curr_page", reader)
                4 -> count = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("count", "count", reader)
                // Error messages here name the property data_ rather than data, while the JSON key
                // they report is still data.
                5 -> data = listOfLoanPositionEntrustItemAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoanPositionEntrustBean(
            totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
            currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoanPositionEntrustBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_page")
        intAdapter.toJson(writer, value_.totalPage)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.currPage)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("data")
        listOfLoanPositionEntrustItemAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * The capacity of 45 is exact: the 21-character prefix, the 23-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LoanPositionEntrustBean").append(')')
    }
}

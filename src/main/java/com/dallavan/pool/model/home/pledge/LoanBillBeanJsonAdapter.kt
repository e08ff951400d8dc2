/*
 * Converts LoanBillBean to and from a JSON object with snake_case keys. fromJson reads the object
 * in one pass: it stores each known key in a nullable local and skips unknown keys. It then builds
 * the bean, and fails if any of the six keys never appeared. toJson writes all six keys in a fixed
 * order, using child adapters taken from the Moshi instance at construction.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dallavan.pool.model.home.pledge.LoanBillBean.LoanBill

import com.squareup.moshi.internal.Util

class LoanBillBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoanBillBean>() {
    /**
     * Each name's index here is its branch number in fromJson's when. Reordering or inserting
     * names shifts that mapping, so for example swapping count and total would store total in
     * count.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "count", "curr_page", "data", "has_next", "total",
        "total_page"
    )

    /**
     * This one adapter is shared by all four Int keys: count, curr_page, total and total_page.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java, emptySet(),
        "count"
    )

    /**
     * The type is built as a parameterized List<LoanBill> so the element type is kept and each
     * item is decoded as a LoanBill.
     */
    private val listOfLoanBillAdapter: JsonAdapter<List<LoanBill>> =
        moshi.adapter<List<LoanBill>>(
            Types.newParameterizedType(List::class.java, LoanBill::class.java),
            emptySet(), "data"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(), "hasNext"
    )

    /**
     * Each local starts as null, so a null after the loop means the key was absent. A repeated key
     * simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): LoanBillBean {
        var count: Int? = null
        var currPage: Int? = null
        var data_: List<LoanBill>? = null
        var hasNext: Boolean? = null
        var total: Int? = null
        var totalPage: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null fails here at once with
                // unexpectedNull. This is separate from the missing-key check done later.
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> currPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currPage", "curr_page", reader)
                2 -> data_ = listOfLoanBillAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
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
        // A key that was never seen leaves its local null and throws missingProperty. For example,
        // a body without has_next fails even if every other field is valid.
        return LoanBillBean(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader),
            hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader)
        )
    }

    /**
     * A null value is rejected rather than written as JSON null. Keys are written in the same
     * order as options.
     */
    override fun toJson(writer: JsonWriter, value: LoanBillBean?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value.currPage)
        writer.name("data")
        listOfLoanBillAdapter.toJson(writer, value.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value.totalPage)
        writer.endObject()
    }

    /**
     * Capacity 34 is exactly the result length: 21 characters for the prefix, 12 for LoanBillBean
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoanBillBean").append(')')
    }
}

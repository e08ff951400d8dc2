/*
 * Converts PledgeRepaymentBean to and from JSON by reading the six page keys through an options
 * table and handing each value to a Moshi adapter for Int, Boolean or the record list. Reading
 * requires every key to be present with a non-null value. Writing emits all six keys in a fixed
 * order.
 */
package com.dallavan.pool.model.home.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.io.IOException

class PledgeRepaymentBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PledgeRepaymentBean>() {
    /**
     * The order of these names fixes the indexes that selectName returns and that the when
     * branches in fromJson match, so reordering names without the branches would assign values to
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "curr_page", "data",
        "has_next", "total", "total_page")

    /**
     * One Int adapter is shared by count, currPage, total and totalPage.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "count")

    /**
     * Built for List<PledgeRepayment>, so parsing of each record is delegated to the adapter Moshi
     * supplies for that element type.
     */
    private val listOfPledgeRepaymentAdapter:
        JsonAdapter<List<PledgeRepaymentBean.PledgeRepayment>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                PledgeRepaymentBean.PledgeRepayment::class.java), emptySet(), "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasNext")

    /**
     * A capacity of 41 is the exact length of the text: 21 for the prefix, 19 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PledgeRepaymentBean").append(')')
        }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PledgeRepaymentBean {
        // Each field starts as null so that a null after the loop means the key never appeared; a
        // key present with a null value already fails inside the loop.
        var count: Int? = null
        var currPage: Int? = null
        var data_: List<PledgeRepaymentBean.PledgeRepayment>? = null
        var hasNext: Boolean? = null
        var total: Int? = null
        var totalPage: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> count = intAdapter.fromJson(reader) ?: throw unexpectedNull("count", "count",
                    reader)
                1 -> currPage = intAdapter.fromJson(reader) ?: throw unexpectedNull("currPage",
                    "curr_page", reader)
                2 -> data_ = listOfPledgeRepaymentAdapter.fromJson(reader) ?: throw
                    unexpectedNull("data_", "data", reader)
                3 -> hasNext = booleanAdapter.fromJson(reader) ?: throw
                    unexpectedNull("hasNext", "has_next", reader)
                4 -> total = intAdapter.fromJson(reader) ?: throw unexpectedNull("total", "total",
                    reader)
                5 -> totalPage = intAdapter.fromJson(reader) ?: throw unexpectedNull("totalPage",
                    "total_page", reader)
            }
        }
        reader.endObject()
        // A field still null here was absent, and missingProperty names both the property and the
        // JSON key. Duplicate keys simply overwrite the earlier value.
        return PledgeRepaymentBean(
            count = count ?: throw missingProperty("count", "count", reader),
            currPage = currPage ?: throw missingProperty("currPage", "curr_page", reader),
            data = data_ ?: throw missingProperty("data_", "data", reader),
            hasNext = hasNext ?: throw missingProperty("hasNext", "has_next", reader),
            total = total ?: throw missingProperty("total", "total", reader),
            totalPage = totalPage ?: throw missingProperty("totalPage", "total_page", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: PledgeRepaymentBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output uses JSON key names rather than property names, so a written page can be read
        // back through fromJson.
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.currPage)
        writer.name("data")
        listOfPledgeRepaymentAdapter.toJson(writer, value_.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value_.totalPage)
        writer.endObject()
    }
}

/*
 * Reads and writes ColumnsResp as a JSON object whose "columns" key holds a list. A Moshi list
 * adapter converts that list, passing each element to the adapter Moshi finds for
 * ColumnConfigBean. Unknown keys are skipped.
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ColumnsRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColumnsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("columns")

    private val listOfColumnConfigBeanAdapter: JsonAdapter<List<ColumnConfigBean>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ColumnConfigBean::class.java,
            ),
            emptySet(),
            "columns",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ColumnsResp)"

    override fun fromJson(reader: JsonReader): ColumnsResp {
        reader.beginObject()
        // The list starts empty, so a missing "columns" key gives an empty list, while "columns":
        // null throws.
        var columns: List<ColumnConfigBean> = emptyList()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated "columns" key replaces the earlier list.
                    columns =
                        listOfColumnConfigBeanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "columns",
                            "columns",
                            reader,
                        )
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so it is skipped explicitly
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ColumnsResp(
            columns = columns,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ColumnsResp?,
    ) {
        // toJson rejects null; use nullSafe() for nullable values.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("columns")
        listOfColumnConfigBeanAdapter.toJson(writer, value.columns)
        writer.endObject()
    }
}

/*
 * Converts SaveColumnsReq to and from a JSON object with one required "columns" array, using a
 * list adapter for ColumnCheckItem that it obtains from Moshi once. fromJson walks the object's
 * keys and keeps only "columns", then builds the request. toJson writes that one field.
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SaveColumnsReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaveColumnsReq>() {
    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SaveColumnsReq").append(')')
    }

    /**
     * selectName returns 0 for "columns" and -1 for any other key, which is what the when branches
     * below expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("columns")

    private val listOfColumnCheckItemAdapter: JsonAdapter<List<ColumnCheckItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ColumnCheckItem::class.java),
            emptySet(), "columns")

    public override fun fromJson(reader: JsonReader): SaveColumnsReq {
        var columns: List<ColumnCheckItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "columns" appears twice, the later value overwrites the earlier one; an
                // explicit JSON null throws at once.
                0 -> columns = listOfColumnCheckItemAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("columns", "columns", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "columns" key throws here, after the object is closed, because the property
        // has no default.
        return SaveColumnsReq(
            columns = columns ?: throw Util.missingProperty("columns", "columns", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: SaveColumnsReq?) {
        // A null request cannot be written by this adapter directly.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("columns")
        listOfColumnCheckItemAdapter.toJson(writer, value.columns)
        writer.endObject()
    }
}

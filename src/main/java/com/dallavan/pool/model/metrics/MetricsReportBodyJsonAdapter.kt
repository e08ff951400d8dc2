/*
 * Converts between JSON objects and MetricsReportBody, whose one "data" key holds a list of
 * MetricsItem. Reading passes that value to a Moshi list adapter and skips every other key.
 * Writing emits only "data" through the same adapter.
 */
package com.dallavan.pool.model.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class MetricsReportBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MetricsReportBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Built once from the shared Moshi instance; each item is converted by whatever adapter Moshi
     * resolves for MetricsItem.
     */
    private val listOfMetricsItemAdapter: JsonAdapter<List<MetricsItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MetricsItem::class.java,
            ),
            emptySet(),
            "data",
        )

    override fun toString(): String = "GeneratedJsonAdapter(MetricsReportBody)"

    override fun fromJson(reader: JsonReader): MetricsReportBody {
        reader.beginObject()
        var data: List<MetricsItem>? = null

        while (reader.hasNext()) {
            // A repeated "data" key replaces the earlier list, while an explicit JSON null throws.
            when (reader.selectName(options)) {
                0 -> {
                    data =
                        listOfMetricsItemAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "data_",
                            "data",
                            reader,
                        )
                }

                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The key is required: an empty object {} gets through the loop and fails here.
        return MetricsReportBody(
            data =
                data ?: throw missingProperty(
                    "data_",
                    "data",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MetricsReportBody?,
    ) {
        // Null values are rejected; callers wrap this adapter with nullSafe() to write them.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        listOfMetricsItemAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}

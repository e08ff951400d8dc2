/*
 * Reads and writes ColumnCheckItem as a JSON object with "key" and "checked". fromJson collects
 * each known key into a nullable local and skips unknown keys. It builds the item only after the
 * object closes, so a missing or null value throws instead of falling back to a default. toJson
 * writes both keys in a fixed order.
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ColumnCheckItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColumnCheckItem>() {
    /**
     * Option indices 0 and 1 are the branch numbers in fromJson, so this order and the when cases
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key",
        "checked",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "key",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "checked",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ColumnCheckItem)"

    override fun fromJson(reader: JsonReader): ColumnCheckItem {
        reader.beginObject()
        var key: String? = null
        // Null means the key has not been seen yet, which lets the final check tell a missing key
        // apart.
        var checked: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "key",
                            "key",
                            reader,
                        )
                }

                1 -> {
                    checked =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "checked",
                            "checked",
                            reader,
                        )
                }

                -1 -> {
                    // Consumes the unknown name and its whole value, including nested objects or
                    // arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in order, so an object lacking both keys reports only "key".
        return ColumnCheckItem(
            key =
                key ?: throw missingProperty(
                    "key",
                    "key",
                    reader,
                ),
            checked =
                checked ?: throw missingProperty(
                    "checked",
                    "checked",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ColumnCheckItem?,
    ) {
        // Null is rejected; wrap with nullSafe() to write it.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("checked")
        booleanAdapter.toJson(writer, value.checked)
        writer.endObject()
    }
}

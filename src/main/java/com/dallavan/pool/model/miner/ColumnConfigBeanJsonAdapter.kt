/*
 * Reads and writes ColumnConfigBean as a JSON object with "key", "selectable" and "checked", all
 * optional. fromJson seeds its locals with the same defaults as the class, overwrites them as
 * known keys arrive and skips the rest. So {} yields key "", selectable true and checked false.
 * toJson always writes all three keys.
 */
package com.dallavan.pool.model.miner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ColumnConfigBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColumnConfigBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key",
        "selectable",
        "checked",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "key",
        )

    /**
     * This one boolean adapter serves both "selectable" and "checked".
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "selectable",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ColumnConfigBean)"

    override fun fromJson(reader: JsonReader): ColumnConfigBean {
        reader.beginObject()
        // These starting values repeat the class defaults. If the defaults in ColumnConfigBean
        // change, these must change too, or beans read from JSON will differ from ones built in
        // code.
        var key: String = ""
        var selectable: Boolean = true
        var checked: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null still throws; only an absent key
                    // keeps its default.
                    key =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "key",
                            "key",
                            reader,
                        )
                }

                1 -> {
                    selectable =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "selectable",
                            "selectable",
                            reader,
                        )
                }

                2 -> {
                    checked =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "checked",
                            "checked",
                            reader,
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match the constructor's key,
        // selectable, checked.
        return ColumnConfigBean(key, selectable, checked)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ColumnConfigBean?,
    ) {
        // Null values are rejected; wrap this adapter with nullSafe() to write them.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("selectable")
        booleanAdapter.toJson(writer, value.selectable)
        writer.name("checked")
        booleanAdapter.toJson(writer, value.checked)
        writer.endObject()
    }
}

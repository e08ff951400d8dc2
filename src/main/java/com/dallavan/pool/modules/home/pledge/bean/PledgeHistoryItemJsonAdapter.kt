/*
 * Converts PledgeHistoryItem to and from JSON. fromJson walks the object key by key, using the
 * options index to pick the target local and the String or Long adapter to decode it, and it skips
 * unknown keys. When the object ends, all seven properties must have been seen, or a
 * missing-property exception is thrown. toJson writes the seven keys back in declaration order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [com.squareup.moshi.JsonAdapter] for [PledgeHistoryItem].
 */
class PledgeHistoryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PledgeHistoryItem>() {
    /**
     * The indices 0 to 6 that selectName returns follow this order and drive the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "coin",
        "create_time",
        "business",
        "business_name",
        "change",
        "after",
    )

    /**
     * All six String properties share this adapter; id is only the first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "id")

    /**
     * Uses the primitive long type, which matches the non-null Long createTime property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        setOf(), "createTime")

    /**
     * Capacity 39 equals 21 prefix characters, 17 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PledgeHistoryItem").append(')')
    }

    override fun fromJson(reader: JsonReader): PledgeHistoryItem {
        var id: String? = null
        var coin: String? = null
        // The Long is boxed so that null can mean not yet seen, distinct from a real value of 0.
        var createTime: Long? = null
        var business: String? = null
        var businessName: String? = null
        var change: String? = null
        var after: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"id":"7","extra":true,...} matches id at index 0; extra then yields -1
            // and is skipped.
            when (reader.selectName(options)) {
                0 ->
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 ->
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                    "coin", reader)

                2 ->
                    createTime = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createTime", "create_time", reader)

                3 ->
                    business = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("business", "business", reader)

                4 ->
                    businessName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("businessName", "business_name", reader)

                5 ->
                    change = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("change",
                    "change", reader)

                6 ->
                    after = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("after",
                    "after", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed, because skipName alone would leave the value to be
                    // read as the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Properties are checked in declaration order, so when several are absent the error names
        // the earliest one, for example id before coin.
        return PledgeHistoryItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
            createTime = createTime ?: throw Util.missingProperty("createTime", "create_time",
            reader),
            business = business ?: throw Util.missingProperty("business", "business", reader),
            businessName = businessName ?: throw Util.missingProperty("businessName",
            "business_name", reader),
            change = change ?: throw Util.missingProperty("change", "change", reader),
            after = after ?: throw Util.missingProperty("after", "after", reader)
        )
    }

    /**
     * Writing null is refused; wrap the adapter with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: PledgeHistoryItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("create_time")
        longAdapter.toJson(writer, value_.createTime)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.name("business_name")
        stringAdapter.toJson(writer, value_.businessName)
        writer.name("change")
        stringAdapter.toJson(writer, value_.change)
        writer.name("after")
        stringAdapter.toJson(writer, value_.after)
        writer.endObject()
    }
}

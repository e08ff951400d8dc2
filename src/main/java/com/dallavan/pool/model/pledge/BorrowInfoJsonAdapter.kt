/*
 * Converts BorrowInfo to and from JSON with Moshi. fromJson walks the object once and matches each
 * key against options by index. Every value is read through the one shared String adapter, and
 * unknown keys are skipped. The object is built only after endObject, once all five fields are
 * known. toJson writes the same five names in a fixed order, so a written object reads back to an
 * equal value.
 */
package com.dallavan.pool.model.pledge

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BorrowInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BorrowInfo>() {
    /**
     * The order of these names fixes the indexes that selectName returns, so it must match
     * branches 0 to 4 in fromJson. Reordering one without the other would store values in the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("borrow_amount",
        "index_price", "user_max_borrow", "user_min_borrow", "user_total_borrow")

    /**
     * One String adapter, with no qualifier annotations, reads and writes all five fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "borrowAmount")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BorrowInfo").append(')') }

    override fun fromJson(reader: JsonReader): BorrowInfo {
        // Each field starts null, so a null after the loop means the key never appeared. A key
        // that is present with a JSON null fails earlier, inside the loop.
        var borrowAmount: String? = null
        var indexPrice: String? = null
        var userMaxBorrow: String? = null
        var userMinBorrow: String? = null
        var userTotalBorrow: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null value throws unexpectedNull at once. If a key repeats, the
                // later value overwrites the earlier one.
                0 -> borrowAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("borrowAmount", "borrow_amount", reader)
                1 -> indexPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("indexPrice", "index_price", reader)
                2 -> userMaxBorrow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userMaxBorrow", "user_max_borrow", reader)
                3 -> userMinBorrow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userMinBorrow", "user_min_borrow", reader)
                4 -> userTotalBorrow = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userTotalBorrow", "user_total_borrow", reader)
                -1 -> {
                    // selectName returns -1 for any key not in options. The name and its whole
                    // value, nested or not, are skipped so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here was absent, and its missingProperty is thrown in argument
        // order. For example, {"borrow_amount":"1"} alone fails on index_price.
        var result = BorrowInfo(
            borrowAmount = borrowAmount ?: throw Util.missingProperty("borrowAmount",
                    "borrow_amount", reader),
            indexPrice = indexPrice ?: throw Util.missingProperty("indexPrice",
                    "index_price", reader),
            userMaxBorrow = userMaxBorrow ?: throw Util.missingProperty("userMaxBorrow",
                    "user_max_borrow", reader),
            userMinBorrow = userMinBorrow ?: throw Util.missingProperty("userMinBorrow",
                    "user_min_borrow", reader),
            userTotalBorrow = userTotalBorrow ?: throw Util.missingProperty("userTotalBorrow",
                    "user_total_borrow", reader)
        )
        return result
        }

    override fun toJson(writer: JsonWriter, value_: BorrowInfo?) {
        // The adapter never writes JSON null for a whole BorrowInfo, so a null value is rejected
        // here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written even when a value is an empty string, mirroring fromJson,
        // which requires each of them.
        writer.beginObject()
        writer.name("borrow_amount")
        stringAdapter.toJson(writer, value_.borrowAmount)
        writer.name("index_price")
        stringAdapter.toJson(writer, value_.indexPrice)
        writer.name("user_max_borrow")
        stringAdapter.toJson(writer, value_.userMaxBorrow)
        writer.name("user_min_borrow")
        stringAdapter.toJson(writer, value_.userMinBorrow)
        writer.name("user_total_borrow")
        stringAdapter.toJson(writer, value_.userTotalBorrow)
        writer.endObject()
        }
}

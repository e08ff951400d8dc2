/*
 * Reads and writes one FinishOrderBean.OrderItem for Moshi, and is the adapter that the order list
 * in FinishOrderBean resolves to for each element. fromJson collects the eight keys into nullable
 * locals, skips unknown keys and constructs the item once the object ends. toJson emits the same
 * eight keys in the option table's order. Only two value adapters are shared across the fields:
 * one for strings and one for longs.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class FinishOrderBean_OrderItemJsonAdapter(moshi: Moshi) : JsonAdapter<FinishOrderBean.OrderItem>() {
    /**
     * Positions 0 to 7 here are the selectName results handled by the when branches, so reordering
     * the names requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "order_id", "coin", "create_time", "update_time", "borrow_amount", "interest_amount",
        "status", "status_name"
    )
    /**
     * Reused for six fields: order_id, coin, borrow_amount, interest_amount, status and
     * status_name, so the amounts stay as text.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")
    /**
     * Used for both create_time and update_time.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "createTime")

    /**
     * Capacity 47 equals the string length: 21 for the prefix, 25 for FinishOrderBean.OrderItem
     * and 1 for the bracket.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("FinishOrderBean.OrderItem").append(')')
    }

    override fun fromJson(reader: JsonReader): FinishOrderBean.OrderItem {
        var _reader = reader
        _reader.beginObject()
        var orderId: String? = null
        var coin: String? = null
        var createTime: Long? = null
        var updateTime: Long? = null
        var borrowAmount: String? = null
        var interestAmount: String? = null
        var status: String? = null
        var statusName: String? = null
        // Fields may arrive in any order, and if a key repeats, the last value wins because the
        // slot is overwritten.
        while (_reader.hasNext()) {
            when (_reader.selectName(this.options)) {
                // An explicit JSON null for a non-null property throws a JsonDataException naming
                // both the Kotlin property and the JSON key.
                0 -> orderId = this.stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("orderId",
                    "order_id",
                    _reader)
                1 -> coin = this.stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("coin", "coin", _reader)
                2 -> createTime = this.longAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("createTime",
                    "create_time",
                    _reader)
                3 -> updateTime = this.longAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("updateTime",
                    "update_time",
                    _reader)
                4 -> borrowAmount = this.stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("borrowAmount",
                    "borrow_amount",
                    _reader)
                5 -> interestAmount = this.stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("interestAmount",
                    "interest_amount",
                    _reader)
                6 -> status = this.stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("status", "status", _reader)
                7 -> statusName = this.stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("statusName",
                    "status_name",
                    _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key, so unknown fields never stop parsing.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // Example: an object holding only order_id and coin passes those two checks and throws
        // missingProperty for createTime, the first absent argument in evaluation order.
        return  FinishOrderBean.OrderItem(
            orderId =
            orderId ?: throw Util.missingProperty("orderId", "order_id", _reader),
            coin = coin ?: throw Util.missingProperty("coin", "coin", _reader),
            createTime = createTime ?: throw Util.missingProperty("createTime", "create_time", _reader),
            updateTime = updateTime ?: throw Util.missingProperty("updateTime", "update_time", _reader),
            borrowAmount = borrowAmount ?: throw Util.missingProperty("borrowAmount", "borrow_amount", _reader),
            interestAmount = interestAmount ?: throw Util.missingProperty("interestAmount", "interest_amount", _reader),
            status = status ?: throw Util.missingProperty("status", "status", _reader),
            statusName = statusName ?: throw Util.missingProperty("statusName", "status_name", _reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FinishOrderBean.OrderItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the same order every time, whatever order the keys had when they
        // were read.
        writer.beginObject()
        writer.name("order_id")
        this.stringAdapter.toJson(writer, value_.orderId)
        writer.name("coin")
        this.stringAdapter.toJson(writer, value_.coin)
        writer.name("create_time")
        this.longAdapter.toJson(writer, value_.createTime)
        writer.name("update_time")
        this.longAdapter.toJson(writer, value_.updateTime)
        writer.name("borrow_amount")
        this.stringAdapter.toJson(writer, value_.borrowAmount)
        writer.name("interest_amount")
        this.stringAdapter.toJson(writer, value_.interestAmount)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.name("status_name")
        this.stringAdapter.toJson(writer, value_.statusName)
        writer.endObject()
    }
}

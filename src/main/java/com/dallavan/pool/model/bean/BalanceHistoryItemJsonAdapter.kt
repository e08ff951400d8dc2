/*
 * Converts BalanceHistoryItem to and from a JSON object with ten keys; object_id and business_name
 * differ from their property names. fromJson reads the keys in any order, rejects JSON null for
 * every field and clears one bit of mask0 for each field it sees. When all ten were seen, it uses
 * the normal constructor. Otherwise it passes mask0 to the default-argument constructor, found by
 * reflection once and cached in constructorRef, so absent fields get the class defaults. toJson
 * always writes all ten keys in declaration order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BalanceHistoryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BalanceHistoryItem>() {
    /**
     * Each name's position is both the index selectName returns and the bit cleared in mask0 for
     * that field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "after",
            "before",
            "business",
            "change",
            "id",
            "item",
            "object_id",
            "time",
            "business_name",
            "status",
        )
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "after")
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "time")

    override fun toString(): String = "GeneratedJsonAdapter(BalanceHistoryItem)"

    /**
     * Lazily cached constructor; volatile so a value stored by one thread is seen by others, and a
     * race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BalanceHistoryItem>? = null

    override fun fromJson(reader: JsonReader): BalanceHistoryItem {
        var after: String? = null
        var before: String? = null
        var business: String? = null
        var change: String? = null
        var id: String? = null
        var item: String? = null
        var objectId: String? = null
        // Starts at 0L rather than null because the constructor takes a primitive long, and time!!
        // must unbox even when the default is used.
        var time: Long? = 0L
        var businessName: String? = null
        var status: String? = null
        // Bits 0 to 9 follow the ten fields in options order; a bit still set means that field was
        // absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    after = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("after", "after", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    before = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("before", "before", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    business = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("business", "business", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    change = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("change", "change", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    item = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("item", "item", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    objectId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId", "object_id", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    // A JSON null for time throws, as it does for every string field, instead of
                    // falling back to the default.
                    time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    businessName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessName", "business_name", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFC00 has bits 0 to 9 clear and all higher bits set, so equality means all ten keys
        // were read. Each non-null assertion below then holds because every read rejected null.
        if (mask0 == 0xFFFFFC00.toInt()) {
            // All parameters with defaults were set.
            return BalanceHistoryItem(
                after = after!!,
                before = before!!,
                business = business!!,
                change = change!!,
                id = id!!,
                item = item!!,
                objectId = objectId!!,
                time = time!!,
                businessName = businessName!!,
                status = status!!,
            )
        }
        // Reflectively get the synthetic constructor
        val localConstructor = this.constructorRef ?: BalanceHistoryItem::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
        // Example: JSON with only id and time gives mask0 = 0xFFFFFF6F, because bits 4 and 7 are
        // cleared. The other eight strings pass as null and the constructor substitutes their
        // defaults. The final null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            after,
            before,
            business,
            change,
            id,
            item,
            objectId,
            time!!,
            businessName,
            status,
            mask0,
            null,
        )
    }

    /**
     * Every property is non-null in the class, so all ten names are written with values through
     * the non-null adapters.
     */
    override fun toJson(writer: JsonWriter, value_: BalanceHistoryItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("after")
        stringAdapter.toJson(writer, value_.after)
        writer.name("before")
        stringAdapter.toJson(writer, value_.before)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.name("change")
        stringAdapter.toJson(writer, value_.change)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("item")
        stringAdapter.toJson(writer, value_.item)
        writer.name("object_id")
        stringAdapter.toJson(writer, value_.objectId)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("business_name")
        stringAdapter.toJson(writer, value_.businessName)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}

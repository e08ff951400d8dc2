/*
 * Converts between JSON objects and PageData<T> with Moshi: five scalar fields plus a list of T,
 * which is decoded by a delegate adapter built from the single type argument. fromJson accepts
 * keys in any order, skips unknown ones and records in a bitmask which keys appeared. It then
 * calls either the plain constructor or Kotlin's synthetic defaults constructor, which is looked
 * up once and cached in constructorRef. toJson always writes all six keys.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class PageDataJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<PageData<T>>() {
    /**
     * Moshi passes the generic arguments of the requested type, so PageData<Foo> yields [Foo]; any
     * other count fails here with IllegalArgumentException.
     */
    init {
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * The position of each name here is the branch number selectName returns below, so reordering
     * this list changes which field each branch fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "count", "curr_page", "has_next", "total", "total_page", "data"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "count")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "has_next")

    /**
     * The element type comes from types[0], so PageData<Foo> gets an adapter for List<Foo>; its
     * result may be null.
     */
    private val dataAdapter: JsonAdapter<List<T>?> = moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<PageData<T>>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PageData").append(')')
    }

    override fun fromJson(reader: JsonReader): PageData<T> {
        var count: Int = 0
        var curr_page: Int = 0
        var has_next: Boolean = false
        var total: Int = 0
        var total_page: Int = 0
        var data: List<T>? = null
        // Starts with every bit set, and each known key clears its own bit (count is bit 0, data
        // is bit 5), so any bit still set marks a key that never appeared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
                0 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    curr_page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("curr_page", "curr_page", reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    has_next = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("has_next", "has_next", reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    total_page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_page", "total_page", reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    // Unlike the other keys, a JSON null is accepted here and still clears bit 5,
                    // so data ends up null rather than taking a default.
                    data = dataAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with bits 0 to 5 cleared, meaning all six keys were read. If only data is
        // missing, mask is -32, which takes the reflective branch.
        return if (mask == -64) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            PageData<T>(
                count = count,
                curr_page = curr_page,
                has_next = has_next,
                total = total,
                total_page = total_page,
                data = data
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PageData<T>> = this.constructorRef ?:
                (PageData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<PageData<T>>).also {
                    this.constructorRef = it
                }
            // The trailing null fills the DefaultConstructorMarker parameter. Bits still set in
            // mask make the constructor use declared defaults for those parameters, so the
            // placeholder zeros, false and null above are ignored for them.
            localConstructor.newInstance(count, curr_page, has_next, total, total_page, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PageData<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order under the same names as options, so reading this
        // output back with fromJson clears all six bits.
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.curr_page)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.has_next)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value_.total_page)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}

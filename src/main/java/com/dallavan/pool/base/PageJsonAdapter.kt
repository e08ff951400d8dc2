/*
 * Converts a paged JSON body into Page<T> and back. The element type T arrives at construction and
 * builds the list adapter for "data". fromJson clears one bit of mask0 for each of the six keys it
 * reads. If all six keys appear, it calls the Page constructor directly. Otherwise it uses
 * Kotlin's defaults constructor, so missing properties take Page's declared defaults.
 */
package com.dallavan.pool.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST")
class PageJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<Page<T>>() {
    /**
     * The adapter expects exactly one type argument, the element type of data, because types[0] is
     * read below.
     */
    init {
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }
    /**
     * The index order here is the order matched by the when in fromJson, from 0 for count to 5 for
     * data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "curr_page", "has_next",
        "total_page", "total", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "count")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "hasNext")

    private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> = moshi.adapter(Types.newParameterizedType(List::class.java, types[0]),
        emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<Page<T>>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Page").append(')')
    }

    override fun fromJson(reader: JsonReader): Page<T> {
        var count: Int? = 0
        var currPage: Int? = 0
        var hasNext: Boolean? = false
        var totalPage: Int? = 0
        var total: Int? = 0
        var data_: List<T>? = null
        // Starts with all 32 bits set. Bits 0 to 5 are cleared as count through data are read, so
        // any low bit left set marks a property missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null fails here, while an absent key is
                    // left to the constructor's default.
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
                        reader)
                    mask0 = mask0 and 0x00000001.inv()}
                1 -> {
                    currPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currPage",
                        "curr_page", reader)
                    mask0 = mask0 and 0x00000002.inv()}
                2 -> {
                    hasNext = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNext",
                        "has_next", reader)
                    mask0 = mask0 and 0x00000004.inv()}
                3 -> {
                    totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
                        "total_page", reader)
                    mask0 = mask0 and 0x00000008.inv()}
                4 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                    mask0 = mask0 and 0x00000010.inv()}
                5 -> {
                    data_ = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask0 = mask0 and 0x00000020.inv()}
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 is -1 with its low six bits cleared, meaning every key was seen. For example,
        // a body without "total" leaves bit 0x10 set, giving 0xFFFFFFD0, so decoding takes the
        // reflective branch.
        return if (mask0 == 0xFFFFFFC0.toInt()) {
            // All parameters with default values are present, invoke the constructor directly
            Page(
                count = count!!,
                currPage = currPage!!,
                hasNext = hasNext!!,
                totalPage = totalPage!!,
                total = total!!,
                data = data_!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Page<T>> = this.constructorRef ?:
                (Page::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<Page<T>>).also { this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace with defaults.
            // The placeholder values passed for those are then not used, and the final null fills
            // the marker parameter.
            localConstructor.newInstance(
                count,
                currPage,
                hasNext,
                totalPage,
                total,
                data_,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Page<T>?) {
        // A null page is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so the output always carries all six keys that fromJson
        // recognises.
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value_.currPage)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value_.hasNext)
        writer.name("total_page")
        intAdapter.toJson(writer, value_.totalPage)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("data")
        listOfTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}

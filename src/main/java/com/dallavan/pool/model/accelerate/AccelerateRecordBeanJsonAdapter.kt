/*
 * Converts AccelerateRecordBean to and from JSON with Moshi, mapping snake_case keys such as
 * curr_page and total_page onto camelCase properties. fromJson reads keys in any order into locals
 * and records, in a bit mask, which defaulted parameters were actually present. It then builds the
 * bean through the plain constructor, or, when something was missing, through Kotlin's defaults
 * constructor, which it finds by reflection and caches in constructorRef. toJson writes all six
 * keys back in a fixed order, and the list items are handed to whatever adapter the Moshi instance
 * supplies for AccelerateRecordBean.Data.
 */
package com.dallavan.pool.model.accelerate

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccelerateRecordBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AccelerateRecordBean>() {
    /**
     * selectName returns the index of a matched key in this list, so this order must match
     * branches 0 to 5 in fromJson; reordering one without the other sends values into the wrong
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "count", "curr_page", "data", "has_next", "total",
            "total_page"
        )

    /**
     * This one Int adapter serves all four integer keys: count, curr_page, total and total_page.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "count")

    private val nullableListOfDataAdapter = moshi.adapter<List<AccelerateRecordBean.Data>?>(
        Types.newParameterizedType(List::class.java, AccelerateRecordBean.Data::class.java),
        emptySet(), "data"
    )

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hasNext")

    override fun toString() = "GeneratedJsonAdapter(${"AccelerateRecordBean"})"

    override fun fromJson(reader: JsonReader): AccelerateRecordBean {
        // These starting values only fill primitive constructor slots; a key that never appears
        // keeps its mask bit set, so the defaults constructor ignores the placeholder and applies
        // the bean's own default.
        var count: Int? = 0
        var currPage: Int? = 0
        var data: List<AccelerateRecordBean.Data>? = null
        var hasNext: Boolean? = false
        var total: Int? = 0
        var totalPage: Int? = 0

        reader.beginObject()
        // Every bit starts set, meaning "use the default", and reading a key clears its bit; data
        // is never tracked, so bit 0x4 stays set.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result fails through Util.missingProperty, which receives both the
                    // property name and its JSON key; the other required keys follow the same
                    // pattern.
                    count = intAdapter.fromJson(reader)
                        ?: throw Util.missingProperty(
                            "count", "count", reader
                        )

                    mask = mask and 0x1.inv()
                }

                1 -> {
                    currPage = intAdapter.fromJson(reader)
                        ?: throw Util.missingProperty(
                            "currPage", "curr_page",
                            reader
                        )

                    mask = mask and 0x2.inv()
                }

                2 -> {
                    // data takes an explicit null or an absent key alike, and clears no mask bit.
                    data = nullableListOfDataAdapter.fromJson(reader)
                }

                3 -> {
                    hasNext = booleanAdapter.fromJson(reader)
                        ?: throw Util.missingProperty(
                            "hasNext", "has_next",
                            reader
                        )

                    mask = mask and 0x8.inv()
                }

                4 -> {
                    total = intAdapter.fromJson(reader)
                        ?: throw Util.missingProperty(
                            "total", "total", reader
                        )

                    mask = mask and 0x10.inv()
                }

                5 -> {
                    totalPage = intAdapter.fromJson(reader)
                        ?: throw Util.missingProperty(
                            "totalPage", "total_page",
                            reader
                        )

                    mask = mask and 0x20.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five tracked keys present, bits 0x1, 0x2, 0x8, 0x10 and 0x20 are cleared,
        // leaving ~59 = -60. With only count and total present, the mask is -1 & ~0x1 & ~0x10 =
        // -18, so the reflective path runs and currPage, hasNext and totalPage get defaults.
        return if (mask == -60) {
            // All parameters with defaults are set, invoke the constructor directly
            AccelerateRecordBean(
                count = count as Int,
                currPage = currPage as Int,
                data = data,
                hasNext = hasNext as Boolean,
                total = total as Int,
                totalPage = totalPage as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AccelerateRecordBean> = this.constructorRef
                ?: AccelerateRecordBean::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, List::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments are the six properties, then the mask, then null for the marker slot;
            // they must line up with the parameter types looked up above.
            localConstructor.newInstance(
                count, currPage, data, hasNext, total,
                totalPage, mask, null
            )
        }
    }

    @Volatile
    private var constructorRef: Constructor<AccelerateRecordBean>? = null

    /**
     * A null bean throws, so callers that may pass null need the nullSafe() wrapper named in the
     * message; data is passed to its adapter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: AccelerateRecordBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("curr_page")
        intAdapter.toJson(writer, value.currPage)
        writer.name("data")
        nullableListOfDataAdapter.toJson(writer, value.data)
        writer.name("has_next")
        booleanAdapter.toJson(writer, value.hasNext)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("total_page")
        intAdapter.toJson(writer, value.totalPage)
        writer.endObject()
    }
}

/*
 * Reads and writes MetricsItem JSON, where id is required and the other four properties may be
 * absent or null. fromJson collects values into locals and records in a bit mask which optional
 * keys appeared. When all four appeared, it calls the normal constructor. Otherwise it calls the
 * Kotlin default-arguments constructor through reflection, so absent keys get their declared
 * defaults. That constructor is looked up once and cached in a volatile field. toJson always
 * writes all five keys, writing null for absent optional values.
 */
package com.dallavan.pool.model.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetricsItemJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "c", "uc", "g")
    /**
     * Non-null adapter for id, so a JSON null under id throws instead of leaving id unset.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )
    /**
     * The boxed Int type lets JSON null through; label, c and g all share this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "label"
    )
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "uniqueCounter"
    )

    /**
     * Volatile so a constructor cached by one thread is visible to others; two threads racing only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MetricsItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MetricsItem)"

    override fun fromJson(reader: JsonReader): MetricsItem {

        var id: Int? = null
        var label: Int? = null
        var counter: Int? = null
        var uniqueCounter: List<String>? = null
        var gauge: Int? = null
        // Each optional parameter read clears its bit; remaining bits select defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    label = nullableIntAdapter.fromJson(reader)
                    // Bit 1 stands for label; bit 0 is id's position, which has no default and is
                    // never cleared.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    counter = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    uniqueCounter = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    gauge = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing all four optional keys clears bits 1 through 4, turning -1 into 0xffffffe1. Any
        // other value means some defaults are needed; for example, JSON with only id and c leaves
        // 0xfffffffb, so label, uc and g fall back to their defaults.
        if (mask0 == 0xffffffe1.toInt()) {
            return MetricsItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                label = label,
                counter = counter,
                uniqueCounter = uniqueCounter,
                gauge = gauge
            )
        } else {
            // The constructor signature is the five properties, then the mask as a primitive int,
            // then the marker type. The call below passes null for the marker, and each set bit
            // makes that parameter take its default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MetricsItem> = this.constructorRef ?:
                    (MetricsItem::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        List::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    })
            // id is checked again here because it has no default and its parameter is a primitive
            // int.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                label,
                counter,
                uniqueCounter,
                gauge,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MetricsItem?) {
        // Null is refused rather than written as JSON null; callers wanting that must wrap with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("label")
        nullableIntAdapter.toJson(writer, value.label)
        writer.name("c")
        nullableIntAdapter.toJson(writer, value.counter)
        writer.name("uc")
        nullableListOfStringAdapter.toJson(writer, value.uniqueCounter)
        writer.name("g")
        nullableIntAdapter.toJson(writer, value.gauge)
        writer.endObject()
    }
}

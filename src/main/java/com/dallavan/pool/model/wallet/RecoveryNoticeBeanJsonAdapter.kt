/*
 * Converts RecoveryNoticeBean to and from a JSON object holding one boolean, "switch", through
 * Moshi's streaming reader and writer. fromJson marks in a bit mask whether "switch" was read.
 * When it was not, fromJson builds the object through Kotlin's default-argument constructor, found
 * by reflection and cached. Unknown names are skipped, and toJson always writes the field.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecoveryNoticeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<RecoveryNoticeBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("switch")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "switch")

    @Volatile
    private var constructorRef: Constructor<RecoveryNoticeBean>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("RecoveryNoticeBean").append(')') }

    override fun fromJson(reader: JsonReader): RecoveryNoticeBean {
        var switch: Boolean? = false
        // Each set bit marks a constructor parameter not yet read, so -1 starts with every bit
        // set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    switch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("switch",
                            "switch", reader)
                    // Clears bit 0, so after "switch" is read the mask is 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means switch was read and the plain constructor applies. Input {} leaves the
        // mask at -1, so the default-argument constructor receives it and uses the declared
        // default for switch.
        return if (mask0 == 0xfffffffe.toInt()) {
            RecoveryNoticeBean(
                switch!!
            )
        } else {
            // Looked up when first needed and kept in the volatile field for later calls.
            val constructor = this.constructorRef ?:
            RecoveryNoticeBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            constructor.newInstance(switch, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecoveryNoticeBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("switch")
        booleanAdapter.toJson(writer, value_.switch)
        writer.endObject()
    }
}

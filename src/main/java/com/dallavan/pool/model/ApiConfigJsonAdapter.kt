/*
 * Converts ApiConfig to and from a JSON object with the keys static, suppport and web. fromJson
 * collects matched values into locals and clears one bit of mask0 for each key it sees. When every
 * bit is cleared it calls the plain constructor. Otherwise it passes the mask to a constructor
 * found by reflection and cached in constructorRef, so fields that never appeared take their
 * declared defaults.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiConfig>() {
    /**
     * The order sets the indexes that selectName returns: 0 for static, 1 for suppport, 2 for web.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("static", "suppport", "web")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "static")

    /**
     * Concurrent first parses may each look the constructor up, and they store the same one.
     */
    @Volatile
    private var constructorRef: Constructor<ApiConfig>? = null

    override fun toString(): String {
        return buildString (31) {
			append("GeneratedJsonAdapter(").append("ApiConfig").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ApiConfig {
        var static: String? = null
        var suppport: String? = null
        var web: String? = null
        // All bits start set; bits 0, 1 and 2 stand for static, suppport and web not yet seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so they do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    static = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    suppport = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    web = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // All fields present: no defaults needed
        if (mask0 == -8) {
            return ApiConfig(static, suppport, web)
        }
        // Example: if only static and web appear, mask0 is -1 and not 1 and not 4, which gives -3.
        // Bit 1 stays set, so suppport gets its default empty string, while a key given an
        // explicit JSON null clears its bit and stays null.
        val localConstructor = constructorRef ?:
                ApiConfig::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        return localConstructor.newInstance(
            static,
            suppport,
            web,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("static")
        nullableStringAdapter.toJson(writer, value.static)
        writer.name("suppport")
        nullableStringAdapter.toJson(writer, value.suppport)
        writer.name("web")
        nullableStringAdapter.toJson(writer, value.web)
        writer.endObject()
    }
}

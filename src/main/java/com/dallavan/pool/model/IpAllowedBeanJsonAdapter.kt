/*
 * Converts IpAllowedBean to and from a JSON object whose only recognised key is allow, and skips
 * any other key. fromJson clears bit 0 of mask0 when allow is read. If the key never appeared, a
 * constructor found by reflection takes the mask and applies the declared default. That
 * constructor is cached in constructorRef.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IpAllowedBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IpAllowedBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("allow")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "allow")

    @Volatile
    private var constructorRef: Constructor<IpAllowedBean>? = null

    override fun toString(): String {
        return buildString (35) {
            append("GeneratedJsonAdapter(").append("IpAllowedBean").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): IpAllowedBean {
        // The false start value is only a placeholder; when the key is absent, the set mask bit
        // makes the default true win.
        var allow: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for allow is an error rather than a fallback to the default.
                    allow = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("allow",
                                    "allow", reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // Field present: no default needed
        if (mask0 == -2) {
            return IpAllowedBean(allow as Boolean)
        }
        // Example: for {}, mask0 stays -1, so the call passes false with mask -1 and the result
        // has allow set to true.
        val localConstructor = constructorRef ?:
        IpAllowedBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        return localConstructor.newInstance(
            allow,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: IpAllowedBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allow")
        booleanAdapter.toJson(writer, value.allow)
        writer.endObject()
    }
}

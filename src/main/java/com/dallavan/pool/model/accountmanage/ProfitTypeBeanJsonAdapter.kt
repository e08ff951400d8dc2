/*
 * Converts ProfitTypeBean to and from JSON objects with the keys coin and profit_type, using one
 * String adapter for both values. Reading walks the object's keys, skips unknown ones, rejects
 * null values and records in a bit mask which keys appeared. When both keys appear, the plain
 * constructor is used. Otherwise a constructor that takes the mask is looked up by reflection,
 * cached for later calls, and fills each missing field with its default.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ProfitTypeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ProfitTypeBean>() {
    /**
     * Each name's position here is what selectName returns, so 0 means coin and 1 means
     * profit_type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
            "profit_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "coin")

    /**
     * Volatile so that a constructor looked up on one thread is seen by others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ProfitTypeBean>? = null
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("ProfitTypeBean").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ProfitTypeBean {
        var coin: String? = null
        var profitType: String? = null
        // Each property read clears its bit; -4 means both were present
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coin = stringAdapter.fromJson(reader)
                    // An explicit JSON null is an error, not a default, because the property is
                    // non-null.
                    if (coin == null) {
                        throw Util.unexpectedNull("coin", "coin", reader)
                    }
                    // Clearing bit 0 turns -1 into -2.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    profitType = stringAdapter.fromJson(reader)
                    if (profitType == null) {
                        throw Util.unexpectedNull("profitType", "profit_type", reader)
                    }
                    // When coin was also read this gives -1 & ~1 & ~2, which is binary
                    // ...11111100, or -4.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            // These casts hold because each null was rejected while reading.
            return ProfitTypeBean(coin as String, profitType as String)
        } else {
            val localConstructor = constructorRef ?:
            ProfitTypeBean::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // If only coin was read, the mask is -3 with bit 1 still set, so profitType gets its
            // default empty string.
            return localConstructor.newInstance(coin, profitType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ProfitTypeBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both fields are always written, under the same key names that fromJson reads.
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("profit_type")
        stringAdapter.toJson(writer, value_.profitType)
        writer.endObject()
    }
}

/*
 * Reads and writes CoinRepaymentBean as a JSON object with one boolean key. fromJson records in a
 * mask whether the key appeared. If it did not, fromJson calls the Kotlin defaults constructor
 * through reflection so that the class's default applies, and caches that constructor in
 * constructorRef. toJson always writes the key.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinRepaymentBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CoinRepaymentBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("is_position_finished")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isPositionFinished")

    @Volatile
    private var constructorRef: Constructor<CoinRepaymentBean>? = null


    /**
     * 39 is the exact length: a 21-character prefix, the 17-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CoinRepaymentBean").append(')')
    }

    override fun fromJson(reader: JsonReader): CoinRepaymentBean {
        var isPositionFinished: Boolean = false
        // Bit 0 stays set while is_position_finished has not been read.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isPositionFinished = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPositionFinished", "is_position_finished",
                            reader)
                    // Assigning instead of masking works because this is the only bit, and a
                    // repeated key gives the same mask.
                    mask = 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // With the key read, mask is -2 and the plain constructor gets the parsed value. Without
        // the key, mask stays -1 and the reflective path runs.
        return if (mask == 0xFFFFFFFE.toInt()) {
            // All parameters with reflection defaults are present.
            CoinRepaymentBean(
                isPositionFinished = isPositionFinished

            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CoinRepaymentBean> =
                this.constructorRef ?:
                CoinRepaymentBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // Because bit 0 is set in mask, the constructor ignores the false passed here and uses
            // the declared default.
            localConstructor.newInstance(isPositionFinished,
                mask,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CoinRepaymentBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }


        writer.beginObject()
        writer.name("is_position_finished")
        booleanAdapter.toJson(writer, value.isPositionFinished)

        writer.endObject()
    }

}

/*
 * Converts CoinBean to and from a JSON object with one key, coin, whose constructor parameter has
 * a default value. fromJson records in a bit mask whether the key appeared. If it did not,
 * fromJson builds the bean through the synthetic defaults constructor, found by reflection and
 * cached in constructorRef.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinBeanJsonAdapter(moshi: Moshi
) : JsonAdapter<CoinBean>() {

    @Volatile
    private var constructorRef: Constructor<CoinBean>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("coin")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "coin")

    override fun toString(): String {
        val tempBuilder = StringBuilder(30)
        tempBuilder.append("GeneratedJsonAdapter(").append("CoinBean").append(')')
        return tempBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): CoinBean {
        var coin: String? = null
        // bit mask of parameters left to their default values
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coin = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks coin as supplied, even when the JSON value is null:
                    // {"coin":null} gives coin = null, not the default.
                    mask = -2
                }
            }
        }
        reader.endObject()
        if (mask == -2) {
            return CoinBean(
                    coin = coin
            )
        }
        // Reached only when coin was absent. The mask stays -1, so every bit is set and the
        // constructor ignores the null passed for coin and applies the declared default. The final
        // null fills the marker parameter.
        val localConstructor: Constructor<CoinBean> = this.constructorRef
                ?: CoinBean::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        return localConstructor.newInstance(coin, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CoinBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        nullableStringAdapter.toJson(writer, value.coin)
        writer.endObject()
    }
}

/*
 * Reads and writes TokenData as a JSON object with one string key, token, using Moshi's String
 * adapter. fromJson skips unknown keys and records whether token appeared. If it did, the plain
 * constructor is called; otherwise the synthetic defaults constructor is resolved once, cached in
 * constructorRef and invoked reflectively.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "token")

    @Volatile
    private var constructorRef: Constructor<TokenData>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TokenData").append(')')
    }

    override fun fromJson(reader: JsonReader): TokenData {
        var token: String? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                    // There is only one tracked field, so the mask is set outright to -1 with bit
                    // 0 cleared. A JSON null for token throws before this line is reached.
                    mask = -2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask == -2) {
            // All parameters with defaults are set, invoke the constructor directly
            TokenData(
                token = token as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<TokenData> = this.constructorRef ?:
                TokenData::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // When token is absent, bit 0 of mask is still set, which makes the constructor use
            // the parameter's declared default in place of the null passed here.
            localConstructor.newInstance(token, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TokenData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}

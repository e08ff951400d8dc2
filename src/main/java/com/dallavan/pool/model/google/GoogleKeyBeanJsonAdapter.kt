/*
 * Converts GoogleKeyBean to and from JSON with Moshi, using the keys qrcode, token and totp_key.
 * fromJson reads the object once, keeps each value in a local variable and clears one bit of a
 * mask for each key it sees. If all three keys appeared, it calls the primary constructor.
 * Otherwise it calls, through reflection, the constructor that also takes the mask and a marker,
 * so that fields still marked take their declared defaults. That constructor is looked up once and
 * cached in a volatile field for later calls. toJson always writes all three keys, and token is
 * the only value that may be written as null.
 */
package com.dallavan.pool.model.google

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class GoogleKeyBeanJsonAdapter(moshi: Moshi) : JsonAdapter<GoogleKeyBean>() {
    /**
     * selectName returns these positions: 0 for qrcode, 1 for token, 2 for totp_key, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("qrcode", "token", "totp_key")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "qrcode")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "token")
    /**
     * Two threads may both do the lookup and store equal results; volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<GoogleKeyBean>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("GoogleKeyBean").append(')')
    }

    override fun fromJson(reader: JsonReader): GoogleKeyBean {
        // A bit still set marks a property missing from the JSON, left to the default constructor
        var mask0 = -1
        var qrcode: String? = null
        var token: String? = null
        var totpKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val q = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, while a missing key only leaves the
                    // field at its default.
                    if (q == null) throw unexpectedNull("qrcode", "qrcode", reader)
                    qrcode = q
                    // Example: if qrcode and totp_key are present, the mask goes from -1 to -2 and
                    // then to -6, so the token bit (2) stays set. A repeated key clears the same
                    // bit again, and its last value wins.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    val t = stringAdapter.fromJson(reader)
                    if (t == null) throw unexpectedNull("totpKey", "totp_key", reader)
                    totpKey = t
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals ~7, which is -8, only when all three low bits were cleared; the casts
        // then hold because both strings were set to non-null values.
        if (mask0 == 7.inv()) {
            return GoogleKeyBean(qrcode as String, token, totpKey as String)
        }

        val constructorRef = this.constructorRef
            ?: GoogleKeyBean::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // The trailing null fills the marker parameter. With mask -6, token gets its default and
        // the other two fields take the parsed values.
        return constructorRef.newInstance(qrcode, token, totpKey, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: GoogleKeyBean?) {
        // Null values are refused; callers must wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("qrcode")
        stringAdapter.toJson(writer, value_.qrcode)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("totp_key")
        stringAdapter.toJson(writer, value_.totpKey)
        writer.endObject()
    }
}

/*
 * Converts UpdateGoogleBody to and from JSON under the keys token, google_code and business. Every
 * property is required and has no default, so fromJson needs no mask or reflective constructor. It
 * collects the three strings, checks each one once the object closes, and then calls the
 * constructor directly. A single string adapter serves all three fields in both directions.
 */
package com.dallavan.pool.model.google

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class UpdateGoogleBodyJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateGoogleBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "google_code",
            "business")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "token")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UpdateGoogleBody").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateGoogleBody {
        var token: String? = null
        var googleCode: String? = null
        var business: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val q = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once, which is a separate error from a key
                    // that never appears.
                    if (q == null) throw unexpectedNull("token", "token", reader)
                    token = q
                }
                1 -> {
                    val g = stringAdapter.fromJson(reader)
                    if (g == null) throw unexpectedNull("googleCode", "google_code", reader)
                    googleCode = g
                }
                2 -> {
                    val b = stringAdapter.fromJson(reader)
                    if (b == null) throw unexpectedNull("business", "business", reader)
                    business = b
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only after endObject. The checks run in this order, so the
        // error names token first, then google_code, then business.
        if (token == null) throw missingProperty("token", "token", reader)
        if (googleCode == null) throw missingProperty("googleCode", "google_code", reader)
        if (business == null) throw missingProperty("business", "business", reader)
        return UpdateGoogleBody(
            token,
            googleCode,
            business
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateGoogleBody?) {
        // Null values are refused; wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are written every time, in the same order as the options.
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("google_code")
        stringAdapter.toJson(writer, value_.googleCode)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.endObject()
    }
}

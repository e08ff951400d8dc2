/*
 * Converts UpdatePhoneBody to and from JSON with Moshi, and maps the country_code key to
 * countryCode. Every field is required and has no default, so fromJson needs no bitmask or
 * reflective constructor. It gathers keys in any order into nullable locals and calls the primary
 * constructor once the object ends. toJson writes all five keys in a fixed order.
 */
package com.dallavan.pool.model.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePhoneBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdatePhoneBody>() {
    /**
     * Position in this list is the index selectName returns, 0 for token through 4 for business,
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token",
        "country_code",
        "mobile",
        "captcha",
        "business")

    /**
     * One adapter serves all five fields; callers reject any null it returns.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UpdatePhoneBody").append(')')
    }

    /**
     * A JSON null throws at once, so a local that is still null after the loop means its key never
     * appeared.
     */
    override fun fromJson(reader: JsonReader): UpdatePhoneBody {
        var token: String? = null
        var countryCode: String? = null
        var mobile: String? = null
        var captcha: String? = null
        var business: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws unexpectedNull immediately, naming both the
                // Kotlin property and the JSON key.
                0 -> {
                    // token
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                }
                1 -> {
                    // country_code
                    countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "countryCode", "country_code", reader)
                }
                2 -> {
                    // mobile
                    mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile",
                        "mobile", reader)
                }
                3 -> {
                    // captcha
                    captcha = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("captcha",
                        "captcha", reader)
                }
                4 -> {
                    // business
                    business = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "business", "business", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips unknown keys and their values so extra fields don't fail parsing; a
                    // repeated known key keeps the last value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in this order and the first missing one is reported; for example, an
        // object with only token and mobile fails on countryCode.
        return UpdatePhoneBody(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            countryCode = countryCode ?: throw Util.missingProperty("countryCode",
                "country_code",
                reader),
            mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
            captcha = captcha ?: throw Util.missingProperty("captcha", "captcha", reader),
            business = business ?: throw Util.missingProperty("business", "business", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdatePhoneBody?) {
        if (value_ == null) {
            // Throws rather than writing null; wrapping with nullSafe gives a nullable adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in declaration order, with country_code as the JSON name for
        // countryCode.
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.name("captcha")
        stringAdapter.toJson(writer, value_.captcha)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.endObject()
    }
}

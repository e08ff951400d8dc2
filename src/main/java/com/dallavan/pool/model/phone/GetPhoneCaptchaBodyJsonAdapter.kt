/*
 * Converts GetPhoneCaptchaBody to and from JSON with Moshi, and maps the country_code key to
 * countryCode. fromJson reads keys in any order into local variables. It tracks in a bitmask
 * whether token appeared. It then builds the object either through the primary constructor or
 * through a reflective constructor that applies defaults. toJson writes all four keys in a fixed
 * order.
 */
package com.dallavan.pool.model.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPhoneCaptchaBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPhoneCaptchaBody>() {
    /**
     * Position in this list is the index selectName returns (0 token, 1 country_code, 2 mobile, 3
     * business), so reordering it requires renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token",
        "country_code",
        "mobile",
        "business")

    /**
     * Accepts a JSON null, which token's nullable type allows.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Shared by the three required fields; callers turn a null result into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "countryCode")

    @Volatile
    private var constructorRef: Constructor<GetPhoneCaptchaBody>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GetPhoneCaptchaBody").append(')')
    }

    override fun fromJson(reader: JsonReader): GetPhoneCaptchaBody {
        var token: String? = null
        var countryCode: String? = null
        var mobile: String? = null
        var business: String? = null
        // Bit 0 set means token was not present in the JSON, so its constructor default must be
        // used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // token
                    token = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0: -1 and -2 gives -2, marking token as supplied even when its
                    // JSON value is null.
                    mask0 = mask0 and -0x2
                }
                // An explicit JSON null for a required field fails here with unexpectedNull; a
                // missing key fails later with missingProperty.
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
                    // business
                    business = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "business", "business", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their values so extra fields don't break
                    // parsing; a repeated known key overwrites the earlier value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -2 means token was given, so the plain constructor suffices; otherwise token's
        // default must be applied.
        return if (mask0 == -2) {
            GetPhoneCaptchaBody(
                token = token,
                countryCode = countryCode ?: throw Util.missingProperty("countryCode",
                    "country_code",
                    reader),
                mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                business = business ?: throw Util.missingProperty("business", "business", reader)
            )
        } else {
            // The synthetic constructor takes the four declared parameters, then the mask whose
            // set bits select defaults, then a marker argument passed as null.
            val localConstructor: Constructor<GetPhoneCaptchaBody> = this.constructorRef ?:
            GetPhoneCaptchaBody::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                token,
                countryCode ?: throw Util.missingProperty("countryCode", "country_code", reader),
                mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                business ?: throw Util.missingProperty("business", "business", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetPhoneCaptchaBody?) {
        if (value_ == null) {
            // The adapter is non-null by contract; callers wanting null output wrap it with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // token is always named, even when null, and fields are written in declaration order.
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("country_code")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.endObject()
    }
}

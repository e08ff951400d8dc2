/*
 * Reads and writes SmsChannelsBody as a JSON object whose three string fields are all optional and
 * nullable. fromJson clears one mask bit for each key it reads. It then builds the object directly
 * when all three keys appeared, or through the cached synthetic defaults constructor otherwise. A
 * single nullable string adapter serves every field, and toJson writes the names in a fixed order.
 */
package com.dallavan.pool.model.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SmsChannelsBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SmsChannelsBody>() {
  /**
   * The index positions match the when branches: 0 is country_code, 1 is mobile and 2 is email.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country_code", "mobile", "email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "countryCode")

  @Volatile
  private var constructorRef: Constructor<SmsChannelsBody>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SmsChannelsBody").append(')') }

  public override fun fromJson(reader: JsonReader): SmsChannelsBody {
    var countryCode: String? = null
    var mobile: String? = null
    var email: String? = null
    // Bits 0, 1 and 2 stand for country_code, mobile and email. Reading a key clears its bit even
    // when the value is null, so an explicit null and an absent key take different paths.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            countryCode = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
            mobile = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, so every key was present.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SmsChannelsBody(
          countryCode = countryCode,
          mobile = mobile,
          email = email
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SmsChannelsBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Input {"mobile":"1"} leaves the mask at 0xfffffffd, so the set bits 0 and 2 make the
      // constructor use the null defaults for countryCode and email.
      return localConstructor.newInstance(
          countryCode,
          mobile,
          email,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SmsChannelsBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}

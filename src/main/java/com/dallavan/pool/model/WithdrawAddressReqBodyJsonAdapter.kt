/*
 * Converts WithdrawAddressReqBody to and from a JSON object of seven snake_case keys with Moshi.
 * fromJson reads each key into a local and builds the object once the object closes. toJson writes
 * the same keys back. A bit mask records whether address_type was seen, and that picks either the
 * plain constructor or a cached reflective constructor that fills in defaults.
 */
package com.dallavan.pool.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawAddressReqBodyJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawAddressReqBody>() {
  /**
   * Order matters: selectName returns the index in this list, and the when branches in fromJson
   * are keyed on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "withdraw_address", "address_type",
      "verify_code", "verify_type", "email_captcha", "payment_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentPassword")

  /**
   * The defaults constructor is looked up by reflection on first need and then reused; Volatile
   * makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<WithdrawAddressReqBody>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WithdrawAddressReqBody").append(')')
  }

  override fun fromJson(reader: JsonReader): WithdrawAddressReqBody {
    // All bits start set, and a set bit tells the defaults constructor to use that parameter's
    // default. Only bit 2 (value 4), for address_type, is ever cleared.
    var mask0 = -1
    var coin: String? = null
    var withdrawAddress: String? = null
    var addressType: String? = null
    var verifyCode: String? = null
    var verifyType: String? = null
    var emailCaptcha: String? = null
    var paymentPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        // A required key holding JSON null fails here, while a key that never appears fails later
        // as missing.
        0 -> coin = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("coin", "coin", reader)
        1 -> withdrawAddress = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("withdrawAddress", "withdraw_address", reader)
        2 -> {
          addressType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("addressType", "address_type", reader)
          // Clearing bit 2 turns -1 into 0xfffffffb (-5), which marks address_type as supplied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> verifyCode = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("verifyCode", "verify_code", reader)
        4 -> verifyType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("verifyType", "verify_type", reader)
        5 -> emailCaptcha = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("emailCaptcha", "email_captcha", reader)
        6 -> paymentPassword = nullableStringAdapter.fromJson(reader)
        else -> Unit
      }
    }
    reader.endObject()
    // This is true only when address_type was read, so the plain constructor gets every value. A
    // body without address_type leaves mask0 at -1 and goes to the else branch.
    if (mask0 == 0xfffffffb.toInt()) {
        return WithdrawAddressReqBody(
          coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
          withdrawAddress = withdrawAddress ?:
              throw Util.missingProperty("withdrawAddress", "withdraw_address", reader),
          addressType= addressType!!,
          verifyCode = verifyCode ?:
              throw Util.missingProperty("verifyCode", "verify_code", reader),
          verifyType = verifyType ?:
              throw Util.missingProperty("verifyType", "verify_type", reader),
          emailCaptcha = emailCaptcha ?:
              throw Util.missingProperty("emailCaptcha", "email_captcha", reader),
          paymentPassword = paymentPassword
      )
    } else {
      @Suppress("UNCHECKED_CAST")
        var constructorRef = this.constructorRef
      if (constructorRef == null) {
        // The parameters are the seven Strings, then the Int mask, then the marker slot, which is
        // passed as null below.
        constructorRef = WithdrawAddressReqBody::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructorRef
      }
      // addressType may be null here; bit 2 is still set, so the constructor puts in its default
      // instead.
      return constructorRef.newInstance(
        coin ?: throw Util.missingProperty("coin", "coin", reader),
          withdrawAddress ?: throw Util.missingProperty("withdrawAddress", "withdraw_address",
          reader),
          addressType,
          verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code", reader),
          verifyType ?: throw Util.missingProperty("verifyType", "verify_type", reader),
          emailCaptcha ?: throw Util.missingProperty("emailCaptcha", "email_captcha", reader),
          paymentPassword,
          mask0,
          null
          ) as WithdrawAddressReqBody
    }
  }

  override fun toJson(writer: JsonWriter, value_: WithdrawAddressReqBody?) {
    // Null input is rejected, so callers that need null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("withdraw_address")
    stringAdapter.toJson(writer, value_.withdrawAddress)
    writer.name("address_type")
    stringAdapter.toJson(writer, value_.addressType)
    writer.name("verify_code")
    stringAdapter.toJson(writer, value_.verifyCode)
    writer.name("verify_type")
    stringAdapter.toJson(writer, value_.verifyType)
    writer.name("email_captcha")
    stringAdapter.toJson(writer, value_.emailCaptcha)
    writer.name("payment_password")
    nullableStringAdapter.toJson(writer, value_.paymentPassword)
    writer.endObject()
  }
}

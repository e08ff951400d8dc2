/*
 * Converts PaymentSettingSyncBody to and from a JSON object with snake_case keys using Moshi.
 * fromJson reads keys in any order into nullable locals and skips unknown ones. It rejects a JSON
 * null for any required field, then checks that every required field was present. mask0 records
 * whether payment_password appeared: if it did, the primary constructor is called directly; if
 * not, a default-argument constructor is found by reflection, cached in constructorRef and given
 * the mask so the class supplies its own value. toJson emits the properties in a fixed order.
 */
package com.dallavan.pool.model.wallet

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class PaymentSettingSyncBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentSettingSyncBody>() {
  /**
   * The position of each name in this list is the branch number in fromJson's when, so reordering
   * this list without reordering the branches would put values into the wrong fields; names not
   * listed make selectName return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "address_type", "address",
      "is_auto_pay", "minimal_payment", "user_ids", "verify_type", "verify_code",
      "email_captcha", "payment_password")

  /**
   * Shared by the seven required string fields; a JSON null comes back as null and fromJson turns
   * it into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isAutoPay")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "userIds")

  /**
   * payment_password is the only field read and written with this adapter, so it is the only one
   * that may be JSON null without failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentPassword")

  @Volatile
  private var constructorRef: Constructor<PaymentSettingSyncBody>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PaymentSettingSyncBody").append(')') }

  override fun fromJson(reader: JsonReader): PaymentSettingSyncBody {
    var coin: String? = null
    var addressType: String? = null
    var address: String? = null
    var isAutoPay: Boolean? = null
    var minimalPayment: String? = null
    var userIds: List<String>? = null
    var verifyType: String? = null
    var verifyCode: String? = null
    var emailCaptcha: String? = null
    var paymentPassword: String? = null
    // A set bit i means parameter i takes its default; starting from -1 sets every bit, and only
    // bit 9 (payment_password) is ever cleared, e.g. -1 and 0xfffffdff gives 0xfffffdff, which is
    // -513.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key with JSON null fails here, while an absent key leaves the local null and
        // is caught after the loop by missingProperty; a repeated key overwrites the earlier
        // value.
        0 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
            reader)
        1 -> addressType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("addressType", "address_type", reader)
        2 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        3 -> isAutoPay = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isAutoPay", "is_auto_pay", reader)
        4 -> minimalPayment = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("minimalPayment", "minimal_payment", reader)
        5 -> userIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userIds",
            "user_ids", reader)
        6 -> verifyType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verifyType", "verify_type", reader)
        7 -> verifyCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verifyCode", "verify_code", reader)
        8 -> emailCaptcha = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("emailCaptcha", "email_captcha", reader)
        // An explicit null still clears the bit, so {"payment_password": null} passes null to the
        // constructor instead of letting the class apply its default.
        9 -> {
          paymentPassword = nullableStringAdapter.fromJson(reader)
          // Clear bit 9: payment_password was present, so its default is not needed.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when payment_password was present: every argument is known, so the primary
    // constructor is called without reflection.
    if (mask0 == 0xfffffdff.toInt()) {
      if (coin == null) {
        throw Util.missingProperty("coin", "coin", reader)
      }
      if (addressType == null) {
        throw Util.missingProperty("addressType", "address_type", reader)
      }
      if (address == null) {
        throw Util.missingProperty("address", "address", reader)
      }
      if (isAutoPay == null) {
        throw Util.missingProperty("isAutoPay", "is_auto_pay", reader)
      }
      return PaymentSettingSyncBody(
          coin = coin,
          addressType = addressType,
          address = address,
          isAutoPay = isAutoPay,
          minimalPayment = minimalPayment ?: throw Util.missingProperty("minimalPayment",
              "minimal_payment", reader),
          userIds = userIds ?: throw Util.missingProperty("userIds", "user_ids", reader),
          verifyType = verifyType ?: throw Util.missingProperty("verifyType", "verify_type",
              reader),
          verifyCode = verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code",
              reader),
          emailCaptcha = emailCaptcha ?: throw Util.missingProperty("emailCaptcha",
              "email_captcha", reader),
          paymentPassword = paymentPassword
      )
    } else {
      // payment_password was absent, so the constructor taking the ten fields plus an Int mask and
      // a DefaultConstructorMarker is looked up once; its argument types must match the class's
      // parameter order exactly.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          PaymentSettingSyncBody::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The required fields are still checked one by one before the call; paymentPassword is null
      // here, and bit 9 still set in mask0 tells the constructor to use the default instead.
      return localConstructor.newInstance(
          coin ?: throw Util.missingProperty("coin", "coin", reader),
          addressType ?: throw Util.missingProperty("addressType", "address_type", reader),
          address ?: throw Util.missingProperty("address", "address", reader),
          isAutoPay ?: throw Util.missingProperty("isAutoPay", "is_auto_pay", reader),
          minimalPayment ?: throw Util.missingProperty("minimalPayment", "minimal_payment",
              reader),
          userIds ?: throw Util.missingProperty("userIds", "user_ids", reader),
          verifyType ?: throw Util.missingProperty("verifyType", "verify_type", reader),
          verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code", reader),
          emailCaptcha ?: throw Util.missingProperty("emailCaptcha", "email_captcha", reader),
          paymentPassword,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Writes each key with name() followed by its value adapter, so the order of these calls fixes
   * the key order in the output.
   */
  override fun toJson(writer: JsonWriter, value_: PaymentSettingSyncBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("address_type")
    stringAdapter.toJson(writer, value_.addressType)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("is_auto_pay")
    booleanAdapter.toJson(writer, value_.isAutoPay)
    writer.name("minimal_payment")
    stringAdapter.toJson(writer, value_.minimalPayment)
    writer.name("user_ids")
    listOfStringAdapter.toJson(writer, value_.userIds)
    writer.name("verify_type")
    stringAdapter.toJson(writer, value_.verifyType)
    writer.name("verify_code")
    stringAdapter.toJson(writer, value_.verifyCode)
    writer.name("email_captcha")
    stringAdapter.toJson(writer, value_.emailCaptcha)
    writer.name("payment_password")
    // A null paymentPassword is written as JSON null, and if the writer's serializeNulls is off,
    // Moshi drops the key instead.
    nullableStringAdapter.toJson(writer, value_.paymentPassword)
    writer.endObject()
  }
}

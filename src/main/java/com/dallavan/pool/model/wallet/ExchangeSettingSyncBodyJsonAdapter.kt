/*
 * Converts ExchangeSettingSyncBody to and from a JSON object with Moshi. Every property is
 * required and non-null, so fromJson collects values in any key order and builds the body once the
 * object closes. It throws for any null value or missing key. toJson writes the six keys in a
 * fixed order, and the user id list goes through a list-of-string adapter.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ExchangeSettingSyncBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExchangeSettingSyncBody>() {
  /**
   * The position of each name is the branch number from selectName, so reordering them means
   * changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "money", "auto_exchange", "user_ids",
      "verify_type", "verify_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "autoExchange")

  /**
   * Built from a parameterized List<String> type so that elements are read and written as strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "userIds")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ExchangeSettingSyncBody").append(')')
    }

  override fun fromJson(reader: JsonReader): ExchangeSettingSyncBody {
    var coin: String? = null
    var money: String? = null
    // Null here means the key has not been seen yet; unlike in the compare adapter there is no
    // default, so an absent key ends in missingProperty.
    var autoExchange: Boolean? = null
    var userIds: List<String>? = null
    var verifyType: String? = null
    var verifyCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
            reader)
        1 -> money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money", "money",
            reader)
        2 -> autoExchange = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoExchange",
            "auto_exchange", reader)
        // An explicit null list throws, while an empty array is accepted as an empty list.
        3 -> userIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userIds",
            "user_ids", reader)
        4 -> verifyType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyType",
            "verify_type", reader)
        5 -> verifyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyCode",
            "verify_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys can be detected only after the whole object has been consumed.
    reader.endObject()
    // Each property is checked in declaration order, so when several keys are absent, the error
    // names the first one in the order coin, money, auto_exchange, user_ids, verify_type,
    // verify_code.
    return ExchangeSettingSyncBody(
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        money = money ?: throw Util.missingProperty("money", "money", reader),
        autoExchange = autoExchange ?: throw Util.missingProperty("autoExchange", "auto_exchange",
            reader),
        userIds = userIds ?: throw Util.missingProperty("userIds", "user_ids", reader),
        verifyType = verifyType ?: throw Util.missingProperty("verifyType", "verify_type", reader),
        verifyCode = verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code", reader)
    )
  }

  /**
   * Null input throws rather than writing JSON null; a caller that needs null output must wrap
   * this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ExchangeSettingSyncBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("money")
    stringAdapter.toJson(writer, value_.money)
    writer.name("auto_exchange")
    booleanAdapter.toJson(writer, value_.autoExchange)
    writer.name("user_ids")
    listOfStringAdapter.toJson(writer, value_.userIds)
    writer.name("verify_type")
    stringAdapter.toJson(writer, value_.verifyType)
    writer.name("verify_code")
    stringAdapter.toJson(writer, value_.verifyCode)
    writer.endObject()
  }
}

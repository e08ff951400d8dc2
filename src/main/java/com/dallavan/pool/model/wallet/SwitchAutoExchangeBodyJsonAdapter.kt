/*
 * Converts SwitchAutoExchangeBody to and from JSON with Moshi, reading keys in any order and
 * skipping unknown ones. market must be present and non-null, and its items are handled by the
 * adapter Moshi resolves for List<AutoExchangeItem>. verify_code and verify_type may be absent or
 * null and then stay null. toJson writes the three keys in a fixed order.
 */
package com.dallavan.pool.model.wallet

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SwitchAutoExchangeBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SwitchAutoExchangeBody>() {
  /**
   * The position of each name here is the index matched by the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("market", "verify_code",
      "verify_type")

  private val listOfAutoExchangeItemAdapter:
      JsonAdapter<List<SwitchAutoExchangeBody.AutoExchangeItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SwitchAutoExchangeBody.AutoExchangeItem::class.java), emptySet(), "market")

  /**
   * Serves both verify_code and verify_type, and returns null for a JSON null without raising an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "verifyCode")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SwitchAutoExchangeBody").append(')') }

  override fun fromJson(reader: JsonReader): SwitchAutoExchangeBody {
    var market: List<SwitchAutoExchangeBody.AutoExchangeItem>? = null
    var verifyCode: String? = null
    var verifyType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for market is rejected at once, while an absent market is caught after the
        // loop.
        0 -> market = listOfAutoExchangeItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("market", "market", reader)
        1 -> verifyCode = nullableStringAdapter.fromJson(reader)
        2 -> verifyType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No parameter relies on a default, so the constructor is called directly; for a repeated key,
    // the last value read wins.
    return SwitchAutoExchangeBody(
        market = market ?: throw Util.missingProperty("market", "market", reader),
        verifyCode = verifyCode,
        verifyType = verifyType
    )
  }

  override fun toJson(writer: JsonWriter, value_: SwitchAutoExchangeBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("market")
    listOfAutoExchangeItemAdapter.toJson(writer, value_.market)
    writer.name("verify_code")
    // Null verification values are written as JSON null, which the writer drops together with the
    // key when serializeNulls is off.
    nullableStringAdapter.toJson(writer, value_.verifyCode)
    writer.name("verify_type")
    nullableStringAdapter.toJson(writer, value_.verifyType)
    writer.endObject()
  }
}

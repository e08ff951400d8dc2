/*
 * Converts one AutoExchangeItem to and from a JSON object with the keys coin, money and
 * auto_exchange. fromJson fills nullable locals in any key order, skips unknown keys, and treats
 * all three fields as required. A JSON null fails at once through unexpectedNull, and a missing
 * key fails after the object ends through missingProperty. toJson writes the three keys in that
 * order, with money written as a JSON string.
 */
package com.dallavan.pool.model.wallet

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class SwitchAutoExchangeBody_AutoExchangeItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SwitchAutoExchangeBody.AutoExchangeItem>() {
  /**
   * The index order must match the when branches 0 to 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "money",
      "auto_exchange")

  /**
   * Used for both coin and money, so both are read and written as strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "autoExchange")

  /**
   * Returns a fixed label naming the nested type, and the 61 only sizes the StringBuilder.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("SwitchAutoExchangeBody.AutoExchangeItem").append(')')
      }

  override fun fromJson(reader: JsonReader): SwitchAutoExchangeBody.AutoExchangeItem {
    var coin: String? = null
    var money: String? = null
    var autoExchange: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
            reader)
        1 -> money = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("money", "money",
            reader)
        // auto_exchange must be a JSON boolean, and null is rejected here.
        2 -> autoExchange = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("autoExchange", "auto_exchange", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are checked in field order, so an object missing both coin and money reports
    // coin.
    return SwitchAutoExchangeBody.AutoExchangeItem(
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        money = money ?: throw Util.missingProperty("money", "money", reader),
        autoExchange = autoExchange ?: throw Util.missingProperty("autoExchange", "auto_exchange",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SwitchAutoExchangeBody.AutoExchangeItem?) {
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
    writer.endObject()
  }
}

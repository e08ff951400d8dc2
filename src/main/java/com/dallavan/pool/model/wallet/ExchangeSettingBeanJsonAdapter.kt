/*
 * Reads and writes ExchangeSettingBean as a JSON object with four required keys. fromJson walks
 * the object once, and selectName matches each key against the options to pick a branch. Each
 * value lands in a nullable local, and unknown keys are skipped. After endObject the constructor
 * call checks every local, so a missing key fails only after the whole object is consumed, while
 * an explicit null fails as soon as it is read. toJson writes the four keys in the same order as
 * the options.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExchangeSettingBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ExchangeSettingBean>() {
  /**
   * Indices 0 to 3 follow this order, and the branches in fromJson depend on it, so reordering the
   * keys means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("auto_exchange",
      "available_balance", "coin", "money")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "autoExchange")

  /**
   * The three string fields all share this one adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "availableBalance")

  /**
   * 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ExchangeSettingBean").append(')')
  }

  override fun fromJson(reader: JsonReader): ExchangeSettingBean {
    var autoExchange: Boolean? = null
    var availableBalance: String? = null
    var coin: String? = null
    var money: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // For example, "auto_exchange": null throws here, naming both the Kotlin property and
          // the JSON key.
          autoExchange = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("autoExchange", "auto_exchange", reader)
        }
        1 -> {
          availableBalance = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("availableBalance", "available_balance", reader)
        }
        2 -> {
          coin = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("coin", "coin", reader)
        }
        3 -> {
          money = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("money", "money", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to keep the reader aligned on the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key reaches here as null. The properties are checked in order, so the first absent
    // one is reported.
    return ExchangeSettingBean(
        autoExchange = autoExchange ?: throw Util.missingProperty("autoExchange", "auto_exchange",
                reader),
        availableBalance = availableBalance ?: throw Util.missingProperty("availableBalance",
                "available_balance", reader),
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        money = money ?: throw Util.missingProperty("money", "money", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExchangeSettingBean?) {
    // Null is refused, so callers wrap the adapter with nullSafe() for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("auto_exchange")
    booleanAdapter.toJson(writer, value_.autoExchange)
    writer.name("available_balance")
    stringAdapter.toJson(writer, value_.availableBalance)
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("money")
    stringAdapter.toJson(writer, value_.money)
    writer.endObject()
  }
}

/*
 * Converts a Profit object to and from a JSON object with three string fields, using one String
 * adapter from the supplied Moshi for every value. fromJson matches each key against the Options
 * table, keeps each value in a local nullable and skips unknown keys. It builds the object only
 * after the whole JSON object is consumed, and throws on an explicit null or a missing key. toJson
 * writes the three keys in fixed order and rejects a null value.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserPoolHomeBean_ProfitJsonAdapter(moshi: Moshi) :
  JsonAdapter<UserPoolHomeBean.Profit>() {
  /**
   * Index order here must match the branches in fromJson: "coin" is 0, "profit_24hour" is 1 and
   * "profit_total" is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "profit_24hour",
      "profit_total")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "coin")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UserPoolHomeBean.Profit").append(')') }

  override fun fromJson(reader: JsonReader): UserPoolHomeBean.Profit {
    var coin: String? = null
    var profit24hour: String? = null
    var profitTotal: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null throws at once, naming both the Kotlin property and the JSON
            // key.
            coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
                reader)
        }
        1 -> {
            profit24hour = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profit24hour",
                "profit_24hour", reader)
        }
        2 -> {
            profitTotal = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profitTotal",
                "profit_total", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that was never seen leaves its local null, so input like
    // {"coin":"BTC","profit_24hour":"1"} fails here on profit_total.
    return UserPoolHomeBean.Profit(
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        profit24hour = profit24hour ?: throw Util.missingProperty("profit24hour", "profit_24hour",
            reader),
        profitTotal = profitTotal ?: throw Util.missingProperty("profitTotal", "profit_total",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserPoolHomeBean.Profit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("profit_24hour")
    stringAdapter.toJson(writer, value_.profit24hour)
    writer.name("profit_total")
    stringAdapter.toJson(writer, value_.profitTotal)
    writer.endObject()
  }
}

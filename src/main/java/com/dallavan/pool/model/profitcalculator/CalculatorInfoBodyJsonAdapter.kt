/*
 * Converts CalculatorInfoBody to and from a JSON object whose seven keys all hold strings. Reading
 * matches each key to an index in a fixed options table and keeps the value for that key. It skips
 * unknown keys and builds the object only after every key has been seen. Writing emits all seven
 * keys in a fixed order through one shared string adapter.
 */
package com.dallavan.pool.model.profitcalculator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CalculatorInfoBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalculatorInfoBody>() {
  /**
   * The key order here sets the index that selectName returns, so the numbers in the when branches
   * of fromJson must match it; for example, pps_fee_rate is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "coin_price", "currency",
      "diff", "pps_fee_rate", "hashrate", "hash_unit")

  /**
   * A single non-null String adapter reads and writes all seven properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CalculatorInfoBody").append(')')
  }

  override fun fromJson(reader: JsonReader): CalculatorInfoBody {
    var coin: String? = null
    var coinPrice: String? = null
    var currency: String? = null
    var diff: String? = null
    var ppsFeeRate: String? = null
    var hashrate: String? = null
    var hashUnit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull at once, while an absent key is caught later
        // by missingProperty; if a key repeats, its last value wins.
        0 -> coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
            reader)
        1 -> coinPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinPrice",
            "coin_price", reader)
        2 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        3 -> diff = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diff", "diff",
            reader)
        4 -> ppsFeeRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ppsFeeRate",
            "pps_fee_rate", reader)
        5 -> hashrate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashrate",
            "hashrate", reader)
        6 -> hashUnit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashUnit",
            "hash_unit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that was never seen leaves its local as null, and the first such key in argument
    // order throws missingProperty, so a partly filled object is never returned.
    return CalculatorInfoBody(
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        coinPrice = coinPrice ?: throw Util.missingProperty("coinPrice", "coin_price", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        diff = diff ?: throw Util.missingProperty("diff", "diff", reader),
        ppsFeeRate = ppsFeeRate ?: throw Util.missingProperty("ppsFeeRate", "pps_fee_rate", reader),
        hashrate = hashrate ?: throw Util.missingProperty("hashrate", "hashrate", reader),
        hashUnit = hashUnit ?: throw Util.missingProperty("hashUnit", "hash_unit", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CalculatorInfoBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, and each value goes through the
    // shared string adapter with no null check, since the properties are non-null.
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("coin_price")
    stringAdapter.toJson(writer, value_.coinPrice)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("diff")
    stringAdapter.toJson(writer, value_.diff)
    writer.name("pps_fee_rate")
    stringAdapter.toJson(writer, value_.ppsFeeRate)
    writer.name("hashrate")
    stringAdapter.toJson(writer, value_.hashrate)
    writer.name("hash_unit")
    stringAdapter.toJson(writer, value_.hashUnit)
    writer.endObject()
  }
}

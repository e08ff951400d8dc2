/*
 * Converts ExchangeMarketBean.ManualExchange to and from a JSON object with the keys max_amount
 * and min_amount. fromJson gathers each value into a nullable local while it scans the object,
 * then builds the result, so both keys must be present and neither may be null. toJson writes both
 * keys in a fixed order through one shared String adapter.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExchangeMarketBean_ManualExchangeJsonAdapter(moshi: Moshi) :
    JsonAdapter<ExchangeMarketBean.ManualExchange>() {
  /**
   * The order here sets the indices that selectName returns: 0 for max_amount and 1 for
   * min_amount.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("max_amount", "min_amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "maxAmount")

  /**
   * The capacity of 55 is the exact length: 21 for the prefix, 33 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ExchangeMarketBean.ManualExchange").append(')')
  }

  override fun fromJson(reader: JsonReader): ExchangeMarketBean.ManualExchange {
    var maxAmount: String? = null
    var minAmount: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the earlier value, and an explicit null fails at once.
          maxAmount = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("maxAmount", "max_amount", reader)
        }
        1 -> {
          minAmount = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("minAmount", "min_amount", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and raises a missing-property error.
    return ExchangeMarketBean.ManualExchange(
        maxAmount = maxAmount ?: throw Util.missingProperty("maxAmount", "max_amount", reader),
        minAmount = minAmount ?: throw Util.missingProperty("minAmount", "min_amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExchangeMarketBean.ManualExchange?) {
    // Null is rejected outright, and wrapping the adapter with nullSafe() handles it instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("max_amount")
    stringAdapter.toJson(writer, value_.maxAmount)
    writer.name("min_amount")
    stringAdapter.toJson(writer, value_.minAmount)
    writer.endObject()
  }
}

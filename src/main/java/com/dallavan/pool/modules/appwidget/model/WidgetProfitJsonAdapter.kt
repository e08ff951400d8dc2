/*
 * Maps WidgetProfit to and from a JSON object with the snake_case string keys profit_24hour and
 * profit_yesterday. fromJson collects each value in a nullable local as it loops over keys in any
 * order. It skips unknown keys and builds the object only after endObject. toJson always writes
 * both keys in the same fixed order. One String adapter serves both fields.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
public class WidgetProfitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetProfit>() {
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WidgetProfit").append(')') }

  /**
   * selectName returns a name's position in this list: 0 for profit_24hour, 1 for
   * profit_yesterday, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("profit_24hour",
      "profit_yesterday")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "profit24hour")

  public override fun fromJson(reader: JsonReader): WidgetProfit {
    var profit24hour: String? = null
    var profitYesterday: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> profit24hour = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("profit24hour", "profit_24hour", reader)
        1 -> profitYesterday = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("profitYesterday", "profit_yesterday", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys are required. If only profit_24hour appeared, profitYesterday is still null here,
    // and missingProperty names both its Kotlin name and its JSON name.
    return WidgetProfit(
      profit24hour = profit24hour ?: throw Util.missingProperty("profit24hour", "profit_24hour",
          reader),
      profitYesterday = profitYesterday ?: throw Util.missingProperty("profitYesterday",
          "profit_yesterday", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetProfit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profit_24hour")
    stringAdapter.toJson(writer, value_.profit24hour)
    writer.name("profit_yesterday")
    stringAdapter.toJson(writer, value_.profitYesterday)
    writer.endObject()
  }
}

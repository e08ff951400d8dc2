/*
 * Converts WidgetOptionsBody to and from a JSON object with one string field, token. fromJson
 * reads keys in any order and skips unknown keys with their values. It builds the body only after
 * the object is closed. toJson writes the single key back. Both directions share one String
 * adapter, fetched from the Moshi instance when the adapter is constructed.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
public class WidgetOptionsBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetOptionsBody>() {
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WidgetOptionsBody").append(')') }

  /**
   * selectName returns index 0 for "token" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  public override fun fromJson(reader: JsonReader): WidgetOptionsBody {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("token", "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A token that never appeared raises missingProperty here, while an explicit JSON null has
    // already failed in the loop with unexpectedNull.
    return WidgetOptionsBody(
      token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetOptionsBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}

/*
 * Converts WidgetWorker to and from a JSON object of three integer counts, under total_active,
 * total_unactive and total_invalid. fromJson keeps each count it reads in a nullable local and
 * skips unknown keys. After the object closes, it fills in defaults for counts that were absent.
 * toJson writes all three keys every time. A single Int adapter, fetched from Moshi once, handles
 * all three counts.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
public class WidgetWorkerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetWorker>() {
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WidgetWorker").append(')') }

  /**
   * selectName returns 0, 1 or 2 by position in this list, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total_active",
      "total_unactive", "total_invalid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalActive")

  public override fun fromJson(reader: JsonReader): WidgetWorker {
    var totalActive: Int? = null
    var totalUnactive: Int? = null
    var totalInvalid: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Absent and null are treated differently: {"total_active": null} throws unexpectedNull
        // here, while leaving the key out falls through to the default.
        0 -> totalActive = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("totalActive", "total_active", reader)
        1 -> totalUnactive = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("totalUnactive", "total_unactive", reader)
        2 -> totalInvalid = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("totalInvalid", "total_invalid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // For example, {"total_active": 3, "extra": 1} gives totalActive 3 with the other two counts
    // 0, and "extra" is skipped.
    reader.endObject()
    // Every count is optional. A missing key defaults to zero.
    return WidgetWorker(
      totalActive = totalActive ?: 0,
      totalUnactive = totalUnactive ?: 0,
      totalInvalid = totalInvalid ?: 0
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetWorker?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_active")
    intAdapter.toJson(writer, value_.totalActive)
    writer.name("total_unactive")
    intAdapter.toJson(writer, value_.totalUnactive)
    writer.name("total_invalid")
    intAdapter.toJson(writer, value_.totalInvalid)
    writer.endObject()
  }
}

/*
 * Converts NoticeSwitchBody to and from a JSON object with two required string fields. fromJson
 * walks the object's keys and matches each one by index against options. It reads both values
 * through the single stringAdapter, and toJson writes them back in a fixed order. Reading fails if
 * either field is an explicit null or is missing.
 */
package com.dallavan.pool.model.setting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NoticeSwitchBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NoticeSwitchBody>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is business and 1 is status.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("business", "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "business")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("NoticeSwitchBody").append(')') }

  public override fun fromJson(reader: JsonReader): NoticeSwitchBody {
    var business: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            business = stringAdapter.fromJson(reader)
            if (business == null) {
                throw Util.unexpectedNull("business", "business", reader)
            }
        }
        1 -> {
            status = stringAdapter.fromJson(reader)
            if (status == null) {
                throw Util.unexpectedNull("status", "status", reader)
            }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unmatched keys, such as a stray "extra": 5, are consumed whole so the loop can
          // continue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local as null, which throws here once the object has
    // been closed.
    return NoticeSwitchBody(
        business = business ?: throw Util.missingProperty("business", "business", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NoticeSwitchBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("business")
    stringAdapter.toJson(writer, value_.business)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}

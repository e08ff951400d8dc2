/*
 * Converts a JSON object holding id and title to and from MessageDetail.LastMessage with Moshi.
 * fromJson takes the keys in any order, skips unknown ones and requires both fields, so no
 * defaults or mask are involved. toJson writes id, then title.
 */
package com.dallavan.pool.model.home.message

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
public class MessageDetail_LastMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageDetail.LastMessage>() {
  /**
   * selectName's result is this list's index, which is the branch number in fromJson.
   */
  private val options: Options = Options.of("id", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MessageDetail.LastMessage").append(')') }

  public override fun fromJson(reader: JsonReader): MessageDetail.LastMessage {
    reader.beginObject()
    var id: Int? = null
    var title: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws unexpectedNull here; a missing key throws missingProperty after the
        // loop; a repeated key keeps its last value.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MessageDetail.LastMessage(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  /**
   * Both keys are always written, id before title.
   */
  public override fun toJson(writer: JsonWriter, value_: MessageDetail.LastMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}

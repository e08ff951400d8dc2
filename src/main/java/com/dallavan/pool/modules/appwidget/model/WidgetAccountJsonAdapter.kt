/*
 * Converts WidgetAccount to and from a JSON object with the keys user_id, account and remark,
 * using Moshi. fromJson matches each key to an index in a fixed options table and hands the value
 * to the adapter for that type. It builds the object only after the closing brace. toJson writes
 * the three keys in a fixed order. user_id and account must be present and non-null, while remark
 * may be null or absent.
 */
package com.dallavan.pool.modules.appwidget.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class WidgetAccountJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetAccount>() {
  /**
   * The order here sets the indices 0, 1 and 2 that selectName returns in fromJson, so any change
   * must keep both in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "account", "remark")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "account")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "remark")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("WidgetAccount").append(')')
  }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): WidgetAccount {
    var userId: Int? = null
    var account: String? = null
    var remark: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        1 -> account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
            "account", reader)
        // A missing remark and an explicit JSON null both leave remark null.
        2 -> remark = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after endObject, so a missing user_id fails after the whole
    // object has been read.
    return WidgetAccount(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        account = account ?: throw Util.missingProperty("account", "account", reader),
        remark = remark
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: WidgetAccount?) {
    // A null value is rejected here rather than being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("account")
    stringAdapter.toJson(writer, value_.account)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value_.remark)
    writer.endObject()
  }
}

/*
 * Reads and writes a UserSummaryBean as a JSON object with the string keys hashrate and profit.
 * fromJson matches names against the Options table, keeps each value in a local nullable and skips
 * unknown keys. It constructs the bean after endObject, and a null value or a missing key throws.
 * toJson writes both keys in fixed order and throws on a null bean.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserSummaryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UserSummaryBean>() {
  /**
   * Position in this table is the index that selectName returns: "hashrate" is 0 and "profit" is
   * 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hashrate", "profit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "hashrate")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UserSummaryBean").append(')') }

  override fun fromJson(reader: JsonReader): UserSummaryBean {
    var hashrate: String? = null
    var profit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            hashrate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashrate",
                "hashrate", reader)
        }
        1 -> {
            profit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profit", "profit",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the value of the unmatched key, including any nested object or array, so the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserSummaryBean(
        hashrate = hashrate ?: throw Util.missingProperty("hashrate", "hashrate", reader),
        profit = profit ?: throw Util.missingProperty("profit", "profit", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserSummaryBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hashrate")
    stringAdapter.toJson(writer, value_.hashrate)
    writer.name("profit")
    stringAdapter.toJson(writer, value_.profit)
    writer.endObject()
  }
}

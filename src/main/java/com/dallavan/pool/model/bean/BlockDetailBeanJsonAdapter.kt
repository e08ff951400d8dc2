/*
 * Converts BlockDetailBean to and from JSON with Moshi. The constructor asks the given Moshi for a
 * String adapter, a List<Date> adapter and a primitive Long adapter, and fromJson and toJson hand
 * each field to one of them. Reading accepts the keys in any order, stores them in nullable locals
 * and builds the bean only after the object closes. Writing always emits the four keys in one
 * fixed order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BlockDetailBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BlockDetailBean>() {
  /**
   * selectName returns a name's position in this list, so this order must match the when branches
   * in fromJson (0 = block_num through 3 = start_time).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("block_num", "date", "end_time",
      "start_time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "blockNum")

  /**
   * Moshi supplies the element adapter, so each entry is parsed by the adapter it registers for
   * BlockDetailBean.Date.
   */
  private val listOfDateAdapter: JsonAdapter<List<BlockDetailBean.Date>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BlockDetailBean.Date::class.java),
      emptySet(), "date")

  /**
   * One adapter serves both end_time and start_time.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "endTime")

  /**
   * The capacity of 37 is the exact length of the result: 21 characters for the prefix, 15 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BlockDetailBean").append(')') }

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): BlockDetailBean {
    var blockNum: String? = null
    var date: List<BlockDetailBean.Date>? = null
    var endTime: Long? = null
    var startTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, its last value wins. A name not in options yields -1.
      when (reader.selectName(options)) {
        0 -> {
          blockNum = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected at once, and the error names both the Kotlin
          // property and its JSON key.
          if (blockNum == null) {
            throw Util.unexpectedNull("blockNum", "block_num", reader)
          }
        }
        1 -> {
          date = listOfDateAdapter.fromJson(reader)
          if (date == null) {
            throw Util.unexpectedNull("date", "date", reader)
          }
        }
        2 -> {
          endTime = longAdapter.fromJson(reader)
          if (endTime == null) {
            throw Util.unexpectedNull("endTime", "end_time", reader)
          }
        }
        3 -> {
          startTime = longAdapter.fromJson(reader)
          if (startTime == null) {
            throw Util.unexpectedNull("startTime", "start_time", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is only detected here, after the whole object has been consumed.
    // The first absent field in this order is the one reported.
    return BlockDetailBean(
        blockNum = blockNum ?: throw Util.missingProperty("blockNum", "block_num", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        endTime = endTime ?: throw Util.missingProperty("endTime", "end_time", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BlockDetailBean?) {
    // A null bean is rejected rather than written as JSON null. Callers that need null output must
    // wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("block_num")
    stringAdapter.toJson(writer, value_.blockNum)
    writer.name("date")
    listOfDateAdapter.toJson(writer, value_.date)
    writer.name("end_time")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("start_time")
    longAdapter.toJson(writer, value_.startTime)
    writer.endObject()
  }
}

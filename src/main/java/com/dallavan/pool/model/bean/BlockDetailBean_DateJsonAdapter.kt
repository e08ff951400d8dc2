/*
 * Converts BlockDetailBean.Date, the entries of BlockDetailBean's date list, to and from JSON with
 * Moshi. A Double, a String and a Long adapter taken from the given Moshi handle every field, and
 * the String adapter serves both hash and block_url. Reading accepts keys in any order and skips
 * unknown ones. All four keys must be present with non-null values, or a Moshi exception is
 * thrown.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BlockDetailBean_DateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BlockDetailBean.Date>() {
  /**
   * Positions 0 to 3 are the indices matched in fromJson, so reorder the two together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("block_reward", "hash", "time",
      "block_url")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "blockReward")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hash")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  /**
   * 42 is the length of the result: 21 characters for the prefix, 20 for the type name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BlockDetailBean.Date").append(')') }

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): BlockDetailBean.Date {
    var blockReward: Double? = null
    var hash: String? = null
    var time: Long? = null
    var blockUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A later duplicate key overwrites the earlier value. Unknown names come back as -1.
      when (reader.selectName(options)) {
        0 -> {
          blockReward = doubleAdapter.fromJson(reader)
          if (blockReward == null) {
            throw Util.unexpectedNull("blockReward", "block_reward", reader)
          }
        }
        1 -> {
          hash = stringAdapter.fromJson(reader)
          if (hash == null) {
            throw Util.unexpectedNull("hash", "hash", reader)
          }
        }
        2 -> {
          time = longAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time", reader)
          }
        }
        3 -> {
          blockUrl = stringAdapter.fromJson(reader)
          if (blockUrl == null) {
            throw Util.unexpectedNull("blockUrl", "block_url", reader)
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
    // Missing keys surface only here, once the object has been fully read. The error reports the
    // first absent field in this order.
    return BlockDetailBean.Date(
        blockReward = blockReward ?: throw Util.missingProperty("blockReward", "block_reward",
            reader),
        hash = hash ?: throw Util.missingProperty("hash", "hash", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader),
        blockUrl = blockUrl ?: throw Util.missingProperty("blockUrl", "block_url", reader)
    )
  }

  /**
   * Writes block_reward, hash, time and block_url in that order. A null entry throws instead of
   * writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: BlockDetailBean.Date?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("block_reward")
    doubleAdapter.toJson(writer, value_.blockReward)
    writer.name("hash")
    stringAdapter.toJson(writer, value_.hash)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("block_url")
    stringAdapter.toJson(writer, value_.blockUrl)
    writer.endObject()
  }
}

/*
 * Reads and writes CouponUnUseBean as a JSON object with one has_can_use boolean, handing the
 * value itself to a primitive boolean adapter from the given Moshi. Reading needs that key present
 * and non-null, and any other key is skipped.
 */
package com.dallavan.pool.model.coupon

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CouponUnUseBeanJsonAdapter (moshi: Moshi) : JsonAdapter<CouponUnUseBean>() {
  /**
   * selectName returns 0 for has_can_use and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_can_use")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
    emptySet(), "hasCanUse")

  override fun toString(): String = "GeneratedJsonAdapter(CouponUnUseBean)"

  override fun fromJson(reader: JsonReader): CouponUnUseBean {
    reader.beginObject()
    var hasCanUse: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasCanUse = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasCanUse",
            "has_can_use", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, hasCanUse is still null and a missing-property error is thrown,
    // and a repeated key keeps its last value.
    return CouponUnUseBean(
      hasCanUse = hasCanUse ?: throw Util.missingProperty("hasCanUse", "has_can_use", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CouponUnUseBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_can_use")
    booleanAdapter.toJson(writer, value.hasCanUse)
    writer.endObject()
  }
}

/*
 * Reads and writes MemoryCoinBean as a JSON object with the keys coin and money. Both fields are
 * nullable, so fromJson never fails over an absent key or a null value. Unknown keys are skipped,
 * and toJson writes both keys in order.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemoryCoinBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryCoinBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "money")

  /**
   * The same nullable String adapter serves both coin and money.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "coin")

  /**
   * 36 is the exact length: 21 for the prefix, 14 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MemoryCoinBean").append(')')
  }

  override fun fromJson(reader: JsonReader): MemoryCoinBean {
    var coin: String? = null
    var money: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is accepted and stored as null, and a repeated key keeps the last value.
        0 -> coin = nullableStringAdapter.fromJson(reader)
        1 -> money = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys stay null, so {} yields MemoryCoinBean(null, null).
    return MemoryCoinBean(
        coin = coin,
        money = money
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemoryCoinBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    // Null field values are passed on to the adapter rather than rejected.
    nullableStringAdapter.toJson(writer, value_.coin)
    writer.name("money")
    nullableStringAdapter.toJson(writer, value_.money)
    writer.endObject()
  }
}

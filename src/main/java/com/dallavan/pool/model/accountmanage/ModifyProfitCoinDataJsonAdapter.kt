/*
 * Reads and writes ModifyProfitCoinData as a JSON object with the keys mode, pool and profit_coin,
 * all strings handled by one shared Moshi string adapter. fromJson records in a bit mask which
 * keys it saw. It then calls the primary constructor directly when all three arrived, or otherwise
 * the reflective default-argument constructor, which it caches in constructorRef after the first
 * lookup. toJson writes the same three keys in a fixed order.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [ModifyProfitCoinData].
 */
public class ModifyProfitCoinDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModifyProfitCoinData>() {
  /**
   * selectName returns the index in this list, so indexes 0, 1 and 2 map to mask bits 0, 1 and 2
   * in fromJson; reordering the list means changing the masks too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mode", "pool", "profit_coin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "mode")

  @Volatile
  private var constructorRef: Constructor<ModifyProfitCoinData>? = null

  /**
   * Capacity 42 is the exact length of the result: 21 + 20 + 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ModifyProfitCoinData").append(')') }

  override fun fromJson(reader: JsonReader): ModifyProfitCoinData {
    var mode1: String? = null
    var pool1: String? = null
    var profitCoin1: String? = null
    // All bits start set and each key found clears its bit, so a bit still set means that
    // parameter was absent; a repeated key overwrites the value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null throws here; only a missing key leaves the parameter to the
          // constructor.
          mode1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          pool1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pool", "pool", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          profitCoin1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profitCoin",
              "profit_coin", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only all three keys seen gives 0xFFFFFFF8; with just mode and pool the mask is 0xFFFFFFFC,
    // so bit 2 stays set and the fallback below runs.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      return ModifyProfitCoinData(
        mode = mode1!!,
        pool = pool1!!,
        profitCoin = profitCoin1!!
      )
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<ModifyProfitCoinData>? = this.constructorRef
    if (localConstructor == null) {
      localConstructor = ModifyProfitCoinData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // The bits still set tell the synthetic constructor which parameters take their Kotlin
    // defaults, so the null locals in those slots are ignored; the trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
      mode1,
      pool1,
      profitCoin1,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModifyProfitCoinData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("pool")
    stringAdapter.toJson(writer, value_.pool)
    writer.name("profit_coin")
    stringAdapter.toJson(writer, value_.profitCoin)
    writer.endObject()
  }
}

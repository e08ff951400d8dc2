/*
 * Converts AvailableBalanceBean to and from a JSON object with the keys coin and
 * available_balance, using one shared String adapter for both. Reading records which keys were
 * seen in a bit mask. It then calls either the plain constructor or a cached reflective one that
 * fills absent properties with their defaults. Writing always emits both keys.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AvailableBalanceBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailableBalanceBean>() {
  /**
   * The position in this list is what selectName returns, so 0 means coin and 1 means
   * available_balance.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "available_balance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  /**
   * Reflective defaults constructor, looked up on the first object that lacks a key and then
   * reused; volatile so other threads see the cached value.
   */
  @Volatile
  private var constructorRef: Constructor<AvailableBalanceBean>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AvailableBalanceBean").append(')') }

  override fun fromJson(reader: JsonReader): AvailableBalanceBean {
    var coin: String? = null
    var availableBalance: String? = null
    // A set bit marks a property that was not read, so its default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            coin = stringAdapter.fromJson(reader)
            // An explicit JSON null is rejected even though the property has a default.
            if (coin == null) {
                throw Util.unexpectedNull("coin", "coin", reader)
            }
            mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
            availableBalance = stringAdapter.fromJson(reader)
            if (availableBalance == null) {
                throw Util.unexpectedNull("availableBalance", "available_balance", reader)
            }
            mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value -4 means bits 0 and 1 were both cleared, so every property was read. Example: if
    // only coin is present, mask0 is -2 and the else branch runs, where the set bit 1 makes
    // availableBalance default to an empty string.
    if (mask0 == 0xfffffffc.toInt()) {
        @Suppress("UNCHECKED_CAST")
        return AvailableBalanceBean(
            coin = coin as String,
            availableBalance = availableBalance as String
        )
    }
    else {
        val localConstructor = constructorRef ?: AvailableBalanceBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
        return localConstructor.newInstance(
            coin,
            availableBalance,
            mask0,
            null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AvailableBalanceBean?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("coin")
      stringAdapter.toJson(writer, value_.coin)

      writer.name("available_balance")
      stringAdapter.toJson(writer, value_.availableBalance)
      writer.endObject()
  }
}

/*
 * Converts PoolMinerInfo to and from a JSON object with six keys. Unlike the banner adapters it
 * has no defaults path: fromJson collects values into locals and calls the constructor directly. A
 * required field fails in one of two ways. An explicit JSON null throws unexpectedNull as the
 * value is read, and a key still absent at the end of the object throws missingProperty while the
 * constructor arguments are built. The miners list is read and written by a Moshi adapter for List
 * of MinersBean.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PoolMinerInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PoolMinerInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coin_price", "currency_symbol",
      "diff", "electricity_price", "gift_coin_price", "miners")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "coinPrice")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "currencySymbol")

  /**
   * Types.newParameterizedType builds the List<MinersBean> type at runtime, so Moshi can supply a
   * collection adapter that reads each element with the MinersBean adapter.
   */
  private val listOfMinersBeanAdapter: JsonAdapter<List<PoolMinerInfo.MinersBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PoolMinerInfo.MinersBean::class.java),
      emptySet(), "miners")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("PoolMinerInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): PoolMinerInfo {
    var coinPrice: String? = null
    var currencySymbol: String? = null
    var diff: String? = null
    var electricityPrice: String? = null
    var giftCoinPrice: String? = null
    var miners: List<PoolMinerInfo.MinersBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // coin_price, diff and gift_coin_price are optional: whether null or absent, the property
        // stays null.
        0 -> coinPrice = nullableStringAdapter.fromJson(reader)
        1 -> {
          currencySymbol = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("currencySymbol", "currency_symbol", reader)
        }
        2 -> diff = nullableStringAdapter.fromJson(reader)
        3 -> {
          electricityPrice = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("electricityPrice", "electricity_price", reader)
        }
        4 -> giftCoinPrice = nullableStringAdapter.fromJson(reader)
        5 -> {
          miners = listOfMinersBeanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("miners", "miners", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required local can still be null here only if its key never appeared, because an explicit
    // null already threw above; the error names both the property and its JSON key.
    return PoolMinerInfo(
        coinPrice = coinPrice,
        currencySymbol = currencySymbol ?: throw Util.missingProperty("currencySymbol", "currency_symbol", reader),
        diff = diff,
        electricityPrice = electricityPrice ?: throw Util.missingProperty("electricityPrice", "electricity_price", reader),
        giftCoinPrice = giftCoinPrice,
        miners = miners ?: throw Util.missingProperty("miners", "miners", reader)
    )
  }

  /**
   * Every property is written, including null optional values, in the same key order used for
   * reading.
   */
  override fun toJson(writer: JsonWriter, value_: PoolMinerInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin_price")
    nullableStringAdapter.toJson(writer, value_.coinPrice)
    writer.name("currency_symbol")
    stringAdapter.toJson(writer, value_.currencySymbol)
    writer.name("diff")
    nullableStringAdapter.toJson(writer, value_.diff)
    writer.name("electricity_price")
    stringAdapter.toJson(writer, value_.electricityPrice)
    writer.name("gift_coin_price")
    nullableStringAdapter.toJson(writer, value_.giftCoinPrice)
    writer.name("miners")
    listOfMinersBeanAdapter.toJson(writer, value_.miners)
    writer.endObject()
  }
}

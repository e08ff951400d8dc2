/*
 * Reads and writes one entry of the gift_profits list as a CoinProfit, mapping eight snake_case
 * keys to its properties. coin uses a non-null String adapter and the other seven values a
 * nullable one, and both are taken once from the Moshi instance. fromJson records in a bitmask
 * which keys it saw and uses it to choose between the plain constructor and a cached defaults
 * constructor. toJson writes every key back in options order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dallavan.pool.model.bean.ProfitDashboardBean.CoinProfit
import java.lang.reflect.Constructor

class ProfitDashboardBean_CoinProfitJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CoinProfit>() {
  /**
   * Positions must match the branch numbers and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "profit_24hour",
      "profit_yesterday", "profit_total", "payment_today", "payment_total", "share_yesterday",
      "share_total")

  /**
   * A non-null adapter, so a JSON null for coin is caught in fromJson instead of being stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "coin")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "profit24hour")

  /**
   * Filled lazily on the first object missing a key; volatile so a stored constructor is visible
   * to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CoinProfit>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ProfitDashboardBean.CoinProfit").append(')')
    }

  override fun fromJson(reader: JsonReader): CoinProfit {
    var coin: String? = null
    var profit24hour: String? = null
    var profitYesterday: String? = null
    var profitTotal: String? = null
    var paymentToday: String? = null
    var paymentTotal: String? = null
    var shareYesterday: String? = null
    var shareTotal: String? = null
    // One bit per key, with value 1 shl index, stays set until that key is read.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for coin throws, but an absent coin leaves coin null and bit 0 set,
          // which forces the reflective path below.
          coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
              reader)
          mask = mask and 1.inv()
        }
        1 -> {
          profit24hour = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          profitYesterday = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          profitTotal = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          paymentToday = nullableStringAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          paymentTotal = nullableStringAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          shareYesterday = nullableStringAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
        7 -> {
          shareTotal = nullableStringAdapter.fromJson(reader)
          mask = mask and 128.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF00 means bits 0..7 are all cleared, so every key appeared at least once and coin!!
    // cannot fail here.
    if (mask == 0xFFFFFF00.toInt()) {
      return CoinProfit(
        coin = coin!!,
        profit24hour = profit24hour,
        profitYesterday = profitYesterday,
        profitTotal = profitTotal,
        paymentToday = paymentToday,
        paymentTotal = paymentTotal,
        shareYesterday = shareYesterday,
        shareTotal = shareTotal
      )
    } else {
      // The trailing Int is the mask read by the Kotlin defaults constructor, where a set bit
      // means that parameter takes its default. For example, {"coin":"X"} alone gives mask -2
      // (0xFFFFFFFE), so the seven other parameters take defaults.
      val localConstructor: Constructor<CoinProfit> = this.constructorRef ?:
          CoinProfit::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask and a null marker go last, matching the parameter list looked up above.
      return localConstructor.newInstance(coin, profit24hour, profitYesterday, profitTotal,
          paymentToday, paymentTotal, shareYesterday, shareTotal, mask, null)
    }
  }

  /**
   * coin goes through the non-null adapter, while the other seven may write nulls, subject to the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CoinProfit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("profit_24hour")
    nullableStringAdapter.toJson(writer, value_.profit24hour)
    writer.name("profit_yesterday")
    nullableStringAdapter.toJson(writer, value_.profitYesterday)
    writer.name("profit_total")
    nullableStringAdapter.toJson(writer, value_.profitTotal)
    writer.name("payment_today")
    nullableStringAdapter.toJson(writer, value_.paymentToday)
    writer.name("payment_total")
    nullableStringAdapter.toJson(writer, value_.paymentTotal)
    writer.name("share_yesterday")
    nullableStringAdapter.toJson(writer, value_.shareYesterday)
    writer.name("share_total")
    nullableStringAdapter.toJson(writer, value_.shareTotal)
    writer.endObject()
  }
}

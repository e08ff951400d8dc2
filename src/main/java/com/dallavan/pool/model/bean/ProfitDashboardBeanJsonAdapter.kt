/*
 * Converts between JSON objects with snake_case keys and ProfitDashboardBean, handing each value
 * to an adapter taken once from the Moshi instance when this adapter is built. fromJson reads keys
 * in any order into locals and records in a bitmask which keys it saw. It then chooses between the
 * ordinary constructor and a cached defaults constructor found by reflection. The gift_profits
 * list goes through a List<CoinProfit> adapter that Moshi resolves for the element type, and
 * toJson writes all ten keys back in a fixed order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.dallavan.pool.model.bean.ProfitDashboardBean.CoinProfit
import java.lang.reflect.Constructor

class ProfitDashboardBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfitDashboardBean>() {
  /**
   * Each name's position here is the branch number in fromJson's when and its mask bit, so
   * reordering or inserting a key means renumbering those branches and bits together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("profit_24hour",
      "profit_yesterday", "profit_total", "payment_today", "payment_total", "share_yesterday",
      "share_total", "account_balance", "user_is_payment_enabled", "gift_profits")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "profit24hour")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "userIsPaymentEnabled")

  private val nullableListOfCoinProfitAdapter: JsonAdapter<List<CoinProfit>?> =
      moshi.adapter<List<CoinProfit>?>(Types.newParameterizedType(List::class.java,
      CoinProfit::class.java), emptySet(), "giftProfits")

  /**
   * Filled on the first read that lacks a key, and volatile so a stored constructor is visible to
   * other threads; concurrent first calls may each look it up, and whichever is stored last is
   * reused.
   */
  @Volatile
  private var constructorRef: Constructor<ProfitDashboardBean>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProfitDashboardBean").append(')')
    }

  override fun fromJson(reader: JsonReader): ProfitDashboardBean {
    var profit24hour: String? = null
    var profitYesterday: String? = null
    var profitTotal: String? = null
    var paymentToday: String? = null
    var paymentTotal: String? = null
    var shareYesterday: String? = null
    var shareTotal: String? = null
    var accountBalance: String? = null
    // This false is only a placeholder: if the key is absent its mask bit stays set, so the
    // constructor's default is used instead.
    var userIsPaymentEnabled: Boolean? = false
    var giftProfits: List<CoinProfit>? = null
    // Bit i (value 1 shl i) stays set until key i of options has been read; -1 starts with every
    // bit set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1, and a repeated key overwrites the earlier value while its bit is
      // already cleared.
      when (reader.selectName(options)) {
        0 -> {
          profit24hour = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          profitYesterday = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          profitTotal = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          paymentToday = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          paymentTotal = nullableStringAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          shareYesterday = nullableStringAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          shareTotal = nullableStringAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
        7 -> {
          accountBalance = nullableStringAdapter.fromJson(reader)
          mask = mask and 128.inv()
        }
        8 -> {
          // A JSON null is rejected because the property is a non-null Boolean; the exception
          // names both the property and the JSON key.
          userIsPaymentEnabled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("userIsPaymentEnabled", "user_is_payment_enabled", reader)
          mask = mask and 256.inv()
        }
        9 -> {
          giftProfits = nullableListOfCoinProfitAdapter.fromJson(reader)
          mask = mask and 512.inv()
        }
        -1 -> {
          // The name is consumed first, then its value, of any shape, is discarded.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key was present only when bits 0..9 are all cleared, which leaves 0xFFFFFC00; then the
    // ordinary constructor can take each value directly.
    if (mask == 0xFFFFFC00.toInt()) {
      return ProfitDashboardBean(
        profit24hour = profit24hour,
        profitYesterday = profitYesterday,
        profitTotal = profitTotal,
        paymentToday = paymentToday,
        paymentTotal = paymentTotal,
        shareYesterday = shareYesterday,
        shareTotal = shareTotal,
        accountBalance = accountBalance,
        userIsPaymentEnabled = userIsPaymentEnabled!!,
        giftProfits = giftProfits
      )
    } else {
      // Otherwise the Kotlin defaults constructor with trailing mask and marker parameters is
      // used, where each still-set bit means that parameter gets its default. For example, JSON
      // with only profit_total and gift_profits gives -1 and not 4 and not 512, so the other eight
      // parameters take defaults.
      val localConstructor: Constructor<ProfitDashboardBean> = this.constructorRef ?:
          ProfitDashboardBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The final null fills the marker parameter, which only distinguishes this constructor's
      // signature.
      return localConstructor.newInstance(profit24hour, profitYesterday, profitTotal,
          paymentToday, paymentTotal, shareYesterday, shareTotal, accountBalance,
          userIsPaymentEnabled, giftProfits, mask, null)
    }
  }

  /**
   * A null bean must be handled by a wrapping adapter. Keys are written in options order, and
   * whether null values appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ProfitDashboardBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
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
    writer.name("account_balance")
    nullableStringAdapter.toJson(writer, value_.accountBalance)
    writer.name("user_is_payment_enabled")
    booleanAdapter.toJson(writer, value_.userIsPaymentEnabled)
    writer.name("gift_profits")
    nullableListOfCoinProfitAdapter.toJson(writer, value_.giftProfits)
    writer.endObject()
  }
}

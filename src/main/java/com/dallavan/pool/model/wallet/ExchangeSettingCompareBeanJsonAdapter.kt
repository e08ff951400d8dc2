/*
 * Converts ExchangeSettingCompareBean to and from a snake_case JSON object using Moshi. fromJson
 * reads keys in any order into locals and records in a bit mask which optional keys appeared. It
 * then uses the plain constructor or a cached reflective constructor that fills in defaults for
 * absent keys. toJson writes all eight keys in a fixed order.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExchangeSettingCompareBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExchangeSettingCompareBean>() {
  /**
   * The position of each name is the branch number that selectName returns below, so this order
   * must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "account", "remark", "auto_exchange",
      "money", "coin", "min_amount", "max_amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "remark")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "autoExchange")

  /**
   * Caches the reflective constructor after the first lookup; Volatile makes the cached value
   * visible across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ExchangeSettingCompareBean>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ExchangeSettingCompareBean").append(')')
    }

  override fun fromJson(reader: JsonReader): ExchangeSettingCompareBean {
    var userId: String? = null
    var account: String? = null
    var remark: String? = null
    // Starts as false, but on the reflective path the mask bit makes the constructor ignore this
    // value when the key was absent.
    var autoExchange: Boolean? = false
    var money: String? = null
    var coin: String? = null
    var minAmount: String? = null
    var maxAmount: String? = null
    // Starts with all 32 bits set; each optional key that is read clears its bit, from 1 for
    // account up to 7 for maxAmount, while bit 0 (userId, which has no default) is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A user_id that is present but null throws here; a user_id that is absent throws later as
        // a missing property.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        1 -> {
          account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account",
              reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          remark = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          autoExchange = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoExchange",
              "auto_exchange", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          money = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          coin = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          minAmount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          maxAmount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties were present, so the primary constructor can be used directly.
    if (mask0 == 0xffffff01.toInt()) {
      return ExchangeSettingCompareBean(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        account = account as String,
        remark = remark,
        autoExchange = autoExchange ?: false,
        money = money,
        coin = coin,
        minAmount = minAmount,
        maxAmount = maxAmount
      )
    } else {
      // Looks up the constructor that takes the eight properties plus an Int mask and a marker;
      // each set mask bit makes Kotlin use that parameter's declared default instead of the passed
      // value.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ExchangeSettingCompareBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructor.newInstance(
      userId ?: throw Util.missingProperty("userId", "user_id", reader),
      account,
      remark,
      autoExchange,
      money,
      coin,
      minAmount,
      maxAmount,
      mask0,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExchangeSettingCompareBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("account")
    stringAdapter.toJson(writer, value_.account)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value_.remark)
    writer.name("auto_exchange")
    booleanAdapter.toJson(writer, value_.autoExchange)
    writer.name("money")
    nullableStringAdapter.toJson(writer, value_.money)
    writer.name("coin")
    nullableStringAdapter.toJson(writer, value_.coin)
    writer.name("min_amount")
    nullableStringAdapter.toJson(writer, value_.minAmount)
    writer.name("max_amount")
    nullableStringAdapter.toJson(writer, value_.maxAmount)
    writer.endObject()
  }
}

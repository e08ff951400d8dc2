/*
 * Converts CalculatorInfo to and from JSON with eleven keys whose values may each be null:
 * strings, string-to-string maps, nested maps and a string list. fromJson records in a bit mask
 * which keys appeared. When all eleven appeared, it calls the primary constructor directly.
 * Otherwise it calls a constructor found by reflection that takes the mask and applies the
 * defaults for absent properties. That constructor is cached in a volatile field so later reads
 * reuse it, and toJson hands all eleven properties to their adapters.
 */
package com.dallavan.pool.model.profitcalculator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CalculatorInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalculatorInfo>() {
  /**
   * A key's position in this list is both the index selectName returns and the bit it clears in
   * mask0; for example, hash_unit is index 9 and clears bit 9 (0x200).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coin", "coin_price",
      "gift_profit", "gifts_profit", "gifts_price", "diff", "hashrate", "pps_fee_rate", "profit",
      "hash_unit", "gift_coin_price")

  /**
   * Nullable adapters store an explicit JSON null as null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "coin")

  /**
   * coin_price, gift_profit, profit and gift_coin_price share this adapter, and its HashMap type
   * matches the constructor's parameter type.
   */
  private val nullableHashMapOfStringStringAdapter: JsonAdapter<HashMap<String, String>?> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      String::class.java), emptySet(), "coinPrice")

  /**
   * gifts_profit and gifts_price are read as maps whose values are string-to-string maps.
   */
  private val nullableMapOfStringMapOfStringStringAdapter:
      JsonAdapter<Map<String, Map<String, String>>?> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
      String::class.java, Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java)), emptySet(), "giftsProfit")

  /**
   * hash_unit is read as a JSON array of strings.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "hashUnit")

  /**
   * Holds the reflected constructor after its first lookup; volatile makes a value stored by one
   * thread visible to others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CalculatorInfo>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CalculatorInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): CalculatorInfo {
    // Each bit cleared in the mask marks a property that was present in the JSON.
    var mask0 = -1
    var coin: String? = null
    var coinPrice: HashMap<String, String>? = null
    var giftProfit: HashMap<String, String>? = null
    var giftsProfit: Map<String, Map<String, String>>? = null
    var giftsPrice: Map<String, Map<String, String>>? = null
    var diff: String? = null
    var hashrate: String? = null
    var ppsFeeRate: String? = null
    var profit: HashMap<String, String>? = null
    var hashUnit: List<String>? = null
    var giftCoinPrice: HashMap<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          coin = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 marks coin as present; and-ing keeps bits that are already cleared, so
          // a repeated key clears the same bit again and its last value wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          coinPrice = nullableHashMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          giftProfit = nullableHashMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          giftsProfit = nullableMapOfStringMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          giftsPrice = nullableMapOfStringMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          diff = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          hashrate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          ppsFeeRate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          profit = nullableHashMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          hashUnit = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          giftCoinPrice = nullableHashMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 has exactly the low 11 bits cleared, meaning every key appeared (even if as
    // null), so no defaults are needed; for example, a body missing only diff leaves bit 5 set,
    // giving 0xfffff820, and takes the else branch.
    if (mask0 == 0xfffff800.toInt()) {
      return CalculatorInfo(
          coin = coin,
          coinPrice = coinPrice,
          giftProfit = giftProfit,
          giftsProfit = giftsProfit,
          giftsPrice = giftsPrice,
          diff = diff,
          hashrate = hashrate,
          ppsFeeRate = ppsFeeRate,
          profit = profit,
          hashUnit = hashUnit,
          giftCoinPrice = giftCoinPrice
      )
    } else {
      // Missing properties fall back to their defaults through the synthetic constructor.
      val localConstructor: Constructor<CalculatorInfo> = this.constructorRef
          ?: CalculatorInfo::class.java.getDeclaredConstructor(String::class.java,
          HashMap::class.java, HashMap::class.java, Map::class.java, Map::class.java,
          String::class.java, String::class.java, String::class.java, HashMap::class.java,
          List::class.java, HashMap::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in the mask tell the constructor which arguments to replace with their defaults,
      // and the trailing null fills the marker parameter; each absent property is passed as its
      // untouched null local.
      return localConstructor.newInstance(
          coin,
          coinPrice,
          giftProfit,
          giftsProfit,
          giftsPrice,
          diff,
          hashrate,
          ppsFeeRate,
          profit,
          hashUnit,
          giftCoinPrice,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CalculatorInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eleven keys are written in options order, and null properties are passed to the nullable
    // adapters rather than skipped here.
    writer.beginObject()
    writer.name("coin")
    nullableStringAdapter.toJson(writer, value_.coin)
    writer.name("coin_price")
    nullableHashMapOfStringStringAdapter.toJson(writer, value_.coinPrice)
    writer.name("gift_profit")
    nullableHashMapOfStringStringAdapter.toJson(writer, value_.giftProfit)
    writer.name("gifts_profit")
    nullableMapOfStringMapOfStringStringAdapter.toJson(writer, value_.giftsProfit)
    writer.name("gifts_price")
    nullableMapOfStringMapOfStringStringAdapter.toJson(writer, value_.giftsPrice)
    writer.name("diff")
    nullableStringAdapter.toJson(writer, value_.diff)
    writer.name("hashrate")
    nullableStringAdapter.toJson(writer, value_.hashrate)
    writer.name("pps_fee_rate")
    nullableStringAdapter.toJson(writer, value_.ppsFeeRate)
    writer.name("profit")
    nullableHashMapOfStringStringAdapter.toJson(writer, value_.profit)
    writer.name("hash_unit")
    nullableListOfStringAdapter.toJson(writer, value_.hashUnit)
    writer.name("gift_coin_price")
    nullableHashMapOfStringStringAdapter.toJson(writer, value_.giftCoinPrice)
    writer.endObject()
  }
}

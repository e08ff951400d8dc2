/*
 * Maps ProfitCoinData to and from a JSON object holding three coin strings, a nested mode object,
 * and the pool and profit_coin strings. Strings go through one shared string adapter, and mode
 * goes through the ModeBean adapter taken from the same Moshi instance. fromJson tracks in a bit
 * mask which constructor keys appeared and builds the object either directly or through a cached
 * reflective default-argument constructor. It then assigns pool and profit_coin, which live in the
 * class body rather than in the constructor.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [ProfitCoinData].
 */
public class ProfitCoinDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfitCoinData>() {
  /**
   * Index order sets the mask bit: bitcoin 0, ethereum 1, zcash 2, mode 3. Keep it in step with
   * the masks below. pool and profit_coin are not constructor parameters and have no mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bitcoin", "ethereum", "zcash",
      "mode", "pool", "profit_coin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "bitcoin")

  private val modeBeanAdapter: JsonAdapter<ProfitCoinData.ModeBean> =
      moshi.adapter<ProfitCoinData.ModeBean>(ProfitCoinData.ModeBean::class.java, emptySet(),
      "mode")

  @Volatile
  private var constructorRef: Constructor<ProfitCoinData>? = null

  /**
   * 36 is the exact length: 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ProfitCoinData").append(')') }

  override fun fromJson(reader: JsonReader): ProfitCoinData {
    var bitcoin1: String? = null
    var ethereum1: String? = null
    var zcash1: String? = null
    var mode1: ProfitCoinData.ModeBean? = null
    var pool1: String? = null
    var profitCoin1: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          bitcoin1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bitcoin", "bitcoin", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          ethereum1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ethereum", "ethereum", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          zcash1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zcash", "zcash", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          // An explicit JSON null for mode throws rather than falling back to the default
          // ModeBean().
          mode1 = modeBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          // No mask bit here: pool and profit_coin are only held in locals until the object
          // exists.
          pool1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pool", "pool", reader)
        }
        5 -> {
          profitCoin1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profit_coin", "profit_coin", reader)
        }
        -1 -> {
          // Keys not in options, such as misspelled ones, are consumed together with their value
          // and ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 means bits 0 to 3 were all cleared, so every constructor key was present.
    if (mask0 == 0xFFFFFFF0.toInt()) {
      return ProfitCoinData(
        bitcoin = bitcoin1!!,
        ethereum = ethereum1!!,
        zcash = zcash1!!,
        mode = mode1!!
      ).also {
        // A missing pool or profit_coin keeps the property's own default, which the class declares
        // as an empty string.
        it.pool = pool1 ?: it.pool
        it.profit_coin = profitCoin1 ?: it.profit_coin
      }
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<ProfitCoinData>? = this.constructorRef
    if (localConstructor == null) {
      localConstructor = ProfitCoinData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, ProfitCoinData.ModeBean::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Example: an object with only bitcoin and mode leaves mask 0xFFFFFFF6, so ethereum and zcash
    // take their empty-string defaults while bitcoin1 and mode1 are used as read.
    return localConstructor.newInstance(
      bitcoin1,
      ethereum1,
      zcash1,
      mode1,
      mask0,
      null
    ).also {
      it.pool = pool1 ?: it.pool
      it.profit_coin = profitCoin1 ?: it.profit_coin
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProfitCoinData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are always written, in options order, and mode is nested through
    // modeBeanAdapter.
    writer.beginObject()
    writer.name("bitcoin")
    stringAdapter.toJson(writer, value_.bitcoin)
    writer.name("ethereum")
    stringAdapter.toJson(writer, value_.ethereum)
    writer.name("zcash")
    stringAdapter.toJson(writer, value_.zcash)
    writer.name("mode")
    modeBeanAdapter.toJson(writer, value_.mode)
    writer.name("pool")
    stringAdapter.toJson(writer, value_.pool)
    writer.name("profit_coin")
    stringAdapter.toJson(writer, value_.profit_coin)
    writer.endObject()
  }
}

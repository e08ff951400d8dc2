/*
 * Converts ProfitCoinData.ModeBean to and from a flat JSON object with bitcoin, ethereum and zcash
 * strings, and serves the nested mode value when ProfitCoinDataJsonAdapter asks Moshi for a
 * ModeBean adapter. fromJson clears one mask bit for each key it sees. It uses the primary
 * constructor when all three keys are present and otherwise a reflective default-argument
 * constructor cached in constructorRef. toJson writes the three keys in options order.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [ProfitCoinData.ModeBean].
 */
public class ProfitCoinData_ModeBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProfitCoinData.ModeBean>() {
  /**
   * Index i here is mask bit i in fromJson: bitcoin 0, ethereum 1, zcash 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bitcoin", "ethereum", "zcash")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "bitcoin")

  @Volatile
  private var constructorRef: Constructor<ProfitCoinData.ModeBean>? = null

  /**
   * 45 = 21 + 23 + 1, the exact length of the built string.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ProfitCoinData.ModeBean").append(')') }

  override fun fromJson(reader: JsonReader): ProfitCoinData.ModeBean {
    var bitcoin1: String? = null
    var ethereum1: String? = null
    var zcash1: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // A JSON null throws here instead of falling back to the empty-string default; only a
          // missing key uses the default.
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
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"bitcoin":"x"} ends with mask 0xFFFFFFFE rather than 0xFFFFFFF8, so ethereum and
    // zcash are left to the constructor defaults, which are empty strings.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      return ProfitCoinData.ModeBean(
        bitcoin = bitcoin1!!,
        ethereum = ethereum1!!,
        zcash = zcash1!!
      )
    }
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<ProfitCoinData.ModeBean>? = this.constructorRef
    if (localConstructor == null) {
      localConstructor = ProfitCoinData.ModeBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // An empty object {} leaves the mask at -1, so every parameter takes its default and the
    // result equals ModeBean().
    return localConstructor.newInstance(
      bitcoin1,
      ethereum1,
      zcash1,
      mask0,
      null
    )
  }

  /**
   * Every field is written even when empty, so reading the output back with fromJson takes the
   * direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: ProfitCoinData.ModeBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bitcoin")
    stringAdapter.toJson(writer, value_.bitcoin)
    writer.name("ethereum")
    stringAdapter.toJson(writer, value_.ethereum)
    writer.name("zcash")
    stringAdapter.toJson(writer, value_.zcash)
    writer.endObject()
  }
}

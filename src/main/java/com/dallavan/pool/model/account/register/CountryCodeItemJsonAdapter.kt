/*
 * Converts CountryCodeItem to and from a JSON object with the keys "first_letter", "key", "valid"
 * and "value". Three string fields share one adapter, and "valid" uses the primitive boolean
 * adapter. While reading, each key clears its own bit in mask0. If all four keys appear, the
 * constructor is called directly. Otherwise the defaults-aware constructor cached in
 * constructorRef receives the mask, so any missing property takes its declared default. A JSON
 * null for any key throws at once.
 */
package com.dallavan.pool.model.account.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryCodeItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountryCodeItem>() {
  /**
   * The order here fixes the branch indices in fromJson: first_letter 0, key 1, valid 2, value 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_letter", "key", "valid",
      "value")

  /**
   * Shared by all three string properties; a null result is turned into an exception by each
   * branch.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "first_letter")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "valid")

  @Volatile
  private var constructorRef: Constructor<CountryCodeItem>? = null

  override fun toString(): String {
    return StringBuilder(37)
        .append("GeneratedJsonAdapter(")
        .append("CountryCodeItem")
        .append(')')
        .toString()
  }

  override fun fromJson(reader: JsonReader): CountryCodeItem {
    var first_letter: String? = null
    var key: String? = null
    // The initial false only fills the argument slot when "valid" is absent; the reflective
    // constructor then uses the declared default because bit 2 is still set.
    var valid: Boolean? = false
    var value_: String? = null
    // Bit n is cleared when the name at options index n is read. A repeated key simply overwrites
    // the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here makes unexpectedNull build an exception naming both the property and
          // the JSON key.
          first_letter = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first_letter",
              "first_letter", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          valid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valid", "valid",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with all four keys present, the mask is 0xfffffff0. If "valid" is missing, bit 2
    // stays set, the mask is 0xfffffff4, and the reflective path runs.
    if (mask0 == 0xfffffff0.toInt()) {
      // Single-pass construction
      return CountryCodeItem(
          first_letter!!,
          key!!,
          valid!!,
          value_!!
      )
    } else {
      // Reflective construction
      // Property types and parameter types must line up
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CountryCodeItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask lets the constructor substitute declared defaults for the null or false values
      // still held by the absent properties.
      return localConstructor.newInstance(
          first_letter,
          key,
          valid,
          value_,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CountryCodeItem?) {
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    // The four properties are always written in options order; a null value is not possible
    // because each property goes through a non-null adapter.
    writer.beginObject()
    writer.name("first_letter")
    stringAdapter.toJson(writer, value_.first_letter)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("valid")
    booleanAdapter.toJson(writer, value_.valid)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}

/*
 * Converts CountryCodeData to and from a JSON object whose one known key, "country_codes", holds a
 * list of CountryCodeItem. Each element is converted by the list adapter obtained from Moshi.
 * fromJson records in a bit mask whether the key appeared. If it did, the constructor is called
 * directly; if not, a defaults-aware constructor is found by reflection and cached in
 * constructorRef, so the property's declared default is used. toJson always writes the key and
 * passes the list, possibly null, to the list adapter.
 */
package com.dallavan.pool.model.account.register

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryCodeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CountryCodeData>() {
  /**
   * selectName returns a name's position in this list, so index 0 here must match the 0 branch in
   * fromJson; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("country_codes")

  /**
   * Declared nullable, so a JSON null for "country_codes" is stored as null and does not throw.
   */
  private val nullableMutableListOfCountryCodeItemAdapter: JsonAdapter<List<CountryCodeItem>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, CountryCodeItem::class.java),
      emptySet(), "country_codes")

  /**
   * Looked up on the first reflective construction and reused afterwards; volatile makes the
   * stored value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CountryCodeData>? = null

  override fun toString(): String {
    // The capacity 37 is the exact length of the result: 21 characters of prefix, 15 for the type
    // name and 1 closing parenthesis.
    return StringBuilder(37)
        .append("GeneratedJsonAdapter(")
        .append("CountryCodeData")
        .append(')')
        .toString()
  }

  override fun fromJson(reader: JsonReader): CountryCodeData {
    var country_codes: List<CountryCodeItem>? = null
    // Starts with every bit set; clearing bit 0 records that "country_codes" was read, even if its
    // value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          country_codes = nullableMutableListOfCountryCodeItemAdapter.fromJson(reader)
          // country_codes is nullable, no null check needed
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe only when "country_codes" was present. If the key was absent, the
    // mask stays -1.
    if (mask0 == 0xfffffffe.toInt()) {
      // Single-pass construction
      return CountryCodeData(
          country_codes
      )
    } else {
      // Reflective construction
      // Property types and parameter types must line up
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CountryCodeData::class.java.getDeclaredConstructor(MutableList::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
      // A set bit 0 in the mask makes the defaults-aware constructor ignore the null passed for
      // country_codes and use the declared default instead.
      return localConstructor.newInstance(
          country_codes,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CountryCodeData?) {
    // A null value throws IllegalArgumentException before anything is written, so the writer is
    // left untouched.
    requireNotNull(value_) {
        "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("country_codes")
    nullableMutableListOfCountryCodeItemAdapter.toJson(writer, value_.country_codes)

    writer.endObject()
  }
}

/*
 * Converts ExchangeExistBean to and from a JSON object with the single key "exist". Reading walks
 * every key in the object, keeps the "exist" value and skips all the others. Writing emits only
 * that key. Both directions go through one String adapter taken from the Moshi instance passed in.
 */
package com.dallavan.pool.model.exchange

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.io.IOException

class ExchangeExistBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExchangeExistBean>() {
  /**
   * selectName returns 0 for "exist" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("exist")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "exist")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ExchangeExistBean" + ")"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): ExchangeExistBean {
    // Stays null until the key is seen; if the key appears twice, the later value overwrites the
    // earlier one.
    var exist: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once instead of counting as absent.
        0 -> exist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exist", "exist", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // If "exist" never appeared, construction is refused with a missing-property error.
    return exist?.let {
      ExchangeExistBean(it)
    } ?: throw Util.missingProperty("exist", "exist", reader)
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: ExchangeExistBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exist")
    stringAdapter.toJson(writer, value_.exist)
    writer.endObject()
  }
}

/*
 * Converts BusinessType to and from a JSON object with name and type keys for Moshi. Parsing
 * clears one mask bit for each key it finds. When both keys arrive, it uses the plain constructor.
 * Otherwise it calls the reflected defaults constructor, cached after first use, so absent keys
 * take BusinessType's declared defaults. Unknown keys are skipped, a JSON null for either key
 * throws, and writing rejects a null value.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class BusinessTypeJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessType>() {
  /**
   * The constructor is filled in lazily the first time an object arrives without all its keys, and
   * it is volatile so other threads can see it.
   */
  @Volatile
  private var constructorRef: Constructor<BusinessType>? = null

  /**
   * name is index 0 and type is index 1. This matches both the when branches and the mask bits 1
   * and 2 that those branches clear.
   */
  private val options: JsonReader.Options =
          JsonReader.Options.of("name", "type")

  private val stringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "name")


  override fun toString(): String = buildString(34) {
          append("GeneratedJsonAdapter(").append("BusinessType").append(')')
          }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): BusinessType {
    reader.beginObject()
    var name: String? = null
    var type: String? = null
    // Each read property clears its bit; -4 means every property was present
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
          "name", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
          "type", reader)
          // Bit value 2 marks type. For example, an object with only type gives mask0 = -1 and ~2,
          // which is -3, so name keeps its bit and takes its default.
          mask0 = mask0 and (2.inv())
        }
      -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -4) {
       @Suppress("UNCHECKED_CAST")
      return BusinessType(
        name = name as String,
        type = type as String
      )
    }
    // Missing properties fall back to the defaults constructor
    val constructorRef = this.constructorRef
        ?: BusinessType::class.java.getDeclaredConstructor(String::class.java,String::class.java,Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which only separates this synthetic
    // constructor from the ordinary ones.
    return constructorRef.newInstance(
        name,
        type,
        mask0,
        null
        ) as BusinessType
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: BusinessType?) {
    // A null value throws before beginObject, so nothing partial is written to the writer.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}

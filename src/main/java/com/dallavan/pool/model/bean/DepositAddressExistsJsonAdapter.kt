/*
 * Converts DepositAddressExists to and from a one-key JSON object holding the exists flag.
 * fromJson reads the flag and clears mask bit 0 when the key appears. It then picks the plain
 * constructor, or a cached reflective one that applies the false default.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositAddressExistsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DepositAddressExists>() {
  private val options: JsonReader.Options = JsonReader.Options.of("exists")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "exists")

  @Volatile
  private var constructorRef: Constructor<DepositAddressExists>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DepositAddressExists)"

  override fun fromJson(reader: JsonReader): DepositAddressExists {
    var exists: Boolean? = false
    // -1 means the key has not been seen yet, and a set bit 0 asks the defaults constructor for
    // exists = false.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for exists fails here rather than falling back to the default.
          exists = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("exists", "exists", reader)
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
    if (mask0 == 0xfffffffe.toInt()) {
      return DepositAddressExists(
          exists = exists!!
      )
    } else {
      // Example: {} leaves the mask at -1, so this constructor (Boolean, Int mask, marker) builds
      // exists = false. The looked-up constructor is kept in constructorRef for later calls.
      val localConstructor: Constructor<DepositAddressExists> = this.constructorRef ?:
          DepositAddressExists::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          exists,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DepositAddressExists?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exists")
    booleanAdapter.toJson(writer, value.exists)
    writer.endObject()
  }
}

/*
 * Reads and writes AddressBookItem as a JSON object with address and remark keys for Moshi.
 * fromJson records in a bit mask which keys it found. When both keys are present, it calls the
 * normal constructor. Otherwise it passes the mask to the Kotlin defaults constructor, which is
 * looked up by reflection once and then cached. toJson writes both keys in order and refuses a
 * null item.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class AddressBookItemJsonAdapter(moshi: Moshi) : JsonAdapter<AddressBookItem>() {
  /**
   * The field is volatile so that a constructor cached by one thread is visible to others. Threads
   * that race may each do the lookup, and the last one stored wins.
   */
  @Volatile
  private var constructorRef: Constructor<AddressBookItem>? = null

  private val options: JsonReader.Options =
          JsonReader.Options.of("address", "remark")

  private val stringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "address")


  override fun toString(): String = buildString(37) {
          append("GeneratedJsonAdapter(").append("AddressBookItem").append(')')
          }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): AddressBookItem {
    reader.beginObject()
    var address: String? = null
    var remark: String? = null
    // Each read property clears its bit; -4 means every property was present
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
          "address", reader)
          // Clearing bit 0 means that after reading only address, mask0 is -1 and ~1, which is -2
          // (binary ...1110).
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark",
          "remark", reader)
          mask0 = mask0 and (2.inv())
        }
      -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 equals ~3, so bits 0 and 1 are both clear. Both locals then hold non-null values, and the
    // casts that follow cannot fail.
    if (mask0 == -4) {
       @Suppress("UNCHECKED_CAST")
      return AddressBookItem(
        address = address as String,
        remark = remark as String
      )
    }
    // Missing properties fall back to the defaults constructor
    val constructorRef = this.constructorRef
        ?: AddressBookItem::class.java.getDeclaredConstructor(String::class.java,String::class.java,Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // The mask tells the defaults constructor which arguments to replace. With mask0 = -2, bit 1
    // is still set, so remark takes its declared default and the null passed for it is ignored.
    return constructorRef.newInstance(
        address,
        remark,
        mask0,
        null
        ) as AddressBookItem
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: AddressBookItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.endObject()
  }
}

/*
 * Converts AddAddressBookBody to and from a JSON object for Moshi, pairing keys such as
 * withdraw_address with the Kotlin properties. Reading walks the object's keys once and decodes
 * each known key's value with one shared String adapter into a nullable local. The object is built
 * only after the closing brace. No property has a fallback, so a missing key or a JSON null ends
 * in an exception. Writing emits all five keys in a fixed order. The options table and the
 * branches in fromJson share one index order, so the two must change together.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class AddAddressBookBodyJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddAddressBookBody>() {
  /**
   * The index order here (coin is 0, verify_type is 4) is what selectName returns and what the
   * when branches in fromJson match on.
   */
  private val options: JsonReader.Options =
          JsonReader.Options.of("coin", "withdraw_address", "remark", "verify_code", "verify_type")

  /**
   * One String adapter serves all five properties. The field name passed here is used by Moshi
   * only for its error reporting.
   */
  private val stringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "coin")


  override fun toString(): String = buildString(40) {
          append("GeneratedJsonAdapter(").append("AddAddressBookBody").append(')')
          }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): AddAddressBookBody {
    reader.beginObject()
    var coin: String? = null
    var withdrawAddress: String? = null
    var remark: String? = null
    var verifyCode: String? = null
    var verifyType: String? = null

    // If a key appears twice, its last value wins, because each branch simply reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a key throws at once, instead of leaving the property unset until the
          // final check.
          coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
          "coin", reader)
        }
        1 -> {
          withdrawAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("withdrawAddress",
          "withdraw_address", reader)
        }
        2 -> {
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark",
          "remark", reader)
        }
        3 -> {
          verifyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyCode",
          "verify_code", reader)
        }
        4 -> {
          verifyType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyType",
          "verify_type", reader)
        }
      -1 -> {
          // An unknown key makes selectName return -1, so both its name and its value are skipped
          // to leave the reader on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared is still null here and throws. For example, an object without
    // remark fails even when the other four keys are valid.
    return AddAddressBookBody(
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        withdrawAddress = withdrawAddress ?: throw Util.missingProperty("withdrawAddress",
        "withdraw_address", reader),
        remark = remark ?: throw Util.missingProperty("remark", "remark", reader),
        verifyCode = verifyCode ?: throw Util.missingProperty("verifyCode", "verify_code",
        reader),
        verifyType = verifyType ?: throw Util.missingProperty("verifyType", "verify_type",
        reader)
        )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: AddAddressBookBody?) {
    // A null value is refused before beginObject, so nothing partial reaches the writer.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("withdraw_address")
    stringAdapter.toJson(writer, value_.withdrawAddress)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("verify_code")
    stringAdapter.toJson(writer, value_.verifyCode)
    writer.name("verify_type")
    stringAdapter.toJson(writer, value_.verifyType)
    writer.endObject()
  }
}

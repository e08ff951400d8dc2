/*
 * Reads and writes SmsChannel as a JSON object in which channel is required and the other three
 * fields are optional. fromJson records in a bit mask which of the defaulted fields appeared. When
 * all three appeared it calls the constructor directly. Otherwise it calls the synthetic defaults
 * constructor with the mask, so absent fields take their declared defaults. That constructor is
 * looked up at most once per adapter unless threads race, and is cached in constructorRef. toJson
 * writes the four names in a fixed order.
 */
package com.dallavan.pool.model.sms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SmsChannelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SmsChannel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("channel", "channel_name",
      "is_default", "tips")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "channelName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDefault")

  @Volatile
  private var constructorRef: Constructor<SmsChannel>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SmsChannel").append(')') }

  public override fun fromJson(reader: JsonReader): SmsChannel {
    var channel: String? = null
    var channelName: String? = null
    var isDefault: Boolean? = false
    var tips: String? = null
    // The mask starts with every bit set, and reading channel_name, is_default or tips clears bit
    // 1, 2 or 3. Bit 0 belongs to channel, which has no default, so it is never cleared. A
    // repeated key only clears the same bit again.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            channel = stringAdapter.fromJson(reader)
            if (channel == null) {
                throw Util.unexpectedNull("channel", "channel", reader)
            }
        }
        1 -> {
            channelName = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
            // A null is_default throws rather than counting as absent, so the default false
            // applies only when the key is missing.
            isDefault = booleanAdapter.fromJson(reader)
            if (isDefault == null) {
                throw Util.unexpectedNull("isDefault", "is_default", reader)
            }
            mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          tips = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 is -1 with bits 1, 2 and 3 cleared, which means all three defaulted keys were
    // present, e.g. {"channel":"a","channel_name":null,"is_default":true,"tips":null}.
    if (mask == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SmsChannel(
          channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
          channelName = channelName,
          isDefault = isDefault!!,
          tips = tips
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily looked up)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SmsChannel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set mask bits tell the constructor which arguments to replace with their defaults. For
      // input holding only channel, the mask stays -1, so channelName, isDefault and tips all take
      // their defaults. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          channel ?: throw Util.missingProperty("channel", "channel", reader),
          channelName,
          isDefault,
          tips,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: SmsChannel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channel")
    stringAdapter.toJson(writer, value_.channel)
    writer.name("channel_name")
    nullableStringAdapter.toJson(writer, value_.channelName)
    writer.name("is_default")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.name("tips")
    nullableStringAdapter.toJson(writer, value_.tips)
    writer.endObject()
  }
}

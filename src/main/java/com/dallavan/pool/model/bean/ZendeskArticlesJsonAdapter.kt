/*
 * Converts ZendeskArticles to and from a JSON object with five string keys. fromJson reads keys in
 * any order, rejects explicit nulls, and clears one bit in mask0 per key it reads. If all five
 * keys are read, it calls the constructor directly; otherwise it finds the constructor that takes
 * defaults by reflection and caches it in constructorRef. toJson writes the same five keys in a
 * fixed order.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ZendeskArticlesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ZendeskArticles>() {
  /**
   * A key's position in this list is what selectName returns, so the cases 0 to 4 in fromJson must
   * keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gift_coin", "coupon", "hc",
      "bind_ga", "submit_request")

  /**
   * One String adapter serves all five keys; when it reads a JSON null it returns null, which
   * fromJson turns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "giftCoin")

  /**
   * Volatile, so a constructor cached by one thread is seen by others; if two threads race, the
   * lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<ZendeskArticles>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ZendeskArticles").append(')')
  }

  override fun fromJson(reader: JsonReader): ZendeskArticles {
    var giftCoin: String? = null
    var coupon: String? = null
    var hc: String? = null
    var bindGa: String? = null
    var submitRequest: String? = null
    // Starts with every bit set; each key that is read clears its own low bit, so the set bits
    // among the low five mark absent keys.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          giftCoin = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("giftCoin", "gift_coin", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          coupon = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("coupon", "coupon", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          hc = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("hc", "hc", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          bindGa = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bindGa", "bind_ga", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          submitRequest = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("submitRequest", "submit_request", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has only the low five bits cleared, so every key was read. A repeated key
    // overwrites the earlier value and leaves the mask unchanged.
    if (mask0 == 0xffffffe0.toInt()) {
      return ZendeskArticles(
        giftCoin = giftCoin!!,
        coupon = coupon!!,
        hc = hc!!,
        bindGa = bindGa!!,
        submitRequest = submitRequest!!,
      )
    }
    // Otherwise each set bit marks a field that takes its default. For example, reading only
    // gift_coin and hc gives mask0 0xfffffffa, so coupon, bindGa and submitRequest become "".
    // loanHelp and loanAgreement are not read here, so they always take their defaults.
    val localConstructorRef = constructorRef
    // The seven String parameters, the mask int and the marker match the constructor that fills in
    // defaults from the mask.
    return (localConstructorRef ?: ZendeskArticles::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }).newInstance(
      giftCoin,
      coupon,
      hc,
      bindGa,
      submitRequest,
      null,
      null,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ZendeskArticles?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // loanHelp and loanAgreement are not written here.
    writer.beginObject()
    writer.name("gift_coin")
    stringAdapter.toJson(writer, value_.giftCoin)
    writer.name("coupon")
    stringAdapter.toJson(writer, value_.coupon)
    writer.name("hc")
    stringAdapter.toJson(writer, value_.hc)
    writer.name("bind_ga")
    stringAdapter.toJson(writer, value_.bindGa)
    writer.name("submit_request")
    stringAdapter.toJson(writer, value_.submitRequest)
    writer.endObject()
  }
}

/*
 * Converts CoinSettingBean.CoinInfo to and from a JSON object with the single key
 * is_show_gift_coin_detail. fromJson records in a bit mask whether the key appeared. It then
 * builds the object either through the plain constructor or through a cached reflective
 * constructor that lets Kotlin apply the property's default.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinSettingBean_CoinInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CoinSettingBean.CoinInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("is_show_gift_coin_detail")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isShowGiftCoinDetail")

  @Volatile
  private var constructorRef: Constructor<CoinSettingBean.CoinInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CoinSettingBean.CoinInfo)"

  override fun fromJson(reader: JsonReader): CoinSettingBean.CoinInfo {
    var isShowGiftCoinDetail: Boolean? = null
    // Bit 0 stays set while the key is missing, and a set bit tells the defaults constructor to
    // use the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted here, and because the bit is still cleared, null replaces the
          // default.
          isShowGiftCoinDetail = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      return CoinSettingBean.CoinInfo(
          isShowGiftCoinDetail = isShowGiftCoinDetail
      )
    } else {
      // Key absent: the mask stays -1, so the constructor taking the Boolean, the Int mask and a
      // marker fills in the default. The lookup runs once and the result is reused from
      // constructorRef.
      val localConstructor: Constructor<CoinSettingBean.CoinInfo> = this.constructorRef ?:
          CoinSettingBean.CoinInfo::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          isShowGiftCoinDetail,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CoinSettingBean.CoinInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_show_gift_coin_detail")
    nullableBooleanAdapter.toJson(writer, value.isShowGiftCoinDetail)
    writer.endObject()
  }
}

/*
 * Reads and writes CoinSettingBean as a JSON object whose one known key, coin_types_info, holds a
 * map from strings to CoinInfo objects. Parsing of the map and its entries is delegated to an
 * adapter that Moshi resolves from the parameterized type, and every other key is skipped.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CoinSettingBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CoinSettingBean>() {

  private val options: JsonReader.Options = JsonReader.Options.of("coin_types_info")

  /**
   * The map type is built with Types.newParameterizedType so Moshi can supply a Map adapter whose
   * values go through the CoinInfo adapter.
   */
  private val nullableMapOfStringCoinInfoAdapter: JsonAdapter<Map<String, CoinSettingBean.CoinInfo>?>
      = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CoinSettingBean.CoinInfo::class.java), emptySet(), "coinTypesInfo")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CoinSettingBean").append(')') }

  override fun fromJson(reader: JsonReader): CoinSettingBean {
    var coinTypesInfo: Map<String, CoinSettingBean.CoinInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The field is nullable, so a JSON null or a missing key leaves coinTypesInfo null instead
        // of throwing.
        0 -> coinTypesInfo = nullableMapOfStringCoinInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CoinSettingBean(
        coinTypesInfo = coinTypesInfo
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoinSettingBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin_types_info")
    nullableMapOfStringCoinInfoAdapter.toJson(writer, value_.coinTypesInfo)
    writer.endObject()
  }
}

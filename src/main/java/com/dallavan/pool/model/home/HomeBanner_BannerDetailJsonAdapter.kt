/*
 * Converts HomeBanner.BannerDetail to and from a JSON object with optional "android" and "name"
 * keys. fromJson records in mask0 which of the two keys appeared. With both present it calls the
 * primary constructor; otherwise it calls the cached synthetic defaults constructor, so absent
 * properties take their declared defaults. Nested android objects are handled by Moshi's adapter
 * for DetailAndroid.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeBanner_BannerDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeBanner.BannerDetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android", "name")

  private val nullableDetailAndroidAdapter: JsonAdapter<HomeBanner.BannerDetail.DetailAndroid?> =
      moshi.adapter(HomeBanner.BannerDetail.DetailAndroid::class.java, emptySet(), "android")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<HomeBanner.BannerDetail>? = null

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("HomeBanner.BannerDetail").append(')')
  }

  override fun fromJson(reader: JsonReader): HomeBanner.BannerDetail {
    var android: HomeBanner.BannerDetail.DetailAndroid? = null
    var name: String? = null
    // Bit 0 stands for android and bit 1 for name; a cleared bit means the key was read, even if
    // its value was JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          android = nullableDetailAndroidAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0 and 1 cleared. If only name is present, mask0 is -3, bit 0 stays set,
    // and android takes its default.
    if (mask0 == -4) {
      // Every property was present, so the primary constructor can be called directly.
      return HomeBanner.BannerDetail(
          android = android,
          name = name
      )
    } else {
      // Some properties are missing: use the synthetic constructor that applies defaults by mask.
      var localConstructor: Constructor<HomeBanner.BannerDetail>? = this.constructorRef
      if (localConstructor == null) {
        // The signature is the two property types, the int mask and the marker; it is looked up
        // once and then reused from constructorRef.
        localConstructor = HomeBanner.BannerDetail::class.java.getDeclaredConstructor(
            HomeBanner.BannerDetail.DetailAndroid::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          /* p0 =  */ android,
          /* p1 =  */ name,
          /* p2 =  */ mask0,
          /* p3 =  */ null
      )
    }
  }

  /**
   * Both keys are written every time, including when their values are null.
   */
  override fun toJson(writer: JsonWriter, value_: HomeBanner.BannerDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    nullableDetailAndroidAdapter.toJson(writer, value_.android)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

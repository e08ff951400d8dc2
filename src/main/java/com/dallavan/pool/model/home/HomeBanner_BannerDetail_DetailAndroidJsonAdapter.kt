/*
 * Converts HomeBanner.BannerDetail.DetailAndroid to and from a JSON object keyed "action", "url",
 * "page" and "tab". action and url may be null. page and tab reject an explicit JSON null but may
 * be left out, in which case the synthetic defaults constructor supplies their defaults. That
 * constructor is located by reflection and cached in constructorRef. fromJson records the keys it
 * reads in mask0 and calls the direct constructor only when all four appeared.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeBanner_BannerDetail_DetailAndroidJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeBanner.BannerDetail.DetailAndroid>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "url", "page", "tab")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "page")

  /**
   * Int::class.java is the primitive int type, unlike the boxed type used for nullable ints in the
   * banner adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "tab")

  @Volatile
  private var constructorRef: Constructor<HomeBanner.BannerDetail.DetailAndroid>? = null

  override fun toString(): String = buildString(59) {
    append("GeneratedJsonAdapter(").append("HomeBanner.BannerDetail.DetailAndroid")
        .append(')')
  }

  override fun fromJson(reader: JsonReader): HomeBanner.BannerDetail.DetailAndroid {
    // tab starts at 0 rather than null because the defaults constructor takes tab as a primitive
    // int, and reflection cannot pass null there. When tab is absent, bit 3 stays set, so the
    // constructor discards this 0 and uses the default.
    var tab: Int? = 0
    var action: String? = null
    var url: String? = null
    var page: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          page = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          tab = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tab", "tab", reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with bits 0 to 3 cleared. If only page is missing, mask0 is -16 or 4 = -12, and
    // page takes its default.
    if (mask0 == -16) {
      // Every property was present, so the primary constructor can be called directly.
      return HomeBanner.BannerDetail.DetailAndroid(
          action = action,
          url = url,
          page = page as String,
          tab = tab as Int
      )
    } else {
      // Some properties are missing: use the synthetic constructor that applies defaults by mask.
      var localConstructor: Constructor<HomeBanner.BannerDetail.DetailAndroid>? = this.constructorRef
      if (localConstructor == null) {
        // The parameters are three Strings, a primitive int for tab, the primitive int mask and
        // the marker.
        localConstructor = HomeBanner.BannerDetail.DetailAndroid::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          /* p0 =  */ action,
          /* p1 =  */ url,
          /* p2 =  */ page,
          /* p3 =  */ tab,
          /* p4 =  */ mask0,
          /* p5 =  */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HomeBanner.BannerDetail.DetailAndroid?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("page")
    stringAdapter.toJson(writer, value_.page)
    writer.name("tab")
    intAdapter.toJson(writer, value_.tab)
    writer.endObject()
  }
}

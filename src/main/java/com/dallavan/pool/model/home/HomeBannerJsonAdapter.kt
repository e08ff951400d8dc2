/*
 * Converts HomeBanner objects to and from JSON objects whose snake_case keys map to the class's
 * properties. fromJson reads keys in any order into local variables and clears one bit of mask0
 * for each key it sees. It then builds the banner through the primary constructor when all twelve
 * keys appeared. When any key was absent, it uses Kotlin's synthetic defaults constructor, which
 * is found by reflection once and cached in constructorRef. toJson writes every property back
 * under the same keys in a fixed order, and nested detail objects go through the adapter Moshi
 * supplies for BannerDetail.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HomeBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HomeBanner>() {
  /**
   * The key order here fixes the index selectName returns, so index i matches both the when branch
   * and bit i of mask0; inserting a key shifts every later branch and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("banner_file", "detail",
      "end_time", "id", "lang", "name", "platform", "size", "sort_id", "start_time", "url",
      "click_count")

  /**
   * This one adapter serves every required String property; a JSON null read through it returns
   * null, which fromJson turns into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "bannerFile")

  private val nullableBannerDetailAdapter: JsonAdapter<HomeBanner.BannerDetail?> =
      moshi.adapter(HomeBanner.BannerDetail::class.java, emptySet(), "detail")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "clickCount")

  @Volatile
  private var constructorRef: Constructor<HomeBanner>? = null

  /**
   * Capacity 32 is the exact length of the resulting text.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("HomeBanner").append(')')
  }

  override fun fromJson(reader: JsonReader): HomeBanner {
    var bannerFile: String? = null
    var detail: HomeBanner.BannerDetail? = null
    var endTime: String? = null
    var id: String? = null
    var lang: String? = null
    var name: String? = null
    var platform: String? = null
    var size: String? = null
    var sortId: String? = null
    var startTime: String? = null
    var url: String? = null
    var clickCount: Int? = null
    // All bits start set and each key read clears its bit, so a bit still set afterwards marks a
    // property absent from the JSON. A repeated key overwrites the variable and clears a bit that
    // is already cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option index of a matched key, or -1 for any other key, which it
      // leaves unread.
      when (reader.selectName(options)) {
        0 -> {
          bannerFile = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("bannerFile", "banner_file", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          detail = nullableBannerDetailAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "end_time", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
          // -129 equals 128.inv(), clearing bit 7 like the earlier branches; the branches that
          // follow clear bits 8 to 11 the same way.
          mask0 = mask0 and -129
        }
        8 -> {
          sortId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortId", "sort_id", reader)
          mask0 = mask0 and -257
        }
        9 -> {
          startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "start_time", reader)
          mask0 = mask0 and -513
        }
        10 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -1025
        }
        11 -> {
          clickCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -2049
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4096 is -1 with the low twelve bits cleared, meaning all twelve keys were read; the
    // required values are then non-null, because a JSON null for any of them already threw.
    if (mask0 == -4096) {
      // Every property was present, so the primary constructor can be called directly.
      return HomeBanner(
          bannerFile = bannerFile as String,
          detail = detail,
          endTime = endTime as String,
          id = id as String,
          lang = lang as String,
          name = name as String,
          platform = platform as String,
          size = size as String,
          sortId = sortId as String,
          startTime = startTime as String,
          url = url,
          clickCount = clickCount
      )
    } else {
      // Some properties are missing: use the synthetic constructor that applies defaults by mask.
      var localConstructor: Constructor<HomeBanner>? = this.constructorRef
      if (localConstructor == null) {
        // The parameter list is the twelve property types, then a primitive int for the mask and
        // the marker type, matching the synthetic constructor's signature; clickCount uses the
        // boxed Integer class because the property is nullable.
        localConstructor = HomeBanner::class.java.getDeclaredConstructor(String::class.java,
            HomeBanner.BannerDetail::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // A set mask bit makes the constructor ignore the passed value and use that parameter's
      // default. For example, JSON lacking only url leaves mask0 at -4096 or 1024 = -3072, so url
      // takes its default. The last argument fills the marker slot and is null.
      return localConstructor.newInstance(
          /* p0 =  */ bannerFile,
          /* p1 =  */ detail,
          /* p2 =  */ endTime,
          /* p3 =  */ id,
          /* p4 =  */ lang,
          /* p5 =  */ name,
          /* p6 =  */ platform,
          /* p7 =  */ size,
          /* p8 =  */ sortId,
          /* p9 =  */ startTime,
          /* p10 =  */ url,
          /* p11 =  */ clickCount,
          /* p12 =  */ mask0,
          /* p13 =  */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HomeBanner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banner_file")
    stringAdapter.toJson(writer, value_.bannerFile)
    writer.name("detail")
    nullableBannerDetailAdapter.toJson(writer, value_.detail)
    writer.name("end_time")
    stringAdapter.toJson(writer, value_.endTime)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("lang")
    stringAdapter.toJson(writer, value_.lang)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("size")
    stringAdapter.toJson(writer, value_.size)
    writer.name("sort_id")
    stringAdapter.toJson(writer, value_.sortId)
    writer.name("start_time")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("click_count")
    nullableIntAdapter.toJson(writer, value_.clickCount)
    writer.endObject()
  }
}

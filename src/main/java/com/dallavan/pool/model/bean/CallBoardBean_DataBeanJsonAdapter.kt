/*
 * Converts JSON objects with snake_case keys into CallBoardBean.DataBean and writes them back
 * under the same keys. fromJson matches each key against a fixed Options table and reads its value
 * through one of three shared adapters. A bit mask records whether the optional is_top key
 * appeared, and that decides between the primary constructor and a cached reflective constructor
 * that applies the Kotlin default.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class CallBoardBean_DataBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<CallBoardBean.DataBean>() {

  /**
   * selectName returns a key's index in this list, so this order must match the numbered branches
   * in fromJson; an unlisted key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("article_url", "content", "id",
      "is_top", "lang", "publish_time", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "articleUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isTop")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "publishTime")

  /**
   * Caches the defaults constructor after its first lookup; volatile so a value stored by one
   * thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<CallBoardBean.DataBean>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CallBoardBean.DataBean").append(')') }

  override fun fromJson(reader: JsonReader): CallBoardBean.DataBean {
    var articleUrl: String? = null
    var content: String? = null
    var id: String? = null
    // Placeholder only: when is_top is absent this value is still passed, but the constructor
    // ignores it because bit 3 of mask0 stays set.
    var isTop: Boolean? = false
    var lang: String? = null
    var publishTime: Long? = null
    var title: String? = null
    // All bits set asks for every defaultable parameter's default; bits are cleared only for
    // parameters actually read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> articleUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("articleUrl",
            "article_url", reader)
        1 -> content = stringAdapter.fromJson(reader) ?: throw unexpectedNull("content", "content",
            reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        3 -> {
          isTop = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isTop", "is_top", reader)
          // Clears bit 3, which is isTop's zero-based position among the constructor parameters,
          // so the JSON value replaces the default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> lang = stringAdapter.fromJson(reader) ?: throw unexpectedNull("lang", "lang", reader)
        5 -> publishTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("publishTime",
            "publish_time", reader)
        6 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when is_top was read. For example, an object without is_top leaves mask0 at -1 and
    // takes the reflective branch.
    if (mask0 == 0xfffffff7.toInt()) {
      // Required keys that never appeared fail here, after the whole object is consumed; a JSON
      // null for them already failed via unexpectedNull.
      return CallBoardBean.DataBean(
        articleUrl = articleUrl ?: throw missingProperty("articleUrl", "article_url", reader),
        content = content ?: throw missingProperty("content", "content", reader),
        id = id ?: throw missingProperty("id", "id", reader),
        isTop = isTop as Boolean,
        lang = lang ?: throw missingProperty("lang", "lang", reader),
        publishTime = publishTime ?: throw missingProperty("publishTime", "publish_time", reader),
        title = title ?: throw missingProperty("title", "title", reader)
      )
    } else {
      val localConstructor: Constructor<CallBoardBean.DataBean> = this.constructorRef ?:
          CallBoardBean.DataBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker slot, and mask0 makes the constructor use DataBean's
      // own default for isTop.
      return localConstructor.newInstance(
          articleUrl ?: throw missingProperty("articleUrl", "article_url", reader),
          content ?: throw missingProperty("content", "content", reader),
          id ?: throw missingProperty("id", "id", reader),
          isTop,
          lang ?: throw missingProperty("lang", "lang", reader),
          publishTime ?: throw missingProperty("publishTime", "publish_time", reader),
          title ?: throw missingProperty("title", "title", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CallBoardBean.DataBean?) {
    if (value_ == null) {
      // A null DataBean is rejected; it can only be written through a nullSafe() wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("article_url")
    stringAdapter.toJson(writer, value_.articleUrl)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("is_top")
    booleanAdapter.toJson(writer, value_.isTop)
    writer.name("lang")
    stringAdapter.toJson(writer, value_.lang)
    writer.name("publish_time")
    longAdapter.toJson(writer, value_.publishTime)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}

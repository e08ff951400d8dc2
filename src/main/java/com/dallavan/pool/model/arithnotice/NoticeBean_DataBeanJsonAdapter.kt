/*
 * Converts NoticeBean.DataBean to and from JSON through Moshi, mapping snake_case keys to the
 * bean's properties. fromJson reads recognised keys into locals and records in a bitmask which of
 * the five defaultable properties appeared. When all five appeared it calls the constructor
 * directly; otherwise it calls, by reflection, the constructor that takes the mask and fills the
 * missing ones from the bean's own defaults. toJson writes all seven keys in a fixed order.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class NoticeBean_DataBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NoticeBean.DataBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "account", "notice_emails",
      "notice_mobile", "notice_mobiles", "remind_interval", "notice_telegram")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Shared by notice_emails and notice_mobiles; a JSON null for either is accepted and stored as
   * null.
   */
  private val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "noticeEmails")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "remindInterval")

  /**
   * Kept apart from stringAdapter so notice_telegram may be null, while id, account and
   * notice_mobile reject null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "noticeTelegram")

  @Volatile
  private var constructorRef: Constructor<NoticeBean.DataBean>? = null

  /**
   * 41 is the length of "GeneratedJsonAdapter(NoticeBean.DataBean)": 21 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NoticeBean.DataBean").append(')') }

  override fun fromJson(reader: JsonReader): NoticeBean.DataBean {
    // Starts at 0 rather than null so the reflective call can pass it to an int parameter even
    // when the key is absent; its mask bit then stays set and the default is used instead.
    var remindInterval: Int? = 0
    // All bits set means every defaultable parameter starts as "use default"; each key that is
    // read clears the bit at its parameter position, 2 through 6.
    var mask0 = -1
    reader.beginObject()
    var id: String? = null
    var account: String? = null
    var noticeEmails: List<String>? = null
    var noticeMobile: String? = null
    var noticeMobiles: List<String>? = null
    var noticeTelegram: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
            "account", reader)
        2 -> {
          noticeEmails = nullableMutableListOfStringAdapter.fromJson(reader)
          // Clears bit 2 (value 4) for noticeEmails at parameter index 2; the branches below clear
          // bits 3 to 6 (8, 16, 32, 64).
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // noticeMobile has a default but is non-nullable, so an absent key is allowed while an
          // explicit null fails.
          noticeMobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noticeMobile",
              "notice_mobile", reader)
          mask0 = mask0 and -9
        }
        4 -> {
          noticeMobiles = nullableMutableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and -17
        }
        5 -> {
          remindInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "remindInterval", "remind_interval", reader)
          mask0 = mask0 and -33
        }
        6 -> {
          noticeTelegram = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and -65
        }
      }
    }
    reader.endObject()
    // Clearing 4 + 8 + 16 + 32 + 64 = 124 from -1 gives -125, meaning all five optional keys were
    // read. If only remind_interval is missing, mask0 is -125 + 32 = -93 and the reflective path
    // runs.
    return if (mask0 == -125) {
      NoticeBean.DataBean(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        account = account ?: throw Util.missingProperty("account", "account", reader),
        noticeEmails = noticeEmails,
        noticeMobile = noticeMobile as String,
        noticeMobiles = noticeMobiles,
        remindInterval = remindInterval!!,
        noticeTelegram = noticeTelegram
      )
    } else {
      val localConstructor: Constructor<NoticeBean.DataBean>? = this.constructorRef
      // The lookup matches the seven property types plus the Int mask and
      // DEFAULT_CONSTRUCTOR_MARKER, the shape of Kotlin's synthetic constructor for default
      // arguments.
      val constructor: Constructor<NoticeBean.DataBean> = localConstructor ?:
          NoticeBean.DataBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, MutableList::class.java, String::class.java, MutableList::class.java,
          Int::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // id and account have no mask bits and stay required on both paths; the trailing null fills
      // the marker parameter.
      constructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        account ?: throw Util.missingProperty("account", "account", reader),
        noticeEmails,
        noticeMobile,
        noticeMobiles,
        remindInterval,
        noticeTelegram,
        mask0,
        null
      )
    }
  }

  /**
   * Null lists and telegram values are handed to the nullable adapters; whether their keys then
   * appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: NoticeBean.DataBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("account")
    stringAdapter.toJson(writer, value_.account)
    writer.name("notice_emails")
    nullableMutableListOfStringAdapter.toJson(writer, value_.noticeEmails)
    writer.name("notice_mobile")
    stringAdapter.toJson(writer, value_.noticeMobile)
    writer.name("notice_mobiles")
    nullableMutableListOfStringAdapter.toJson(writer, value_.noticeMobiles)
    writer.name("remind_interval")
    intAdapter.toJson(writer, value_.remindInterval)
    writer.name("notice_telegram")
    nullableStringAdapter.toJson(writer, value_.noticeTelegram)
    writer.endObject()
  }
}

/*
 * Reads and writes HashRemindNoticeBean as a JSON object with snake_case keys. Reading decodes
 * each known key with a delegate adapter for its type and records which fields it has seen in a
 * bit mask. If all six fields appeared, the bean is built directly; otherwise a cached
 * default-argument constructor fills in the missing ones from the class defaults. Writing emits
 * all six keys in a fixed order.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor

class HashRemindNoticeBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<HashRemindNoticeBean>() {
  /**
   * The index order here must match the when branches in fromJson: account is 0, and so on up to
   * notice_telegram at 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account",
      "notice_emails",
      "notice_mobile",
      "notice_mobiles",
      "remind_interval",
      "notice_telegram")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "account")

  private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "noticeEmails")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "remindInterval")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "noticeTelegram")

  /**
   * Caches the default-argument constructor. It is volatile so a lookup made on one thread is seen
   * by others, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HashRemindNoticeBean>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HashRemindNoticeBean").append(')') }

  override fun fromJson(reader: JsonReader): HashRemindNoticeBean {
    var account: String? = null
    var noticeEmails: MutableList<String>? = null
    var noticeMobile: String? = null
    var noticeMobiles: MutableList<String>? = null
    var remindInterval: Int? = 0
    var noticeTelegram: String? = null
    // Starts with all bits set, and each field that is read clears its own bit: bit 0 for account,
    // up to bit 5 for noticeTelegram. Any bit still set marks a missing key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws instead of falling back to the default, and a repeated key
          // keeps the last value read.
          account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          noticeEmails = mutableListOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("noticeEmails", "notice_emails", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          noticeMobile = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("noticeMobile", "notice_mobile", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          noticeMobiles = mutableListOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("noticeMobiles", "notice_mobiles", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          remindInterval = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("remindInterval", "remind_interval", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // Unlike the other fields, an explicit null is kept and still clears the bit, so it
          // replaces the default empty string.
          noticeTelegram = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // This holds only when bits 0 to 5 are all cleared, which means every key appeared.
    if (mask0 == 0xffffffc0.toInt()) {
      return HashRemindNoticeBean(
        account = account!!,
        noticeEmails = noticeEmails!!,
        noticeMobile = noticeMobile!!,
        noticeMobiles = noticeMobiles!!,
        remindInterval = remindInterval!!,
        noticeTelegram = noticeTelegram
      )
    } else {
      // For example, JSON with only account and remind_interval leaves the mask at 0xffffffee.
      // Bits 1, 2, 3 and 5 are still set, so the constructor uses defaults for both lists,
      // noticeMobile and noticeTelegram.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HashRemindNoticeBean> =
          this.constructorRef ?: HashRemindNoticeBean::class.java.getDeclaredConstructor(
          String::class.java, MutableList::class.java, String::class.java, MutableList::class.java,
          Integer.TYPE, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          account,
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

  override fun toJson(writer: JsonWriter, value_: HashRemindNoticeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("account")
    stringAdapter.toJson(writer, value_.account)
    writer.name("notice_emails")
    mutableListOfStringAdapter.toJson(writer, value_.noticeEmails)
    writer.name("notice_mobile")
    stringAdapter.toJson(writer, value_.noticeMobile)
    writer.name("notice_mobiles")
    mutableListOfStringAdapter.toJson(writer, value_.noticeMobiles)
    writer.name("remind_interval")
    intAdapter.toJson(writer, value_.remindInterval)
    writer.name("notice_telegram")
    nullableStringAdapter.toJson(writer, value_.noticeTelegram)
    writer.endObject()
  }
}

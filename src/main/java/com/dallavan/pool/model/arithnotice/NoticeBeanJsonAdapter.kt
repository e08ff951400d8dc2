/*
 * Converts NoticeBean objects to and from JSON objects with snake_case keys through Moshi. The
 * constructor resolves one adapter per field type from the given Moshi, and fromJson and toJson
 * share these adapters along with the options table. Reading collects each recognised field into a
 * nullable local and builds the bean only after the whole object is consumed. Writing emits all
 * six keys in a fixed order.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NoticeBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NoticeBean>() {
  /**
   * Order matters: selectName returns the position in this list, so each when branch in fromJson
   * must match it, e.g. "data" is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "curr_page", "data",
      "has_next", "total", "total_page")

  /**
   * One Int adapter serves count, curr_page, total and total_page.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  private val listOfDataBeanAdapter: JsonAdapter<List<NoticeBean.DataBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NoticeBean.DataBean::class.java),
      emptySet(), "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hasNext")

  /**
   * Capacity 32 is exactly the length of "GeneratedJsonAdapter(NoticeBean)": 21 + 10 + 1
   * characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("NoticeBean").append(')') }

  override fun fromJson(reader: JsonReader): NoticeBean {
    var count: Int? = null
    var currPage: Int? = null
    var data: List<NoticeBean.DataBean>? = null
    var hasNext: Boolean? = null
    var total: Int? = null
    var totalPage: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not in options gives -1, and both its name and value are skipped; a repeated known
      // key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here with unexpectedNull, while an absent key only fails
        // later with missingProperty.
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        1 -> currPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currPage",
            "curr_page", reader)
        2 -> data = listOfDataBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        3 -> hasNext = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNext",
            "has_next", reader)
        4 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total",
            reader)
        5 -> totalPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPage",
            "total_page", reader)
      }
    }
    reader.endObject()
    // Every field is required, so any key never seen in the object aborts the read here, after
    // endObject.
    return NoticeBean(
      count ?: throw Util.missingProperty("count", "count", reader),
      currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
      data ?: throw Util.missingProperty("data_", "data", reader),
      hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
      total ?: throw Util.missingProperty("total", "total", reader),
      totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader)
    )
  }

  /**
   * A null bean is rejected rather than written as JSON null; callers needing that wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: NoticeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("curr_page")
    intAdapter.toJson(writer, value_.currPage)
    writer.name("data")
    listOfDataBeanAdapter.toJson(writer, value_.data)
    writer.name("has_next")
    booleanAdapter.toJson(writer, value_.hasNext)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("total_page")
    intAdapter.toJson(writer, value_.totalPage)
    writer.endObject()
  }
}

/*
 * Converts a paged result, AccountWithHashRateData, to and from JSON. Five page counters are read
 * with the int adapter, "has_next" with the boolean adapter, and "data" as a list of DataBean
 * through a list adapter from Moshi. All six keys are required. A JSON null throws unexpectedNull
 * while reading, and a missing key throws missingProperty after the object ends. Because no
 * defaults are involved, fromJson always calls the constructor directly, and no reflection or mask
 * is needed.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccountWithHashRateDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountWithHashRateData>() {
  /**
   * The indices in fromJson follow this order, from count as 0 to total_page as 5; an unknown key
   * yields -1 and is skipped together with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "curr_page", "data",
      "has_next", "total", "total_page")

  /**
   * One int adapter serves count, curr_page, total and total_page.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  /**
   * Element conversion is delegated to the DataBean adapter that Moshi resolves for the list.
   */
  private val listOfDataBeanAdapter: JsonAdapter<List<AccountWithHashRateData.DataBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AccountWithHashRateData.DataBean::class.java), emptySet(), "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasNext")

  override fun toString(): String {
    // 45 equals 21 prefix characters, plus 23 for the type name, plus 1 closing parenthesis.
    return StringBuilder(45)
        .append("GeneratedJsonAdapter(")
        .append("AccountWithHashRateData")
        .append(')')
        .toString()
  }

  override fun fromJson(reader: JsonReader): AccountWithHashRateData {
    // Each property starts as null so that, after the loop, null means the key never appeared;
    // null values from the JSON have already thrown.
    var count: Int? = null
    var currPage: Int? = null
    var data: List<AccountWithHashRateData.DataBean>? = null
    var hasNext: Boolean? = null
    var total: Int? = null
    var totalPage: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; the last occurrence wins.
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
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
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each check throws for the first missing key in this order, so a payload lacking both "count"
    // and "total" reports only "count".
    return AccountWithHashRateData(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        currPage = currPage ?: throw Util.missingProperty("currPage", "curr_page", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader),
        hasNext = hasNext ?: throw Util.missingProperty("hasNext", "has_next", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader),
        totalPage = totalPage ?: throw Util.missingProperty("totalPage", "total_page", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccountWithHashRateData?) {
    // A null value throws IllegalArgumentException before the object is opened.
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    // All six keys are written every time, in options order, mirroring what fromJson requires.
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

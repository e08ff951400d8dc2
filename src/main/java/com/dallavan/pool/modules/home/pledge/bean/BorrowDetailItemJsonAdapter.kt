/*
 * Converts BorrowDetailItem to and from a JSON object with the keys id, coin, create_time and
 * borrow_amount, passing each value to an Int, String or Long adapter from the given Moshi. Every
 * property is required. A null value fails while reading, and a missing key fails only after the
 * whole object is consumed. Writing emits all four keys in a fixed order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BorrowDetailItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BorrowDetailItem>() {
  /**
   * Order matters: selectName returns the position, which matches the when branches 0 to 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "coin", "create_time",
      "borrow_amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by coin and borrow_amount.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createTime")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("BorrowDetailItem").append(')') }

  override fun fromJson(reader: JsonReader): BorrowDetailItem {
    var id: Int? = null
    var coin: String? = null
    var createTime: Long? = null
    var borrowAmount: String? = null
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
                reader)
        }
        2 -> {
            createTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime",
                "create_time", reader)
        }
        3 -> {
            borrowAmount = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("borrowAmount", "borrow_amount", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the four that is still null here means its key never appeared, and missingProperty
    // reports the JSON name; unlike AvailableBalanceBean, there are no defaults to fall back on.
    return BorrowDetailItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        createTime = createTime ?: throw Util.missingProperty("createTime", "create_time", reader),
        borrowAmount = borrowAmount ?: throw Util.missingProperty("borrowAmount", "borrow_amount",
            reader)
    )
  }

  /**
   * The computed borrowAmountFormat and timeFormat are not written, because only the four
   * constructor properties are emitted.
   */
  override fun toJson(writer: JsonWriter, value_: BorrowDetailItem?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value_.id)

      writer.name("coin")
      stringAdapter.toJson(writer, value_.coin)

      writer.name("create_time")
      longAdapter.toJson(writer, value_.createTime)

      writer.name("borrow_amount")
      stringAdapter.toJson(writer, value_.borrowAmount)
      writer.endObject()
  }
}

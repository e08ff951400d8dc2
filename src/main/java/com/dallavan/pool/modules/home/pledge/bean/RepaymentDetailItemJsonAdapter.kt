/*
 * Reads and writes RepaymentDetailItem JSON for Moshi without reflection. fromJson walks the
 * object once and matches each key by index against the options table. It keeps each value in a
 * nullable local and builds the item only after endObject, so key order in the input does not
 * matter. An explicit JSON null and an absent key both raise an error through Util, naming the
 * Kotlin property and the JSON key. toJson writes the same eight keys through the shared int,
 * string and long delegates.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class RepaymentDetailItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RepaymentDetailItem>() {
  /**
   * The index order here is the contract for the when branches in fromJson: position 0 is "id" and
   * position 7 is "repayment_type_name". Reordering one without the other puts values in the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "coin", "create_time",
      "repayment_amount", "repayment_interest", "repayment_principal", "repayment_type",
      "repayment_type_name")

  /**
   * Delegate adapters are resolved once from the Moshi instance. The last argument only labels
   * error messages, and stringAdapter serves all six String fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coin")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "createTime")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RepaymentDetailItem").append(')')
      }

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): RepaymentDetailItem {
    // Each local starts null to mean "not seen yet". If a key appears twice, the later value wins.
    var id: Int? = null
    var coin: String? = null
    var createTime: Long? = null
    var repaymentAmount: String? = null
    var repaymentInterest: String? = null
    var repaymentPrincipal: String? = null
    var repaymentType: String? = null
    var repaymentTypeName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 when the key is not in options.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> coin = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("coin", "coin", reader)
        2 -> createTime = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createTime", "create_time", reader)
        3 -> repaymentAmount = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repaymentAmount", "repayment_amount", reader)
        4 -> repaymentInterest = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repaymentInterest", "repayment_interest", reader)
        5 -> repaymentPrincipal = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repaymentPrincipal", "repayment_principal", reader)
        6 -> repaymentType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repaymentType", "repayment_type", reader)
        7 -> repaymentTypeName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repaymentTypeName", "repayment_type_name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to keep the reader aligned on the next
          // key, so unknown keys never cause an error.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means the key never appeared. For example, a payload without
    // "coin" fails with a missing-property error, because the data class declares no defaults.
    return RepaymentDetailItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        coin = coin ?: throw Util.missingProperty("coin", "coin", reader),
        createTime = createTime ?: throw Util.missingProperty("createTime", "create_time", reader),
        repaymentAmount = repaymentAmount ?: throw Util.missingProperty("repaymentAmount",
            "repayment_amount", reader),
        repaymentInterest = repaymentInterest ?: throw Util.missingProperty("repaymentInterest",
            "repayment_interest", reader),
        repaymentPrincipal = repaymentPrincipal ?: throw Util.missingProperty("repaymentPrincipal",
            "repayment_principal", reader),
        repaymentType = repaymentType ?: throw Util.missingProperty("repaymentType",
            "repayment_type", reader),
        repaymentTypeName = repaymentTypeName ?: throw Util.missingProperty("repaymentTypeName",
            "repayment_type_name", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: RepaymentDetailItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order follows this sequence rather than the options table, though the two match.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("coin")
    stringAdapter.toJson(writer, value.coin)
    writer.name("create_time")
    longAdapter.toJson(writer, value.createTime)
    writer.name("repayment_amount")
    stringAdapter.toJson(writer, value.repaymentAmount)
    writer.name("repayment_interest")
    stringAdapter.toJson(writer, value.repaymentInterest)
    writer.name("repayment_principal")
    stringAdapter.toJson(writer, value.repaymentPrincipal)
    writer.name("repayment_type")
    stringAdapter.toJson(writer, value.repaymentType)
    writer.name("repayment_type_name")
    stringAdapter.toJson(writer, value.repaymentTypeName)
    writer.endObject()
  }
}

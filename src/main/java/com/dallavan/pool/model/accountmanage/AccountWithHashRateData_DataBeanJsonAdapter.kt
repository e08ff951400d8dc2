/*
 * Converts one account row, AccountWithHashRateData.DataBean, to and from a JSON object with nine
 * keys. Eight of them are strings read through the shared string adapter, and "visible" is a
 * boolean. fromJson clears one bit of mask0 for each key it reads. When all nine were seen, the
 * constructor is called directly. Otherwise the defaults-aware constructor, found by reflection
 * and cached in constructorRef, receives the mask so that absent properties take their declared
 * defaults. Any key that is present but null throws unexpectedNull. toJson writes all nine keys in
 * a fixed order.
 */
package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountWithHashRateData_DataBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountWithHashRateData.DataBean>() {
  /**
   * The position of each name sets its branch index and its bit in mask0: account is 0 and bit 0,
   * and so on up to unactive_worker_count, which is 8 and bit 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("account", "account_type", "coin",
      "hashrate", "id", "visible", "remark", "active_worker_count", "unactive_worker_count")

  /**
   * Used for all eight string properties, including the two worker counts and hashrate, which are
   * read as text and not as numbers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "account")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "visible")

  /**
   * Filled on the first reflective construction and reused afterwards; volatile publishes the
   * cached constructor to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<AccountWithHashRateData.DataBean>? = null

  override fun toString(): String {
    // 54 equals 21 prefix characters, plus 32 for "AccountWithHashRateData.DataBean", plus 1
    // closing parenthesis.
    return StringBuilder(54)
        .append("GeneratedJsonAdapter(")
        .append("AccountWithHashRateData.DataBean")
        .append(')')
        .toString()
  }

  override fun fromJson(reader: JsonReader): AccountWithHashRateData.DataBean {
    var account: String? = null
    var accountType: String? = null
    var coin: String? = null
    var hashRate: String? = null
    var id: String? = null
    // Starts as false only to fill the primitive slot when "visible" is absent; in that case bit 5
    // stays set and the constructor uses the declared default.
    var visible: Boolean? = false
    var remark: String? = null
    var activeWorkerCount: String? = null
    var unActiveWorkerCount: String? = null
    // Starts as -1 (all bits set). Each recognised key clears its own bit, and a repeated key
    // clears the same bit again while overwriting the value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Each branch rejects JSON null with an exception naming the property and the JSON key,
          // so absence and null are treated differently.
          account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account",
              "account", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          accountType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountType",
              "account_type", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          hashRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashRate",
              "hashrate", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // The boolean adapter works with the primitive type, so a JSON null here reaches the
          // throw and is not stored.
          visible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visible",
              "visible", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // The Kotlin name has a capital C in Count, but the JSON key is "active_worker_count";
          // these must stay paired in options, the throw and toJson.
          activeWorkerCount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeWorkerCount",
              "active_worker_count", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          unActiveWorkerCount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unActiveWorkerCount",
              "unactive_worker_count", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 (-512) means bits 0 to 8 were all cleared, so every key arrived. Example: without
    // "remark", bit 6 stays set, the mask is 0xfffffe40, and the reflective path runs.
    if (mask0 == 0xfffffe00.toInt()) {
      // Single-pass construction
      return AccountWithHashRateData.DataBean(
          account!!,
          accountType!!,
          coin!!,
          hashRate!!,
          id!!,
          visible!!,
          remark!!,
          activeWorkerCount!!,
          unActiveWorkerCount!!
      )
    } else {
      // Reflective construction
      // Property types and parameter types must line up
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AccountWithHashRateData.DataBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
      // Absent properties are passed as null, or false for visible; the set mask bits tell the
      // constructor to replace them with declared defaults.
      return localConstructor.newInstance(
          account,
          accountType,
          coin,
          hashRate,
          id,
          visible,
          remark,
          activeWorkerCount,
          unActiveWorkerCount,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AccountWithHashRateData.DataBean?) {
    // A null value throws IllegalArgumentException before the writer is touched.
    requireNotNull(value_) {
      "value_ was null! Wrap in .nullSafe() to write nullable values."
    }
    // The keys are written in the same order as options, so a round trip through fromJson takes
    // the single-pass constructor path.
    writer.beginObject()
    writer.name("account")
    stringAdapter.toJson(writer, value_.account)
    writer.name("account_type")
    stringAdapter.toJson(writer, value_.accountType)
    writer.name("coin")
    stringAdapter.toJson(writer, value_.coin)
    writer.name("hashrate")
    stringAdapter.toJson(writer, value_.hashRate)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("visible")
    booleanAdapter.toJson(writer, value_.visible)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("active_worker_count")
    stringAdapter.toJson(writer, value_.activeWorkerCount)
    writer.name("unactive_worker_count")
    stringAdapter.toJson(writer, value_.unActiveWorkerCount)
    writer.endObject()
  }
}

/*
 * Reads and writes WidgetUserInfo as a JSON object. Its accounts key holds an array of
 * WidgetAccount and its coins key holds an array of strings. Each list goes to its own adapter,
 * built from a parameterized List type at construction. Decoding the accounts elements is
 * therefore left to whatever adapter Moshi supplies for WidgetAccount. fromJson accepts keys in
 * any order and ignores any others, and toJson writes accounts and then coins.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
public class WidgetUserInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WidgetUserInfo>() {
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WidgetUserInfo").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("accounts", "coins")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi looks up an adapter for
   * List<WidgetAccount> rather than for a raw List.
   */
  private val listOfWidgetAccountAdapter: JsonAdapter<List<WidgetAccount>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WidgetAccount::class.java),
      emptySet(), "accounts")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "coins")

  public override fun fromJson(reader: JsonReader): WidgetUserInfo {
    var accounts: List<WidgetAccount>? = null
    var coins: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accounts = listOfWidgetAccountAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("accounts", "accounts", reader)
        1 -> coins = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("coins", "coins", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty JSON array is accepted and gives an empty list. Only a missing key fails at this
    // point, and a null value has already failed inside the loop.
    return WidgetUserInfo(
      accounts = accounts ?: throw Util.missingProperty("accounts", "accounts", reader),
      coins = coins ?: throw Util.missingProperty("coins", "coins", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetUserInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accounts")
    listOfWidgetAccountAdapter.toJson(writer, value_.accounts)
    writer.name("coins")
    listOfStringAdapter.toJson(writer, value_.coins)
    writer.endObject()
  }
}

/*
 * Converts DepositAddressBean to and from a JSON object keyed by the snake_case names in options.
 * fromJson walks the object once, keeps each known value in a local, skips unknown keys and clears
 * one mask bit for each defaulted property it sees. The final mask chooses between the plain
 * constructor, used when all defaulted keys were present, and a reflective constructor that fills
 * in the missing defaults. toJson writes every property back under the same keys.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DepositAddressBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DepositAddressBean>() {
  /**
   * The index of each name here is what selectName returns, so the order must match the when
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accept_confirmations",
      "cash_address", "deposit_address", "unfreeze_confirmations", "asset_format", "is_init",
      "main_net")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "acceptConfirmations")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "cashAddress")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "assetFormat")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isInit")

  @Volatile
  private var constructorRef: Constructor<DepositAddressBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DepositAddressBean)"

  override fun fromJson(reader: JsonReader): DepositAddressBean {
    // Initial values of defaulted properties are never used: the plain path runs only after each
    // was read, and the defaults path ignores them. The two addresses keep null when their keys
    // are absent.
    var acceptConfirmations: Int? = 0
    var cashAddress: String? = null
    var depositAddress: String? = null
    var unfreezeConfirmations: Int? = 0
    var assetFormat: String? = null
    var isInit: Boolean? = false
    var mainNet: String? = null
    // Bit n stands for the nth constructor parameter. Only bits 0, 3, 4, 5 and 6 are ever cleared,
    // since the two addresses have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result raises unexpectedNull naming the property and JSON key instead of
          // storing null into a non-null Int.
          acceptConfirmations = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("acceptConfirmations", "accept_confirmations",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // For the nullable addresses, a JSON null is stored as is and no mask bit changes.
          cashAddress = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          depositAddress = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          unfreezeConfirmations = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("unfreezeConfirmations",
              "unfreeze_confirmations", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          assetFormat = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("assetFormat", "asset_format", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isInit = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isInit", "is_init", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          mainNet = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("mainNet", "main_net", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff86 is -1 with bits 0, 3, 4, 5 and 6 cleared (0x79 = 1+8+16+32+64). It means every
    // defaulted key appeared, so the !! casts below cannot fail.
    if (mask0 == 0xffffff86.toInt()) {
      return DepositAddressBean(
          acceptConfirmations = acceptConfirmations!!,
          cashAddress = cashAddress,
          depositAddress = depositAddress,
          unfreezeConfirmations = unfreezeConfirmations!!,
          assetFormat = assetFormat!!,
          isInit = isInit!!,
          mainNet = mainNet!!
      )
    } else {
      // Example: JSON with only deposit_address leaves the mask at -1, so the synthetic
      // constructor supplies 0, 0, "", false and "" for the defaulted properties. The constructor
      // is cached after its first lookup.
      val localConstructor: Constructor<DepositAddressBean> = this.constructorRef ?:
          DepositAddressBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          acceptConfirmations,
          cashAddress,
          depositAddress,
          unfreezeConfirmations,
          assetFormat,
          isInit,
          mainNet,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on null unless the adapter is wrapped by nullSafe, and writes all seven keys in
   * declaration order.
   */
  override fun toJson(writer: JsonWriter, value: DepositAddressBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accept_confirmations")
    intAdapter.toJson(writer, value.acceptConfirmations)
    writer.name("cash_address")
    nullableStringAdapter.toJson(writer, value.cashAddress)
    writer.name("deposit_address")
    nullableStringAdapter.toJson(writer, value.depositAddress)
    writer.name("unfreeze_confirmations")
    intAdapter.toJson(writer, value.unfreezeConfirmations)
    writer.name("asset_format")
    stringAdapter.toJson(writer, value.assetFormat)
    writer.name("is_init")
    booleanAdapter.toJson(writer, value.isInit)
    writer.name("main_net")
    stringAdapter.toJson(writer, value.mainNet)
    writer.endObject()
  }
}

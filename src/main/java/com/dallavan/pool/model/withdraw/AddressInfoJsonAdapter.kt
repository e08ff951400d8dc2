/*
 * Converts AddressInfo to and from JSON objects through Moshi. fromJson matches each key against a
 * fixed option table, hands the value to a per-type adapter, and records in a bitmask which of the
 * twelve properties appeared. When all twelve were present it calls the primary constructor
 * directly. Otherwise it looks up Kotlin's default-argument constructor once, caches it, and
 * passes the mask so that missing properties take their declared defaults. toJson writes the keys
 * back in the same order.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Generated JSON adapter for AddressInfo
class AddressInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AddressInfo>() {

    /**
     * selectName returns an index into this list, so position n must match branch n in fromJson
     * and bit 1 shl n in the mask. Reordering names without updating both would assign values to
     * the wrong fields.
     */
    private val options = JsonReader.Options.of(
        "address",
        "default_address",
        "address_type",
        "can_payment",
        "can_external_payment",
        "coin",
        "is_auto_pay",
        "min_minimal_payment",
        "minimal_payment",
        "minimal_payment_choices",
        "cashaddr",
        "legacy"
    )

    /**
     * The last argument is only the property name Moshi uses in error messages. This one adapter
     * serves all six non-null string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "address")
    private val boolAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "canPayment")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "minimalPaymentChoices")
    /**
     * Kept apart from stringAdapter so that cashaddr and legacy accept an explicit JSON null. A
     * missing key keeps the empty default, while an explicit null yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cashaddr")

    /**
     * Set by the first fromJson call that needs the defaulting constructor. If two threads race,
     * both look up the same constructor and either write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AddressInfo>? = null

    /**
     * Capacity 33 is the exact length: 21 characters for "GeneratedJsonAdapter(", 11 for
     * "AddressInfo" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AddressInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressInfo {
        var str0: String? = null          // address
        var str1: String? = null          // defaultAddress
        var str2: String? = null          // addressType
        // Boolean locals start as false rather than null because reflection passes them to
        // primitive boolean parameters, where null would fail even when the mask tells the
        // constructor to ignore the value.
        var bool0: Boolean? = false       // canPayment
        var bool1: Boolean? = false       // canExternalPayment
        var str3: String? = null          // coin
        var bool2: Boolean? = false       // isAutoPay
        var str4: String? = null          // minMinimalPayment
        var str5: String? = null          // minimalPayment
        var nullableList0: List<String>? = null // minimalPaymentChoices
        var nullableStr0: String? = null  // cashaddr
        var nullableStr1: String? = null  // legacy

        // Each cleared bit marks a property that was read from JSON
        var set0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    str0 = stringAdapter.fromJson(reader)
                    // A JSON null for a non-null property throws a JsonDataException naming both
                    // the Kotlin and JSON names, instead of falling back to the default.
                    if (str0 == null) throw Util.unexpectedNull("address", "address", reader)
                    // Clearing bit 0 marks address as supplied. For example, JSON holding only
                    // address leaves set0 at -2, so eleven bits still ask for defaults.
                    set0 = set0 and 0x1.inv()
                }
                1 -> {
                    str1 = stringAdapter.fromJson(reader)
                    if (str1 == null) throw Util.unexpectedNull("defaultAddress", "default_address", reader)
                    set0 = set0 and 0x2.inv()
                }
                2 -> {
                    str2 = stringAdapter.fromJson(reader)
                    if (str2 == null) throw Util.unexpectedNull("addressType", "address_type", reader)
                    set0 = set0 and 0x4.inv()
                }
                3 -> {
                    bool0 = boolAdapter.fromJson(reader)
                    if (bool0 == null) throw Util.unexpectedNull("canPayment", "can_payment", reader)
                    set0 = set0 and 0x8.inv()
                }
                4 -> {
                    bool1 = boolAdapter.fromJson(reader)
                    if (bool1 == null) throw Util.unexpectedNull("canExternalPayment", "can_external_payment", reader)
                    set0 = set0 and 0x10.inv()
                }
                5 -> {
                    str3 = stringAdapter.fromJson(reader)
                    if (str3 == null) throw Util.unexpectedNull("coin", "coin", reader)
                    set0 = set0 and 0x20.inv()
                }
                6 -> {
                    bool2 = boolAdapter.fromJson(reader)
                    if (bool2 == null) throw Util.unexpectedNull("isAutoPay", "is_auto_pay", reader)
                    set0 = set0 and 0x40.inv()
                }
                7 -> {
                    str4 = stringAdapter.fromJson(reader)
                    if (str4 == null) throw Util.unexpectedNull("minMinimalPayment", "min_minimal_payment", reader)
                    set0 = set0 and 0x80.inv()
                }
                8 -> {
                    str5 = stringAdapter.fromJson(reader)
                    if (str5 == null) throw Util.unexpectedNull("minimalPayment", "minimal_payment", reader)
                    set0 = set0 and 0x100.inv()
                }
                // There is no null check because the property is nullable: an explicit null is
                // kept and still counts as present.
                9 -> {
                    nullableList0 = nullableListOfStringAdapter.fromJson(reader)
                    set0 = set0 and 0x200.inv()
                }
                10 -> {
                    nullableStr0 = nullableStringAdapter.fromJson(reader)
                    set0 = set0 and 0x400.inv()
                }
                11 -> {
                    nullableStr1 = nullableStringAdapter.fromJson(reader)
                    set0 = set0 and 0x800.inv()
                }
                -1 -> {
                    // An unknown key is skipped together with its whole value, nested structures
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All properties were present in the JSON
        if (set0 == -4096) {
            // -4096 is -1 with bits 0 through 11 (0xFFF) cleared, which means all twelve keys were
            // seen. Every non-null local is therefore set, and the !! casts cannot fail.
            return AddressInfo(
                address = str0!!,
                defaultAddress = str1!!,
                addressType = str2!!,
                canPayment = bool0!!,
                canExternalPayment = bool1!!,
                coin = str3!!,
                isAutoPay = bool2!!,
                minMinimalPayment = str4!!,
                minimalPayment = str5!!,
                minimalPaymentChoices = nullableList0,
                cashaddr = nullableStr0,
                legacy = nullableStr1
            )
        }

        // Kotlin's synthetic defaults constructor takes the twelve property types, then an int
        // mask and a marker parameter. A set mask bit makes it use that property's declared
        // default instead of the value passed in.
        val ctor = constructorRef
            ?: AddressInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                String::class.java,
                java.lang.Boolean.TYPE,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // The trailing null fills the marker slot. set0 is passed unchanged, so any of bits 0 to
        // 11 still set select defaults.
        return ctor.newInstance(
            str0, str1, str2, bool0, bool1, str3, bool2, str4, str5, nullableList0, nullableStr0, nullableStr1,
            set0, null
        )
    }

    /**
     * Keys are written in the same order as the options table. The six non-null strings and three
     * booleans are always emitted.
     */
    override fun toJson(writer: JsonWriter, value_: AddressInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("address"); stringAdapter.toJson(writer, value_.address)
        writer.name("default_address"); stringAdapter.toJson(writer, value_.defaultAddress)
        writer.name("address_type"); stringAdapter.toJson(writer, value_.addressType)
        writer.name("can_payment"); boolAdapter.toJson(writer, value_.canPayment)
        writer.name("can_external_payment"); boolAdapter.toJson(writer, value_.canExternalPayment)
        writer.name("coin"); stringAdapter.toJson(writer, value_.coin)
        writer.name("is_auto_pay"); boolAdapter.toJson(writer, value_.isAutoPay)
        writer.name("min_minimal_payment"); stringAdapter.toJson(writer, value_.minMinimalPayment)
        writer.name("minimal_payment"); stringAdapter.toJson(writer, value_.minimalPayment)
        // For the three nullable properties, a null value goes to JsonWriter, which by default
        // drops both the name and the value unless null serialization is turned on.
        writer.name("minimal_payment_choices"); nullableListOfStringAdapter.toJson(writer, value_.minimalPaymentChoices)
        writer.name("cashaddr"); nullableStringAdapter.toJson(writer, value_.cashaddr)
        writer.name("legacy"); nullableStringAdapter.toJson(writer, value_.legacy)

        writer.endObject()
    }
}

/*
 * Reads and writes RepaymentBody as a JSON object with six string keys. fromJson stores each known
 * key in a local variable and throws on null or missing required values. It records which optional
 * keys appeared in a bit mask, and that mask chooses between the primary constructor and a cached
 * reflective defaults constructor. toJson writes all six keys in the same order as the options
 * list.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class RepaymentBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RepaymentBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "position_id", "amount",
        "price", "verify_code", "verify_type")

    /**
     * Used for the three required fields, where a JSON null is rejected right after reading.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    /**
     * Used for price, verifyCode and verifyType, which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "price")

    @Volatile
    private var constructorRef: Constructor<RepaymentBody>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RepaymentBody").append(')') }

    override fun fromJson(reader: JsonReader): RepaymentBody {
        var type: String? = null
        var positionId: String? = null
        var amount: String? = null
        var price: String? = null
        var verifyCode: String? = null
        var verifyType: String? = null
        // Only the optional parameters touch the mask: price clears bit 3, verifyCode bit 4 and
        // verifyType bit 5, matching their parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // A required value that is present but null fails here with unexpectedNull; an
                    // absent one fails later with missingProperty.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    positionId = stringAdapter.fromJson(reader)
                    if (positionId == null) {
                        throw Util.unexpectedNull("positionId", "position_id", reader)
                    }
                }
                2 -> {
                    amount = stringAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                3 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    // An explicit null still clears the bit, so the null read from JSON is passed
                    // on as given rather than through the default path.
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    verifyCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    verifyType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc7 is all bits set except 3, 4 and 5, so this branch runs only when all three
        // optional keys were present.
        if (mask0 == 0xffffffc7.toInt()) {
            // All parameters with defaults are set, invoke the primary constructor
            return RepaymentBody(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                positionId = positionId ?: throw Util.missingProperty("positionId", "position_id", reader),
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                price = price,
                verifyCode = verifyCode,
                verifyType = verifyType
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            RepaymentBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The lookup result is stored here so later calls skip getDeclaredConstructor.
                    this.constructorRef = it
                }
            // For example, a body with only price among the optional keys leaves mask 0xfffffff7,
            // so verifyCode and verifyType keep their bits set and take their defaults.
            return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                positionId ?: throw Util.missingProperty("positionId", "position_id", reader),
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                price,
                verifyCode,
                verifyType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RepaymentBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("position_id")
        stringAdapter.toJson(writer, value.positionId)
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("price")
        // Null optional values are handed to the writer as null; whether the key is then emitted
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("verify_code")
        nullableStringAdapter.toJson(writer, value.verifyCode)
        writer.name("verify_type")
        nullableStringAdapter.toJson(writer, value.verifyType)
        writer.endObject()
    }
}

/*
 * Maps TransferLimitBean to and from a JSON object whose single key is can_transfer_amount.
 * fromJson records in a one-bit mask whether the key was seen. If it was, the plain constructor is
 * used; if not, a cached reflective defaults constructor falls back to the empty-string default.
 * toJson always writes the key.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class TransferLimitBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TransferLimitBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("can_transfer_amount")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "canTransferAmount")

    @Volatile
    private var constructorRef: Constructor<TransferLimitBean>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TransferLimitBean").append(')') 
    }

    override fun fromJson(reader: JsonReader): TransferLimitBean {
        reader.beginObject()
        var canTransferAmount: String? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    canTransferAmount = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("canTransferAmount",
                            "can_transfer_amount", reader)
                    // With a single property the mask is assigned directly instead of and-ed. The
                    // result is -1 with bit 0x1 cleared either way, and a repeated key only
                    // overwrites the value.
                    mask = 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an empty object {} leaves mask at -1, so the else path runs. The constructor
        // receives null with bit 0x1 set and yields canTransferAmount = "".
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TransferLimitBean(
                canTransferAmount = canTransferAmount!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: TransferLimitBean::class.java.getDeclaredConstructor(String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The synthetic constructor takes the value, the int mask and a null marker, in the
            // same order as the getDeclaredConstructor signature above; the reference is stored
            // after the first lookup.
            return localConstructor.newInstance(
                canTransferAmount,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TransferLimitBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Only can_transfer_amount is written, so any unknown keys skipped during reading are lost
        // when the object is written back.
        writer.beginObject()
        writer.name("can_transfer_amount")
        stringAdapter.toJson(writer, value.canTransferAmount)
        writer.endObject()
    }
}

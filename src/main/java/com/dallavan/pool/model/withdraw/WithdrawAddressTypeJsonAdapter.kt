/*
 * Converts WithdrawAddressType to and from JSON objects with Moshi, reading and writing six
 * boolean keys through one shared boolean adapter. Parsing matches each key by its index in a
 * fixed name table. It records in a bit mask which of the two defaulted fields appeared, then
 * picks either the primary constructor or Kotlin's synthetic default-argument constructor. That
 * second constructor is looked up by reflection once and cached for later calls. Serialization
 * always writes all six keys.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WithdrawAddressTypeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WithdrawAddressType>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so any reordering of
     * this list must be matched there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chain", "coinex",
        "isChain", "isCoinex", "supportChain", "supportCoinex")

    /**
     * One adapter serves all six fields; it yields a nullable Boolean, so the caller must reject a
     * JSON null itself.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "chain")

    /**
     * Filled lazily on the first parse that lacks a defaulted key; it is volatile so other threads
     * see the cached constructor once it is written.
     */
    @Volatile
    private var constructorRef: Constructor<WithdrawAddressType>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("WithdrawAddressType").append(')')
    }

    /**
     * Required fields stay null until seen and throw missingProperty if still absent at the end. A
     * repeated key overwrites the earlier value, and an explicit JSON null for any key throws
     * unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): WithdrawAddressType {
        var chain: Boolean? = null
        var coinex: Boolean? = null
        var isChain: Boolean? = null
        var isCoinex: Boolean? = null
        var supportChain = false
        var supportCoinex = false
        // All bits start set; a set bit tells the synthetic constructor to use the default value
        // for that parameter.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    chain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chain", "chain",
                        reader)
                }
                1 -> {
                    coinex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinex",
                        "coinex", reader)
                }
                2 -> {
                    isChain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChain",
                        "isChain", reader)
                }
                3 -> {
                    isCoinex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCoinex",
                        "isCoinex", reader)
                }
                4 -> {
                    supportChain = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportChain", "supportChain", reader)
                    // Bit 4 (0x10) stands for the fifth constructor parameter, supportChain;
                    // clearing it means the value just read is used.
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    supportCoinex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportCoinex", "supportCoinex", reader)
                    // Bit 5 (0x20) stands for the sixth parameter, supportCoinex.
                    mask = mask and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were read, so the primary constructor can be used
        if (mask == 0xffffffcf.toInt()) {
            // Example: 0xffffffff with 0x10 and 0x20 cleared gives 0xffffffcf, so this branch runs
            // only when both keys were present.
            return WithdrawAddressType(
                chain = chain ?: throw Util.missingProperty("chain", "chain",
                    reader),
                coinex = coinex ?: throw Util.missingProperty("coinex", "coinex",
                    reader),
                isChain = isChain ?: throw Util.missingProperty("isChain", "isChain",
                    reader),
                isCoinex = isCoinex ?: throw Util.missingProperty("isCoinex", "isCoinex",
                    reader),
                supportChain = supportChain,
                supportCoinex = supportCoinex
            )
        } else {
            // Reached when a defaulted key was missing. For example, with only supportChain
            // present the mask is 0xffffffef, bit 5 stays set, and supportCoinex takes its default
            // of false. This constructor takes the six booleans, then the mask int, then a marker
            // argument.
            val localConstructor: Constructor<WithdrawAddressType> = this.constructorRef ?:
                    WithdrawAddressType::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are still checked before the reflective call, and the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                    chain ?: throw Util.missingProperty("chain", "chain", reader),
                    coinex ?: throw Util.missingProperty("coinex", "coinex", reader),
                    isChain ?: throw Util.missingProperty("isChain", "isChain", reader),
                    isCoinex ?: throw Util.missingProperty("isCoinex", "isCoinex", reader),
                    supportChain,
                    supportCoinex,
                    mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WithdrawAddressType?) {
        // Null is rejected here; nullable values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order, and the two defaulted flags are written even when
        // they are false.
        writer.beginObject()
        writer.name("chain")
        booleanAdapter.toJson(writer, value_.chain)
        writer.name("coinex")
        booleanAdapter.toJson(writer, value_.coinex)
        writer.name("isChain")
        booleanAdapter.toJson(writer, value_.isChain)
        writer.name("isCoinex")
        booleanAdapter.toJson(writer, value_.isCoinex)
        writer.name("supportChain")
        booleanAdapter.toJson(writer, value_.supportChain)
        writer.name("supportCoinex")
        booleanAdapter.toJson(writer, value_.supportCoinex)
        writer.endObject()
    }
}

/*
 * Moshi adapter that reads and writes LoanPositionPledgeBean under the snake_case JSON names.
 * fromJson records in a bit mask which of the six fields appeared. When all six are present it
 * calls the primary constructor. Otherwise it calls, by reflection, the Kotlin default-argument
 * constructor, so missing fields take the data class defaults. toJson always writes all six
 * fields.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoanPositionPledgeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoanPositionPledgeBean>() {
    /**
     * Option order fixes the indexes returned by selectName: coin 0 through is_conflict 5,
     * matching the when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "balance", "frozen",
			"discount_rate", "pledge_value_amount", "is_conflict")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"coin")

    private val booleanAdapter: JsonAdapter<Boolean> =
			moshi.adapter(Boolean::class.java, emptySet(), "isConflict")

    /**
     * Looked up on the first partial object, then reused; concurrent first calls may each look it
     * up, and the last assignment wins.
     */
    @Volatile
    private var constructorRef: Constructor<LoanPositionPledgeBean>? = null

    override fun toString(): String = buildString(44) {
			append("GeneratedJsonAdapter(").append("LoanPositionPledgeBean").append(')') }

    override fun fromJson(reader: JsonReader): LoanPositionPledgeBean {
        var coin: String? = null
        var balance: String? = null
        var frozen: String? = null
        var discountRate: String? = null
        var pledgeValueAmount: String? = null
        // This false is never used as a value when is_conflict is missing, because its mask bit
        // stays set and the constructor then applies the default true.
        var isConflict: Boolean? = false
        // Starts with every bit set; each field read clears its own bit, with coin on bit 0 up to
        // isConflict on bit 5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra server fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than falling back to the default; a
                    // repeated key simply overwrites the earlier value.
                    coin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
							reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    balance = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
							"balance", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    frozen = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen",
							"frozen", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    discountRate = stringAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull("discountRate", "discount_rate", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pledgeValueAmount = stringAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull("pledgeValueAmount", "pledge_value_amount", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isConflict = booleanAdapter.fromJson(reader) ?: throw
							Util.unexpectedNull("isConflict", "is_conflict", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // All six low bits cleared gives 0xffffffc0. For example, JSON with only coin and balance
        // leaves mask0 = 0xfffffffc, so the reflective path runs.
        return if (mask0 == 0xffffffc0.toInt()) {
            LoanPositionPledgeBean(
                coin = coin as String,
                balance = balance as String,
                frozen = frozen as String,
                discountRate = discountRate as String,
                pledgeValueAmount = pledgeValueAmount as String,
                isConflict = isConflict as Boolean
            )
        } else {
            // The parameter list mirrors the synthetic constructor Kotlin emits for defaults: the
            // six fields, the int mask and a marker passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: LoanPositionPledgeBean::class.java.getDeclaredConstructor(String::class.java,
					String::class.java, String::class.java, String::class.java,
					String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Set bits in mask0 tell the constructor which arguments to replace with defaults; in
            // the example above frozen, discountRate and pledgeValueAmount become "" and
            // isConflict becomes true.
            localConstructor.newInstance(
                coin,
                balance,
                frozen,
                discountRate,
                pledgeValueAmount,
                isConflict,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoanPositionPledgeBean?) {
        if (value_ == null) {
            // A null bean cannot be written directly; callers must use nullSafe() to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("balance")
        stringAdapter.toJson(writer, value_.balance)
        writer.name("frozen")
        stringAdapter.toJson(writer, value_.frozen)
        writer.name("discount_rate")
        stringAdapter.toJson(writer, value_.discountRate)
        writer.name("pledge_value_amount")
        stringAdapter.toJson(writer, value_.pledgeValueAmount)
        writer.name("is_conflict")
        booleanAdapter.toJson(writer, value_.isConflict)
        writer.endObject()
    }
}

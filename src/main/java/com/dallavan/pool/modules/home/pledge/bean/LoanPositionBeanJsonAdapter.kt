/*
 * Converts LoanPositionBean to and from a JSON object with nine snake_case keys: four strings and
 * five booleans. Reading matches each key through options and clears one bit of mask0 for each
 * property it finds. The final mask picks the path: the constructor is called directly when all
 * nine were found, otherwise a reflective constructor fills in defaults for the absent ones. That
 * reflective constructor is looked up once and cached in constructorRef. Writing emits all nine
 * keys in a fixed order.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class LoanPositionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoanPositionBean>() {
    /**
     * Index order fixes what selectName returns: index i is handled by branch i, which clears bit
     * 1 shl i. Inserting a key therefore means shifting both the branches and the masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("debt_value_amount", "pledge_value_amount", "pledge_rate", "auto_add", "is_liquidating", "position_id", "can_transfer", "has_coin_repayment", "is_past_user")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "debtValueAmount")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoAdd")

    @Volatile
    private var constructorRef: Constructor<LoanPositionBean>? = null

    override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(").append("LoanPositionBean").append(')').toString()
    override fun fromJson(reader: JsonReader): LoanPositionBean {
        reader.beginObject()
        var debtValueAmount: String? = null
        var pledgeValueAmount: String? = null
        var pledgeRate: String? = null
        // Booleans start as false rather than null because the reflective path passes them into
        // primitive boolean slots, which cannot take null. The strings may stay null.
        var autoAdd: Boolean? = false
        var isLiquidating: Boolean? = false
        var positionId: String? = null
        var canTransfer: Boolean? = false
        var hasCoinRepayment: Boolean? = false
        var isPastUser: Boolean? = false
        // Starts with every bit set. With all nine found, -1 and not 0x1FF gives -512. If only
        // is_past_user is missing, bit 0x100 stays set, mask0 is -256, and the reflective path
        // runs.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws; only an absent key falls back to a default.
                    debtValueAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("debtValueAmount", "debt_value_amount", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    pledgeValueAmount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pledgeValueAmount", "pledge_value_amount", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    pledgeRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pledgeRate", "pledge_rate", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    autoAdd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoAdd", "auto_add", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    isLiquidating = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiquidating", "is_liquidating", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    positionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionId", "position_id", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    canTransfer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canTransfer", "can_transfer", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    hasCoinRepayment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasCoinRepayment", "has_coin_repayment", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isPastUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPastUser", "is_past_user", reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // All nine properties present: call the primary constructor directly
        return if (mask0 == -512) {
            // Every bit cleared means every variable got a non-null value, so these casts and !!
            // cannot fail.
            LoanPositionBean(debtValueAmount as String, pledgeValueAmount as String, pledgeRate as String, autoAdd!!, isLiquidating!!, positionId as String, canTransfer!!, hasCoinRepayment!!, isPastUser!!)
        } else {
            val localConstructor: Constructor<LoanPositionBean>? = constructorRef
            // Takes the nine values plus an Int mask and the marker type, the form Kotlin uses for
            // default arguments. Set bits in mask0 tell it which arguments to replace, and the
            // trailing null fills the marker slot.
            val constructor = localConstructor ?: LoanPositionBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            constructor.newInstance(debtValueAmount, pledgeValueAmount, pledgeRate, autoAdd, isLiquidating, positionId, canTransfer, hasCoinRepayment, isPastUser, mask0, null)
        }
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: LoanPositionBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("debt_value_amount")
        stringAdapter.toJson(writer, value_.debtValueAmount)
        writer.name("pledge_value_amount")
        stringAdapter.toJson(writer, value_.pledgeValueAmount)
        writer.name("pledge_rate")
        stringAdapter.toJson(writer, value_.pledgeRate)
        writer.name("auto_add")
        booleanAdapter.toJson(writer, value_.autoAdd)
        writer.name("is_liquidating")
        booleanAdapter.toJson(writer, value_.isLiquidating)
        writer.name("position_id")
        stringAdapter.toJson(writer, value_.positionId)
        writer.name("can_transfer")
        booleanAdapter.toJson(writer, value_.canTransfer)
        writer.name("has_coin_repayment")
        booleanAdapter.toJson(writer, value_.hasCoinRepayment)
        writer.name("is_past_user")
        booleanAdapter.toJson(writer, value_.isPastUser)
        writer.endObject()
    }
}

/*
 * Reads and writes LoanPositionOrderBean JSON through Moshi while honoring the Kotlin default
 * values declared in the bean. fromJson records which of the nine keys arrived by clearing bits in
 * a mask. If every key arrived, it calls the primary constructor; otherwise it calls the synthetic
 * defaults constructor, found by reflection once and cached in constructorRef. toJson writes all
 * nine properties back under their snake_case keys. Explicit nulls are rejected for every key
 * except can_repayment_time.
 */
package com.dallavan.pool.modules.home.pledge.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LoanPositionOrderBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoanPositionOrderBean>() {
    /**
     * 43 is the exact length of the result: 21 characters for the prefix, 21 for the class name
     * and one for the parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("LoanPositionOrderBean").append(')')
    }

    /**
     * Position in this list is also the bit index in mask0, where key n clears bit 1 shl n, so
     * this table, the when branches and the constructor argument order must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "order_id",
        "create_time", "principal", "interest", "debt_value_amount", "interest_rate",
        "is_conflict", "can_repayment_time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "coin")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isConflict")

    /**
     * Requested for the boxed Long, so a JSON null for can_repayment_time is returned as null and
     * kept, not rejected.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "canRepaymentTime")

    @Volatile
    private var constructorRef: Constructor<LoanPositionOrderBean>? = null

    public override fun fromJson(reader: JsonReader): LoanPositionOrderBean {
        var coin: String? = null
        var orderId: String? = null
        var createTime: String? = null
        var principal: String? = null
        var interest: String? = null
        var debtValueAmount: String? = null
        var interestRate: String? = null
        // Starts as false rather than null because it is passed by reflection to a primitive
        // boolean parameter, which cannot receive null when is_conflict is absent.
        var isConflict: Boolean? = false
        var canRepaymentTime: Long? = null
        // All bits start set, meaning every parameter takes its default; each key that is read
        // clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    coin = stringAdapter.fromJson(reader)
                    // An explicit null is an error even though the property has a default; only a
                    // missing key falls back to the default.
                    if (coin == null) {
                        throw Util.unexpectedNull("coin", "coin", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    orderId = stringAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "order_id", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    createTime = stringAdapter.fromJson(reader)
                    if (createTime == null) {
                        throw Util.unexpectedNull("createTime", "create_time", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    principal = stringAdapter.fromJson(reader)
                    if (principal == null) {
                        throw Util.unexpectedNull("principal", "principal", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    interest = stringAdapter.fromJson(reader)
                    if (interest == null) {
                        throw Util.unexpectedNull("interest", "interest", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    debtValueAmount = stringAdapter.fromJson(reader)
                    if (debtValueAmount == null) {
                        throw Util.unexpectedNull("debtValueAmount", "debt_value_amount", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    interestRate = stringAdapter.fromJson(reader)
                    if (interestRate == null) {
                        throw Util.unexpectedNull("interestRate", "interest_rate", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    isConflict = booleanAdapter.fromJson(reader)
                    if (isConflict == null) {
                        throw Util.unexpectedNull("isConflict", "is_conflict", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    // A JSON null is accepted here and still clears bit 0x100, so the key counts
                    // as supplied.
                    canRepaymentTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 is -1 with the low nine bits cleared, meaning every key was present, so the
        // plain constructor applies and none of the !! checks can fail. For example, a response
        // lacking only can_repayment_time leaves mask0 at 0xffffff00 and takes the else branch.
        return if (mask0 == 0xfffffe00.toInt()) {
            LoanPositionOrderBean(
                coin = coin!!,
                orderId = orderId!!,
                createTime = createTime!!,
                principal = principal!!,
                interest = interest!!,
                debtValueAmount = debtValueAmount!!,
                interestRate = interestRate!!,
                isConflict = isConflict!!,
                canRepaymentTime = canRepaymentTime,
            )
        } else {
            // The extra int parameter carries the mask, and the marker parameter selects Kotlin's
            // synthetic defaults constructor, which replaces each argument whose bit is set with
            // its declared default.
            val localConstructor: Constructor<LoanPositionOrderBean> = this.constructorRef ?:
                    LoanPositionOrderBean::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments for missing keys are still null or false here, but their bits are set, so
            // the constructor uses the defaults in their place; the trailing null fills the marker
            // slot.
            localConstructor.newInstance(coin, orderId, createTime, principal, interest,
                    debtValueAmount, interestRate, isConflict, canRepaymentTime, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: LoanPositionOrderBean?) {
        // Null orders are never written; as the message says, null handling belongs to a
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        stringAdapter.toJson(writer, value_.coin)
        writer.name("order_id")
        stringAdapter.toJson(writer, value_.orderId)
        writer.name("create_time")
        stringAdapter.toJson(writer, value_.createTime)
        writer.name("principal")
        stringAdapter.toJson(writer, value_.principal)
        writer.name("interest")
        stringAdapter.toJson(writer, value_.interest)
        writer.name("debt_value_amount")
        stringAdapter.toJson(writer, value_.debtValueAmount)
        writer.name("interest_rate")
        stringAdapter.toJson(writer, value_.interestRate)
        writer.name("is_conflict")
        booleanAdapter.toJson(writer, value_.isConflict)
        writer.name("can_repayment_time")
        // The boxed delegate accepts a null canRepaymentTime, so writing an order with no
        // repayment time does not throw.
        nullableLongAdapter.toJson(writer, value_.canRepaymentTime)
        writer.endObject()
    }
}

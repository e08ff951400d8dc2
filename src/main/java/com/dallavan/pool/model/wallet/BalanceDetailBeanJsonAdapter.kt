/*
 * Converts BalanceDetailBean to and from JSON for Moshi. fromJson reads keys in any order through
 * the options table and records which of the seven properties it saw in a bitmask. It then builds
 * the object through the plain constructor when all seven were present, or through a cached
 * default-argument constructor when some were absent. toJson writes all seven keys back in a fixed
 * order. Both directions share the three delegate adapters taken from the Moshi instance at
 * construction.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

internal class BalanceDetailBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BalanceDetailBean>() {
    /**
     * selectName returns the index of a key in this list, so the order here must match the when
     * branches below; the key at index n owns bit 1 shl n of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_balance",
        "available_balance", "confirming_balance", "freezed_balance", "is_auto_pay",
        "unconfirmed_balance", "withdraw_address")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "accountBalance")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, kotlin.collections.emptySet(), "isAutoPay")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "withdrawAddress")

    /**
     * The constructor is looked up the first time an object arrives with keys missing, then
     * reused; volatile makes the cached reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BalanceDetailBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"BalanceDetailBean"})"

    override fun fromJson(reader: JsonReader): BalanceDetailBean {
        var accountBalance: String? = null
        var availableBalance: String? = null
        var confirmingBalance: String? = null
        var freezedBalance: String? = null
        var isAutoPay: Boolean? = false
        var unconfirmedBalance: String? = null
        var withdrawAddress: String? = null
        // All bits set means every property still takes its default, and each key that is read
        // clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    accountBalance = this.stringAdapter.fromJson(reader)
                    if (accountBalance == null) {
                        // An explicit JSON null for a non-null property throws here rather than
                        // falling back to the default, and a repeated key simply overwrites the
                        // earlier value.
                        throw Util.unexpectedNull("accountBalance", "account_balance", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    availableBalance = this.stringAdapter.fromJson(reader)
                    if (availableBalance == null) {
                        throw Util.unexpectedNull("availableBalance", "available_balance", reader)
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    confirmingBalance = this.stringAdapter.fromJson(reader)
                    if (confirmingBalance == null) {
                        throw Util.unexpectedNull("confirmingBalance", "confirming_balance", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    freezedBalance = this.stringAdapter.fromJson(reader)
                    if (freezedBalance == null) {
                        throw Util.unexpectedNull("freezedBalance", "freezed_balance", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    isAutoPay = this.booleanAdapter.fromJson(reader)
                    if (isAutoPay == null) {
                        throw Util.unexpectedNull("isAutoPay", "is_auto_pay", reader)
                    }
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    unconfirmedBalance = this.stringAdapter.fromJson(reader)
                    if (unconfirmedBalance == null) {
                        throw Util.unexpectedNull("unconfirmedBalance", "unconfirmed_balance", reader)
                    }
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    // An explicit null is kept as null and still clears the bit, so the "" default
                    // applies only when the key is absent.
                    withdrawAddress = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all seven low bits turns -1 into 0xffffff80 (-128), which means every value was
        // read and the plain constructor can be used.
        if (mask0 == 0xffffff80.toInt()) {
            // Unbox value explicitly since it will be either true or false but never null
            return BalanceDetailBean(
                accountBalance!!, availableBalance!!, confirmingBalance!!, freezedBalance!!,
                isAutoPay!!, unconfirmedBalance!!, withdrawAddress = withdrawAddress)
        } else {
            // Reflection fallback to constructor with default arguments
            val localConstructor: Constructor<BalanceDetailBean> = this.constructorRef ?:
            BalanceDetailBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The constructor is stored only after a successful lookup, so a failed reflection
                // call leaves the cache empty.
                this.constructorRef = it }
            // Set bits tell the synthetic constructor which arguments to replace with their
            // defaults. For example, if only withdraw_address is missing, the mask is -128 or 0x40
            // = -64, so withdrawAddress becomes "". The trailing null fills the marker parameter.
            return localConstructor.newInstance(accountBalance, availableBalance,
                confirmingBalance, freezedBalance, isAutoPay, unconfirmedBalance,
                withdrawAddress, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BalanceDetailBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written on each call, including a null withdrawAddress, which is
        // handed to the nullable adapter.
        writer.beginObject()
        writer.name("account_balance")
        this.stringAdapter.toJson(writer, value_.accountBalance)
        writer.name("available_balance")
        this.stringAdapter.toJson(writer, value_.availableBalance)
        writer.name("confirming_balance")
        this.stringAdapter.toJson(writer, value_.confirmingBalance)
        writer.name("freezed_balance")
        this.stringAdapter.toJson(writer, value_.freezedBalance)
        writer.name("is_auto_pay")
        this.booleanAdapter.toJson(writer, value_.isAutoPay)
        writer.name("unconfirmed_balance")
        this.stringAdapter.toJson(writer, value_.unconfirmedBalance)
        writer.name("withdraw_address")
        this.nullableStringAdapter.toJson(writer, value_.withdrawAddress)
        writer.endObject()
    }
}

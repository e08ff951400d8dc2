/*
 * Reads and writes WithdrawBody as a JSON object of ten snake_case keys. fromJson walks the object
 * once, matching each name against the options table, storing the value in a local and clearing
 * that key's bit in mask0, while unknown names are skipped. After the object closes, the mask
 * decides between two paths: if every key was seen the constructor is called directly, otherwise
 * the cached reflective constructor is fetched. toJson writes all ten keys in the table's order,
 * reading them from WithdrawBody's Java getters.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WithdrawBodyJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawBody>() {
    /**
     * selectName returns a key's position here, 0 for coin through 9 for external_system, so the
     * when branches and mask bits below follow this order.
     */
    private  val options: JsonReader.Options =  JsonReader.Options.of("coin", "address",
            "amount", "is_inner", "payment_password", "verify_code", "verify_type", "email_captcha",
            "business", "external_system")

    private  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "coin")

    /**
     * Its result type is non-null, which is why a JSON null for is_inner is rejected rather than
     * stored.
     */
    private  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "is_inner")

    /**
     * Shared by payment_password, business and external_system, the three keys whose JSON null is
     * kept as a null value.
     */
    private  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "payment_password")

    @Volatile
    private var constructorRef: Constructor<WithdrawBody>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WithdrawBody").append(')')
    }

    public override fun fromJson(reader: JsonReader): WithdrawBody {
        var coin: String? = null
        var address: String? = null
        var amount: String? = null
        // When is_inner is absent, this false is passed on, as the Java field's default.
        var isInner: Boolean = false
        var paymentPassword: String? = null
        var verifyCode: String? = null
        var verifyType: String? = null
        var emailCaptcha: String? = null
        var business: String? = null
        var externalSystem: String? = null
        // Each cleared bit marks a parameter that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        // A key seen twice overwrites its local with the later value, and its bit is simply
        // cleared again.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null for a required string throws Moshi's unexpected-null error
                    // naming the property and the JSON key, ending the read.
                    coin = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("coin", "coin", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    address = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("address", "address", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    amount = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("amount", "amount", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    isInner = this.booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("is_inner", "is_inner", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // Here null is accepted, yet the bit is still cleared, so an explicit null
                    // counts as present.
                    paymentPassword = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    verifyCode = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("verify_code", "verify_code", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    verifyType = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("verify_type", "verify_type", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    emailCaptcha = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("email_captcha", "email_captcha", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    business = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    externalSystem = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all ten low bits from -1 leaves -1 & ~0x3FF = -1024. If only amount is missing,
        // bit 0x4 survives and mask0 is -1020, so the else branch runs. The casts in the direct
        // branch hold because every required string key was both present and checked non-null.
        if (mask0 == -1024) {
            // All parameters were read, invoke the constructor directly
            return WithdrawBody(
                    coin as String,
                    address as String,
                    amount as String,
                    isInner,
                    paymentPassword,
                    verifyCode as String,
                    verifyType as String,
                    emailCaptcha as String,
                    business,
                    externalSystem)
        } else {
            // WithdrawBody is a Java class with no defaults constructor: missing parameters go to
            // its full constructor as null (false for is_inner), the fields' Java defaults
            val localConstructor: Constructor<WithdrawBody> = this.constructorRef
                    ?: WithdrawBody::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java)
                            .also { this.constructorRef = it }
            // Arguments go in constructor order; any key that never appeared passes null here,
            // including coin, address and amount.
            return localConstructor.newInstance(
                    coin,
                    address,
                    amount,
                    isInner,
                    paymentPassword,
                    verifyCode,
                    verifyType,
                    emailCaptcha,
                    business,
                    externalSystem)
        }
    }

    /**
     * Every key name is written on each call, in the same order as options; how a null value from
     * the three nullable fields appears is left to the nullable adapter and the writer.
     */
    public override fun toJson(writer: JsonWriter, value: WithdrawBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            	writer.beginObject()
            	writer.name("coin")
            	this.stringAdapter.toJson(writer, value.coin)
            	writer.name("address")
            	this.stringAdapter.toJson(writer, value.address)
            	writer.name("amount")
            	this.stringAdapter.toJson(writer, value.amount)
            	writer.name("is_inner")
            	// Kotlin exposes the Java getter isIs_inner() under this property name.
            	this.booleanAdapter.toJson(writer, value.isIs_inner)
            	writer.name("payment_password")
            	this.nullableStringAdapter.toJson(writer, value.payment_password)
            	writer.name("verify_code")
            	this.stringAdapter.toJson(writer, value.verify_code)
            	writer.name("verify_type")
            	this.stringAdapter.toJson(writer, value.verify_type)
            	writer.name("email_captcha")
            	this.stringAdapter.toJson(writer, value.email_captcha)
            	writer.name("business")
            	this.nullableStringAdapter.toJson(writer, value.business)
            	writer.name("external_system")
            	this.nullableStringAdapter.toJson(writer, value.external_system)
            	writer.endObject()
        }
    }
}

/*
 * Reads and writes PaymentSettingSyncBean as a JSON object with snake_case keys, handing each
 * value to shared String and Boolean Moshi adapters. fromJson takes keys in any order, skips
 * unknown ones and records in a bitmask which of the four keys it saw. When all four are present
 * it calls the primary constructor. Otherwise it calls the bean's default-arguments constructor,
 * looked up by reflection once and then cached, so missing keys take the bean's defaults.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * MoshiJsonAdapter实现类
 */
class PaymentSettingSyncBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentSettingSyncBean>() {
    /**
     * The key order here fixes the indices that selectName returns: 0 is user_id, 1 is account, 2
     * is remark and 3 is is_same_setting.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("user_id", "account", "remark", "is_same_setting")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSameSetting")
    /**
     * Caches the reflective constructor; if two threads race here, each only repeats the lookup
     * and stores an equivalent instance.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentSettingSyncBean>? = null

    override fun toString(): String =
        StringBuilder(44).append("GeneratedJsonAdapter(").append("PaymentSettingSyncBean").append(')').toString()

    override fun fromJson(reader: JsonReader): PaymentSettingSyncBean {
        var userId: String? = null
        var account: String? = null
        var remark: String? = null
        var isSameSetting: Boolean? = false

        // Bit i stays set while the property at index i is still missing, so starting from -1
        // counts every property as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present but holds JSON null throws instead of falling back to
                    // the default.
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    isSameSetting = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSameSetting",
                        "is_same_setting",
                        reader
                    )
                    mask0 = mask0 and (8.inv())
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning all four keys were read, so no
        // defaults are needed.
        if (mask0 == -16) {
            return PaymentSettingSyncBean(
                userId = userId as String,
                account = account as String,
                remark = remark as String,
                isSameSetting = isSameSetting as Boolean
            )
        } else {
            // The extra Int is the defaults mask and the last parameter is the marker type. For
            // example, if only user_id was read the mask is -2, so account, remark and
            // isSameSetting take their defaults and the nulls passed for them are ignored.
            val localConstructor: Constructor<PaymentSettingSyncBean> =
                this.constructorRef ?: PaymentSettingSyncBean::class.java.getDeclaredConstructor(
                    java.lang.String::class.java,
                    java.lang.String::class.java,
                    java.lang.String::class.java,
                    java.lang.Boolean.TYPE,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                userId,
                account,
                remark,
                isSameSetting,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaymentSettingSyncBean?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every property is written, defaults included, so the output always has all four keys in
        // this fixed order.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("account")
        stringAdapter.toJson(writer, value_.account)
        writer.name("remark")
        stringAdapter.toJson(writer, value_.remark)
        writer.name("is_same_setting")
        booleanAdapter.toJson(writer, value_.isSameSetting)
        writer.endObject()
    }
}

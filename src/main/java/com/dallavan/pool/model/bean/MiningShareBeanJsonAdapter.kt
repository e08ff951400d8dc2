/*
 * Converts MiningShareBean to and from a JSON object with the keys accept_user, gift_coins, remark
 * and share_percent, using adapters taken from Moshi at construction. fromJson reads each known
 * key and clears that field's bit in a mask. When all four keys are present it builds the bean
 * directly; otherwise a cached reflective constructor gets the mask so that missing fields take
 * their defaults. toJson always writes all four keys in a fixed order.
 */
package com.dallavan.pool.model.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class MiningShareBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MiningShareBean>() {

    /**
     * The position of each name here is the index that selectName returns, so fromJson's branches
     * and the mask bits 1, 2, 4 and 8 depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accept_user",
        "gift_coins",
        "remark",
        "share_percent",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "acceptUser")

    private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(),
        "giftCoins"
    )

    /**
     * This is filled by the first read that lacks a field and is reused after that, so the
     * reflective lookup is not repeated.
     */
    @Volatile
    private var constructorRef: Constructor<MiningShareBean>? = null

    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("MiningShareBean").append(')')
        }

    override fun fromJson(reader: JsonReader): MiningShareBean {
        var acceptUser: String? = null
        var giftCoins: MutableList<String>? = null
        var remark: String? = null
        var sharePercent: String? = null
        // Every bit starts set, and reading a field clears its bit, so any bit still set marks a
        // field that was absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name returns -1 and its value is skipped, and a repeated name overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than falling back to the default.
                    acceptUser = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptUser", "accept_user", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    giftCoins = mutableListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("giftCoins", "gift_coins", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    sharePercent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharePercent", "share_percent", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // If all four fields were read, -1 with bits 1, 2, 4 and 8 removed equals 0xfffffff0, so
        // the non-null assertions below hold.
        if (mask == 0xfffffff0.toInt()) {
            return MiningShareBean(acceptUser!!, giftCoins!!, remark!!, sharePercent!!)
        } else {
            // For example, with only accept_user and remark present the mask is 0xfffffffa, and
            // the set bits 2 and 8 make this constructor use defaults for the nulls passed for
            // giftCoins and sharePercent.
            @Suppress("unchecked_cast") val localConstructor = this.constructorRef ?: MiningShareBean::class.java.getDeclaredConstructor(
                String::class.java, MutableList::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                acceptUser,
                giftCoins,
                remark,
                sharePercent,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MiningShareBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("accept_user")
        stringAdapter.toJson(writer, value.acceptUser)
        writer.name("gift_coins")
        mutableListOfStringAdapter.toJson(writer, value.giftCoins)
        writer.name("remark")
        stringAdapter.toJson(writer, value.remark)
        writer.name("share_percent")
        stringAdapter.toJson(writer, value.sharePercent)
        writer.endObject()
    }
}

/*
 * Converts HashRemindNoticeBody to and from a JSON object with the keys account, emails, interval
 * and mobiles. fromJson reads the keys in any order into locals and tracks in mask1 which of the
 * three optional ones arrived. If all three arrived, it calls the constructor directly. Otherwise
 * it calls the Kotlin default-argument constructor, looked up once and cached in constructorRef.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HashRemindNoticeBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HashRemindNoticeBody>() {
    /**
     * selectName returns a name's position in this list, so this order fixes the branch numbers in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("account", "emails", "interval", "mobiles")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "account")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "emails")
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "interval")

    override fun toString(): String = "GeneratedJsonAdapter(HashRemindNoticeBody)"

    /**
     * The first fromJson call that needs defaults fills this, and later calls reuse it; volatile
     * makes the stored constructor visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HashRemindNoticeBody>? = null

    override fun fromJson(reader: JsonReader): HashRemindNoticeBody {
        var account: String? = null
        var emails: String? = null
        var interval: Int? = null
        var mobiles: String? = null
        // Starts with every bit set; reading emails, interval or mobiles clears bit 1, 2 or 3. Bit
        // 0 stays set because a missing account throws instead of taking a default.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    account = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("account", "account", reader)
                }
                1 -> {
                    emails = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null replaces the
                    // default.
                    mask1 = mask1 and (1 shl 1).inv()
                }
                2 -> {
                    interval = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                3 -> {
                    mobiles = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF1 has only bits 1 to 3 clear, so equality means all three optional keys were
        // seen. Example: a body with only account and emails leaves 0xFFFFFFFD, so interval and
        // mobiles take their defaults below.
        if (mask1 == 0xFFFFFFF1.toInt()) {
            // All parameters with defaults were set.
            return HashRemindNoticeBody(
                    account = account ?: throw Util.missingProperty("account", "account", reader),
                    emails = emails,
                    interval = interval,
                    mobiles = mobiles
            )
        }
        // Reflectively get the synthetic constructor
        val localConstructor = this.constructorRef ?: HashRemindNoticeBody::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Set bits in mask1 pick the arguments to replace with defaults; the trailing null fills
        // the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
                account ?: throw Util.missingProperty("account", "account", reader),
                emails,
                interval,
                mobiles,
                mask1,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HashRemindNoticeBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account")
        stringAdapter.toJson(writer, value_.account)
        writer.name("emails")
        nullableStringAdapter.toJson(writer, value_.emails)
        writer.name("interval")
        nullableIntAdapter.toJson(writer, value_.interval)
        writer.name("mobiles")
        nullableStringAdapter.toJson(writer, value_.mobiles)
        writer.endObject()
    }
}

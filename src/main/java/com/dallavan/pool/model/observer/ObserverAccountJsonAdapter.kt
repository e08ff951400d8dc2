/*
 * Converts ObserverAccount to and from JSON. fromJson reads keys in any order and fills local
 * variables. It tracks which fields it saw by clearing bits in mask0. If all three fields arrived,
 * it calls the normal constructor. Otherwise it uses a reflective constructor that applies the
 * class defaults to the missing fields. That constructor is looked up once and cached in
 * constructorRef. toJson always writes all three fields in a fixed order.
 */
package com.dallavan.pool.model.observer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObserverAccountJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObserverAccount>() {
    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("ObserverAccount").append(')')
    }

    /**
     * Key order sets the indexes selectName returns: 0, 1 and 2 must match the when branches, so
     * reorder both together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("observer_user_id",
        "account",
        "setting_coins")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "observerUserId")

    /**
     * The list adapter serves only settingCoins, while the string adapter is shared by
     * observerUserId and account.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "settingCoins")

    @Volatile
    private var constructorRef: Constructor<ObserverAccount>? = null

    public override fun fromJson(reader: JsonReader): ObserverAccount {
        var observerUserId: String? = null
        var account: String? = null
        var settingCoins: List<String>? = null
        // -1 has every bit set, meaning every parameter still needs its default; bits 0, 1 and 2
        // stand for observerUserId, account and settingCoins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws rather than using the default; only an absent
                    // key leads to the default.
                    observerUserId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("observerUserId", "observer_user_id", reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") 
                    account = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("account", "account", reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") 
                    settingCoins = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("settingCoins", "setting_coins", reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three properties were present, so no defaults are needed.
        if (mask0 == (0x00000007.inv())) {
            @Suppress("UNCHECKED_CAST") 
            return ObserverAccount(
                observerUserId = observerUserId!!,
                account = account!!,
                settingCoins = settingCoins!!
            )
        }
        // Example: if only "account" arrived, mask0 is -3 with bits 0 and 2 still set, so
        // observerUserId becomes "" and settingCoins an empty list; the still-null locals passed
        // for those slots are not used.
        val localConstructorRef = this.constructorRef
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS") 
        return (if (localConstructorRef == null) {
            // The lookup matches three property types, an Int mask and the marker type; the
            // trailing null in newInstance fills the marker slot.
            val tmp0: Constructor<ObserverAccount> = ObserverAccount::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            tmp0.also { constructorRef = it }
        } else {
            localConstructorRef
        }).newInstance(observerUserId, account, settingCoins, mask0, null)
    }

    /**
     * Every field is written even when it holds its default, so an empty string or list still
     * appears in the output.
     */
    public override fun toJson(writer: JsonWriter, value: ObserverAccount?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("observer_user_id")
        stringAdapter.toJson(writer, value.observerUserId)
        writer.name("account")
        stringAdapter.toJson(writer, value.account)
        writer.name("setting_coins")
        listOfStringAdapter.toJson(writer, value.settingCoins)
        writer.endObject()
    }
}

/*
 * Converts ObserverBean to and from a JSON object with Moshi, one key per property. Reading
 * matches each name against a fixed option table and hands each value to one of three shared
 * per-type adapters. A bitmask records whether global was seen, and that mask chooses between the
 * plain constructor and a reflected constructor that applies defaults. That reflected constructor
 * is cached after first use. Writing emits the same ten keys in declaration order.
 */
package com.dallavan.pool.model.observer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObserverBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ObserverBean>() {
    /**
     * The positions 0 to 9 here are the indices fromJson switches on, so reordering this list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_key", "id", "name", "remark", "url", "user_id", "global", "open_auth", "open_coins", "default_coin")
    /**
     * Reused for all six nullable string fields, not only accessKey.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "accessKey")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "global")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "openAuth")
    /**
     * Looked up lazily on the first object that lacks global, then reused; volatile lets a value
     * set by one thread be seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ObserverBean>? = null
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ObserverBean").append(')')
    }

    override fun fromJson(reader: JsonReader): ObserverBean {
        // Starts as false so a non-null value can still be passed to the reflected constructor
        // when the key is absent; that constructor then substitutes the declared default.
        var global: Boolean? = false
        reader.beginObject()
        var accessKey: String? = null
        var id: String? = null
        var name: String? = null
        var remark: String? = null
        var url: String? = null
        var userId: String? = null
        var openAuth: List<String>? = null
        var openCoins: List<String>? = null
        var defaultCoin: String? = null
        // All bits set marks every defaultable parameter as missing; only bit 6, matching global
        // as the seventh parameter, is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 for names not in options; skipping both the name and
                    // the value lets unknown keys pass silently.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accessKey = this.nullableStringAdapter.fromJson(reader)
                1 -> id = this.nullableStringAdapter.fromJson(reader)
                2 -> name = this.nullableStringAdapter.fromJson(reader)
                3 -> remark = this.nullableStringAdapter.fromJson(reader)
                4 -> url = this.nullableStringAdapter.fromJson(reader)
                5 -> userId = this.nullableStringAdapter.fromJson(reader)
                6 -> {
                    global = this.booleanAdapter.fromJson(reader)
                    if (global == null) {
                        // An explicit JSON null for global raises an error naming the field and
                        // reader path instead of falling back to the default.
                        throw Util.unexpectedNull("global", "global", reader)
                    }
                    // Clears bit 6 to record that global was read, turning -1 into 0xFFFFFFBF,
                    // which is -65.
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> openAuth = this.nullableListOfStringAdapter.fromJson(reader)
                8 -> openCoins = this.nullableListOfStringAdapter.fromJson(reader)
                9 -> defaultCoin = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"global":true} leaves mask0 at 0xFFFFFFBF, so the primary constructor runs; {}
        // leaves it at -1 and falls through.
        if (mask0 == 0xFFFFFFBF.toInt()) return ObserverBean(accessKey, id, name, remark, url, userId, global!!, openAuth, openCoins, defaultCoin)
        // "global" was absent: use the synthetic constructor that applies the default value
        val localConstructor: Constructor<ObserverBean> = this.constructorRef ?: ObserverBean::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaPrimitiveType, List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing mask tells the synthetic constructor which arguments to replace with
        // defaults, and null fills the marker parameter.
        return localConstructor.newInstance(accessKey, id, name, remark, url, userId, global, openAuth, openCoins, defaultCoin, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ObserverBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_key")
        // Null properties reach the writer as nulls, so whether their keys appear depends on the
        // writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.accessKey)
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("remark")
        this.nullableStringAdapter.toJson(writer, value_.remark)
        writer.name("url")
        this.nullableStringAdapter.toJson(writer, value_.url)
        writer.name("user_id")
        this.nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("global")
        this.booleanAdapter.toJson(writer, value_.global)
        writer.name("open_auth")
        this.nullableListOfStringAdapter.toJson(writer, value_.openAuth)
        writer.name("open_coins")
        this.nullableListOfStringAdapter.toJson(writer, value_.openCoins)
        writer.name("default_coin")
        this.nullableStringAdapter.toJson(writer, value_.defaultCoin)
        writer.endObject()
    }
}

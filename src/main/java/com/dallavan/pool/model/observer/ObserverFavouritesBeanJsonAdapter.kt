/*
 * Converts ObserverFavouritesBean objects to and from JSON objects with Moshi. fromJson matches
 * each key against a fixed name table and reads the value with a string or boolean adapter. It
 * also records in a bitmask which of the eight fields arrived. If every field is present, the
 * bean's normal constructor is called. Otherwise a reflectively found constructor that takes the
 * mask is used, so absent fields take their declared defaults, and that constructor is cached in a
 * volatile field.
 */
package com.dallavan.pool.model.observer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ObserverFavouritesBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ObserverFavouritesBean>() {
    /**
     * Key order fixes the index selectName returns, 0 for "remark" through 7 for "coin", and the
     * branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "remark", "name", "url", "global", "observer_id",
        "id", "hashrate", "coin"
    )

    /**
     * Shared by the six string fields, which may read or write JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "remark"
    )

    /**
     * A JSON null here makes fromJson throw for "global", so that field can never stay null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(),
        "global"
    )

    /**
     * Used only for "id", where a JSON null makes fromJson throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ObserverFavouritesBean").append(')')
    }

    override fun fromJson(reader: JsonReader): ObserverFavouritesBean {
        var remark: String? = null
        var name: String? = null
        var url: String? = null
        var global: Boolean? = false
        var observerId: String? = null
        var id: String? = null
        var hashrate: String? = null
        var coin: String? = null
        // Each low bit starts set and is cleared once its field is read, bit 0x1 for remark
        // through 0x80 for coin.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and its bit is simply cleared again; an
            // unknown key (-1) has both name and value skipped.
            when (reader.selectName(options)) {
                0 -> {
                    remark = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    global = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("global", "global", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    observerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    hashrate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()
        // All eight fields read leaves 0xFFFFFF00. If only "id" and "name" were read, the mask is
        // 0xFFFFFFDD, so the else branch runs and the other six fields take defaults.
        return if (mask0 == 0xFFFFFF00.toInt()) {
            ObserverFavouritesBean(
                remark, name, url, global!!, observerId, id!!,
                hashrate, coin
            )
        } else {
       // The parameter list is the eight field types, then the mask int and the marker type, in
       // the bean's field order.
       val constructorRef = this.constructorRef
?: ObserverFavouritesBean::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also{ this.constructorRef = it}
            // The trailing null fills the marker parameter.
            constructorRef.newInstance(
                remark, name, url, global, observerId, id, hashrate,
                coin, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ObserverFavouritesBean?) {
        // A null bean is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remark")
        nullableStringAdapter.toJson(writer, value.remark)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("global")
        booleanAdapter.toJson(writer, value.global)
        writer.name("observer_id")
        nullableStringAdapter.toJson(writer, value.observer_id)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("hashrate")
        nullableStringAdapter.toJson(writer, value.hashrate)
        writer.name("coin")
        nullableStringAdapter.toJson(writer, value.coin)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor stored by one thread is seen by later calls on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ObserverFavouritesBean>? = null
}

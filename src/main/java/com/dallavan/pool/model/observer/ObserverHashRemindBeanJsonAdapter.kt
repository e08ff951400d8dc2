/*
 * Converts ObserverHashRemindBean to and from a JSON object with the keys "coin" and "business"
 * using Moshi. The constructor asks the Moshi instance for a String adapter and a Map<String,
 * BusinessItem> adapter once. fromJson streams the object into local variables, then builds the
 * bean through its primary constructor, or through the cached Kotlin default-argument constructor
 * when "coin" was absent. toJson writes both keys in a fixed order through the same adapters.
 */
package com.dallavan.pool.model.observer

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class ObserverHashRemindBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObserverHashRemindBean>() {
    /**
     * The index order matters: selectName returns 0 for "coin" and 1 for "business", and the when
     * branches in fromJson depend on those numbers.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("coin", "business")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "coin",
        )

    private val nullableMapOfStringBusinessItemAdapter:
            JsonAdapter<Map<String, ObserverHashRemindBean.BusinessItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                ObserverHashRemindBean.BusinessItem::class.java,
            ),
            emptySet(),
            "business",
        )

    @Volatile
    private var constructorRef: Constructor<ObserverHashRemindBean>? = null

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ObserverHashRemindBean").append(')')
        }

    override fun fromJson(reader: JsonReader): ObserverHashRemindBean {
        var coin: String? = null
        var business: Map<String, ObserverHashRemindBean.BusinessItem>? = null
        // Starting at -1 marks every defaulted parameter as missing; bit 0 stands for coin.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    coin =
                            this.stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "coin",
                                    "coin",
                                    reader,
                                )

                    // Clearing bit 0 turns -1 into 0xfffffffe, the value the check after the loop
                    // treats as fully supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // There is no null check: both a JSON null and an absent key leave business
                    // null, and that null is passed on unchanged.
                    business =
                        this.nullableMapOfStringBusinessItemAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            return ObserverHashRemindBean(coin!!, business)
        } else {
            // Reached when "coin" was absent, so mask0 is still -1. Bit 0 tells the synthetic
            // constructor to use coin's default in place of the null passed for it, and the
            // trailing null fills the marker parameter.
            val localConstructor: Constructor<ObserverHashRemindBean> =
                this.constructorRef ?:
                    ObserverHashRemindBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Call the synthetic constructor with the received values
            return localConstructor.newInstance(coin, business, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ObserverHashRemindBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("coin")
        this.stringAdapter.toJson(writer, value_.coin)
        writer.name("business")
        this.nullableMapOfStringBusinessItemAdapter.toJson(writer, value_.business)
        writer.endObject()
    }
}

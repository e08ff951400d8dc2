/*
 * Reads and writes ObserverHashRemindBean.BusinessItem as a JSON object with the keys "is_on" and
 * "detail", passing the flag to a primitive Boolean adapter and the nested object to the
 * TimePeriod adapter. fromJson requires "detail" to be present and non-null. It builds the item
 * directly when "is_on" was read, or otherwise through the cached default-argument constructor.
 * toJson always emits both keys.
 */
package com.dallavan.pool.model.observer

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class ObserverHashRemindBean_BusinessItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObserverHashRemindBean.BusinessItem>() {
    /**
     * selectName returns 0 for "is_on" and 1 for "detail", matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_on", "detail")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isOn")

    private val timePeriodAdapter: JsonAdapter<ObserverHashRemindBean.BusinessItem.TimePeriod?> =
        moshi.adapter(ObserverHashRemindBean.BusinessItem.TimePeriod::class.java, emptySet(), "detail")

    @Volatile
    private var constructorRef: Constructor<ObserverHashRemindBean.BusinessItem>? = null

    /**
     * 57 is the exact length: the 21-character prefix, the 35-character nested class name and ')'.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("ObserverHashRemindBean.BusinessItem").append(')')
    }

    override fun fromJson(reader: JsonReader): ObserverHashRemindBean.BusinessItem {
        // This starts at false, not null, because the synthetic constructor takes a primitive
        // boolean. When "is_on" is absent, bit 0 stays set and the constructor replaces this false
        // with the declared default.
        var isOn: Boolean? = false
        var mask0 = -1
        var detail: ObserverHashRemindBean.BusinessItem.TimePeriod? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    isOn =
                        this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isOn",
                            "is_on",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    // An explicit JSON null here throws at once. A missing key only fails after
                    // the loop, through missingProperty, because detail has no mask bit and so no
                    // default.
                    detail =
                        this.timePeriodAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "detail",
                            "detail",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is tracked, so 0xfffffffe means "is_on" was read and the primary constructor
        // can be called.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ObserverHashRemindBean.BusinessItem(
                isOn as Boolean,
                detail ?: throw Util.missingProperty("detail", "detail", reader),
            )
        } else {
            // This constructor is cached in constructorRef after its first lookup. Its parameters
            // are the two fields, the int mask and the DefaultConstructorMarker, which receives
            // null.
            val localConstructor: Constructor<ObserverHashRemindBean.BusinessItem> =
                this.constructorRef ?: (ObserverHashRemindBean.BusinessItem::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    ObserverHashRemindBean.BusinessItem.TimePeriod::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                    .also { this.constructorRef = it })
            // Call the synthetic constructor with the received values
            return localConstructor.newInstance(
                isOn,
                detail ?: throw Util.missingProperty("detail", "detail", reader),
                mask0,
                null,
            )
        }
    }

    /**
     * Writes "is_on" and then "detail", in that order, for every value.
     */
    override fun toJson(writer: JsonWriter, value_: ObserverHashRemindBean.BusinessItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("is_on")
        this.booleanAdapter.toJson(writer, value_.isOn)
        writer.name("detail")
        this.timePeriodAdapter.toJson(writer, value_.detail)
        writer.endObject()
    }
}

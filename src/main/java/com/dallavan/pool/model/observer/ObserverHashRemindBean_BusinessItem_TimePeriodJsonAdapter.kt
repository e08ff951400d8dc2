/*
 * Reads and writes ObserverHashRemindBean.BusinessItem.TimePeriod as a JSON object with string
 * keys "start_time" and "end_time", using one shared String adapter for both. fromJson rejects
 * explicit nulls and records which keys it saw in a two-bit mask. If both keys were seen it calls
 * the primary constructor; otherwise it calls the cached default-argument constructor so that
 * missing fields take their defaults. toJson emits both keys in a fixed order.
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
class ObserverHashRemindBean_BusinessItem_TimePeriodJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ObserverHashRemindBean.BusinessItem.TimePeriod>() {
    /**
     * Index 0 is "start_time" and index 1 is "end_time", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start_time", "end_time")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "startTime")

    @Volatile
    private var constructorRef:
            Constructor<ObserverHashRemindBean.BusinessItem.TimePeriod>? =
        null

    /**
     * 68 is the exact length: a 21-character prefix, the 46-character nested name and ')'.
     */
    override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(")
            .append("ObserverHashRemindBean.BusinessItem.TimePeriod")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): ObserverHashRemindBean.BusinessItem.TimePeriod {
        var startTime: String? = null
        var endTime: String? = null
        // Two bits are tracked: bit 0 for startTime and bit 1 for endTime; a set bit means "use
        // the default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    startTime =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "startTime",
                            "start_time",
                            reader,
                        )

                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    endTime =
                        this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "endTime",
                            "end_time",
                            reader,
                        )

                    // 0xfffffffd is ~2, so this clears bit 1 and leaves bit 0 as it was.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys are seen, -1 & ~1 & ~2 gives 0xfffffffc. With only "start_time", mask0
        // stays 0xfffffffe, so the else branch runs and bit 1 makes the constructor ignore the
        // null endTime and use its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            return ObserverHashRemindBean.BusinessItem.TimePeriod(
                startTime!!,
                endTime!!,
            )
        } else {
            // This constructor is looked up once and stored in constructorRef. The trailing null
            // passed with it fills the DefaultConstructorMarker parameter.
            val localConstructor: Constructor<ObserverHashRemindBean.BusinessItem.TimePeriod> =
                this.constructorRef ?:
                    ObserverHashRemindBean.BusinessItem.TimePeriod::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Call the synthetic constructor with the received values
            return localConstructor.newInstance(startTime, endTime, mask0, null)
        }
    }

    /**
     * Both fields go through the same stringAdapter, start_time first and then end_time.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ObserverHashRemindBean.BusinessItem.TimePeriod?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("start_time")
        this.stringAdapter.toJson(writer, value_.startTime)
        writer.name("end_time")
        this.stringAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }
}

package com.dallavan.pool.model.observer

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.f_2
import com.squareup.moshi.i_2
import com.squareup.moshi.p
import com.squareup.moshi.s_2

import java.lang.reflect.Constructor

import q3.c_2

@StabilityInferred(parameters = 0)
class ObserverHashRemindBean_BusinessItemJsonAdapter(
    moshi: s_2,
) : f_2<ObserverHashRemindBean.BusinessItem>() {
    /**
     * selectName maps "is_on" to 0 and "detail" to 1, and any other name to -1. The when branches
     * depend on this order.
     */
    private val options: i_2.b = i_2.b.a("is_on", "detail")

    private val booleanAdapter: f_2<Boolean> =
        moshi.f(Boolean::class.javaPrimitiveType, emptySet(), "isOn")

    private val timePeriodAdapter: f_2<ObserverHashRemindBean.BusinessItem.TimePeriod?> =
        moshi.f(ObserverHashRemindBean.BusinessItem.TimePeriod::class.java, emptySet(), "detail")

    /**
     * Filled on first use. Concurrent first calls may each look it up, but they cache the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ObserverHashRemindBean.BusinessItem>? = null

    /**
     * 57 is the exact length: 21 + 35 + 1 characters.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("ObserverHashRemindBean.BusinessItem").append(')')
    }

    override fun fromJson(reader: i_2): ObserverHashRemindBean.BusinessItem {
        // isOn starts as false rather than null, so the cast below cannot fail. Whether is_on was
        // actually read is tracked only by bit 0 of mask0.
        var isOn: Boolean? = false
        var mask0 = -1
        var detail: ObserverHashRemindBean.BusinessItem.TimePeriod? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    isOn =
                        this.booleanAdapter.fromJson(reader) ?: throw c_2.x(
                            "isOn",
                            "is_on",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // detail has no mask bit because it has no default. Both constructor paths throw
                // if it never arrived.
                1 -> {
                    detail =
                        this.timePeriodAdapter.fromJson(reader) ?: throw c_2.x(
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
        // Only bit 0 cleared means is_on was read. A missing detail still throws in both branches.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ObserverHashRemindBean.BusinessItem(
                isOn as Boolean,
                detail ?: throw c_2.o("detail", "detail", reader),
            )
        } else {
            // Reached when is_on is absent. The placeholder false is ignored because bit 0 tells
            // the constructor to use isOn's default.
            val localConstructor: Constructor<ObserverHashRemindBean.BusinessItem> =
                this.constructorRef ?: (ObserverHashRemindBean.BusinessItem::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    ObserverHashRemindBean.BusinessItem.TimePeriod::class.java,
                    Int::class.javaPrimitiveType,
                    c_2.c,
                )
                    .also { this.constructorRef = it })
            // Call the synthetic constructor with the received values
            return localConstructor.newInstance(
                isOn,
                detail ?: throw c_2.o("detail", "detail", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: p, value_: ObserverHashRemindBean.BusinessItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.b()
        writer.s("is_on")
        this.booleanAdapter.toJson(writer, value_.isOn)
        writer.s("detail")
        this.timePeriodAdapter.toJson(writer, value_.detail)
        writer.l()
    }
}

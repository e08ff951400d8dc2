package com.dallavan.pool.model.observer

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.f_2
import com.squareup.moshi.i_2
import com.squareup.moshi.p
import com.squareup.moshi.s_2
import com.squareup.moshi.v_2

import java.lang.reflect.Constructor

import q3.c_2

@StabilityInferred(parameters = 0)
class ObserverHashRemindBeanJsonAdapter(
    moshi: s_2,
) : f_2<ObserverHashRemindBean>() {
    /**
     * Index order here is what selectName returns: "coin" is 0, "business" is 1, any other name
     * -1. Keep it in step with the when branches below.
     */
    private val options: i_2.b =
        i_2.b.a("coin", "business")

    private val stringAdapter: f_2<String> =
        moshi.f(
            String::class.java,
            emptySet(),
            "coin",
        )

    private val nullableMapOfStringBusinessItemAdapter:
            f_2<Map<String, ObserverHashRemindBean.BusinessItem>?> =
        moshi.f(
            v_2.j(
                Map::class.java,
                String::class.java,
                ObserverHashRemindBean.BusinessItem::class.java,
            ),
            emptySet(),
            "business",
        )

    /**
     * Filled on first use. Two threads may both do the lookup, but either way the same constructor
     * ends up cached.
     */
    @Volatile
    private var constructorRef: Constructor<ObserverHashRemindBean>? = null

    override fun toString(): String =
        buildString(44) {
            // The capacity of 44 fits the result exactly: 21 + 22 + 1 characters.
            append("GeneratedJsonAdapter(").append("ObserverHashRemindBean").append(')')
        }

    override fun fromJson(reader: i_2): ObserverHashRemindBean {
        var coin: String? = null
        var business: Map<String, ObserverHashRemindBean.BusinessItem>? = null
        // All bits start set, and bit 0 is cleared only once coin has been read. business has no
        // bit and is passed on as read, so it is null when absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    coin =
                            this.stringAdapter.fromJson(reader)
                                ?: throw c_2.x(
                                    "coin",
                                    "coin",
                                    reader,
                                )

                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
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
        // 0xfffffffe means only bit 0 was cleared, so coin was read and is non-null here.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            return ObserverHashRemindBean(coin!!, business)
        } else {
            // Reached when coin is absent. Bit 0 is still set, so the constructor uses coin's
            // default. The trailing null fills the last parameter.
            val localConstructor: Constructor<ObserverHashRemindBean> =
                this.constructorRef ?:
                    ObserverHashRemindBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    c_2.c,
                    ).also { this.constructorRef = it }
            // Call the synthetic constructor with the received values
            return localConstructor.newInstance(coin, business, mask0, null)
        }
    }

    override fun toJson(
        writer: p,
        value_: ObserverHashRemindBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are always written in this order, and business is handed to its adapter even
        // when null.
        writer.b()
        writer.s("coin")
        this.stringAdapter.toJson(writer, value_.coin)
        writer.s("business")
        this.nullableMapOfStringBusinessItemAdapter.toJson(writer, value_.business)
        writer.l()
    }
}

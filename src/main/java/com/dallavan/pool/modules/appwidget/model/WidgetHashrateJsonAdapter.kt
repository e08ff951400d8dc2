/*
 * Converts a JSON object with five string fields to and from WidgetHashrate, using one string
 * adapter for every field. fromJson matches each key against options and skips unknown keys. It
 * also uses a bit mask to record which of the two hash unit fields arrived. If both arrived it
 * calls the plain constructor; otherwise it calls Kotlin's synthetic defaults constructor, through
 * reflection, so the class supplies the missing units. toJson writes all five fields in a fixed
 * order.
 */
package com.dallavan.pool.modules.appwidget.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetHashrateJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHashrate>() {
    /**
     * Holds the defaults constructor, looked up on first need and then reused. If two threads
     * race, they only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WidgetHashrate>? = null
    /**
     * The order of these keys sets the index that selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "hashrate_10min",
            "hashrate_1hour",
            "reject_rate_1hour",
            "hash_unit_10min",
            "hash_unit_1hour",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet()
                            , "hashrate10min")
    /**
     * A capacity of 36 is the exact length: 21 characters for "GeneratedJsonAdapter(", 14 for
     * "WidgetHashrate" and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("WidgetHashrate").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): WidgetHashrate {
        var hashrate10min: String? = null
        var hashrate1hour: String? = null
        var rejectRate1hour: String? = null
        var hashUnit10min: String? = null
        var hashUnit1hour: String? = null
        // Bits 3 and 4 are cleared when the defaulted hash unit fields are present
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value. A JSON null for any field
            // throws at once rather than being stored.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    hashrate10min = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hashrate10min",
                        "hashrate_10min", reader)
                }
                1 -> {
                    hashrate1hour = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hashrate1hour",
                        "hashrate_1hour", reader)
                }
                2 -> {
                    rejectRate1hour = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rejectRate1hour",
                        "reject_rate_1hour", reader)
                }
                3 -> {
                    hashUnit10min = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hashUnit10min",
                        "hash_unit_10min", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    hashUnit1hour = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hashUnit1hour",
                        "hash_unit_1hour", reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()

        // -1 with bits 3 and 4 cleared is -25, so this branch runs only when both hash units were
        // read, which is why the !! below cannot fail.
        if (mask0 == -25) {
            return WidgetHashrate(
                hashrate10min ?: throw Util.missingProperty("hashrate10min", "hashrate_10min", reader),
                hashrate1hour ?: throw Util.missingProperty("hashrate1hour", "hashrate_1hour", reader),
                rejectRate1hour ?: throw Util.missingProperty("rejectRate1hour", "reject_rate_1hour", reader),
                hashUnit10min!!,
                hashUnit1hour!!,
            )
        } else {
            // Example: if only hash_unit_10min is present, the mask is -1 and ~8 = -9. Bit 4 stays
            // set, so the constructor ignores the null passed for hashUnit1hour and uses its
            // declared default.
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameters must be the five strings, then the int mask, then the marker, in
                // that order. Any change to WidgetHashrate's constructor has to be copied here.
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                constructor =
                    WidgetHashrate::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                                                                      String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                                                                      Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }

            // The required fields are checked from left to right, so the first absent one is the
            // one reported. The trailing null fills the marker parameter.
            return constructor.newInstance(hashrate10min ?: throw Util.missingProperty("hashrate10min", "hashrate_10min", reader), hashrate1hour ?: throw Util.missingProperty(
                "hashrate1hour",
                "hashrate_1hour", reader), rejectRate1hour ?: throw Util.missingProperty("rejectRate1hour", "reject_rate_1hour", reader), hashUnit10min, hashUnit1hour, mask0, null)
        }
    }

    /**
     * A null value throws here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetHashrate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("hashrate_10min")
            this.stringAdapter.toJson(writer, value_.hashrate10min)
            writer.name("hashrate_1hour")
            this.stringAdapter.toJson(writer, value_.hashrate1hour)
            writer.name("reject_rate_1hour")
            this.stringAdapter.toJson(writer, value_.rejectRate1hour)
            writer.name("hash_unit_10min")
            this.stringAdapter.toJson(writer, value_.hashUnit10min)
            writer.name("hash_unit_1hour")
            this.stringAdapter.toJson(writer, value_.hashUnit1hour)
            writer.endObject()
        }
    }
}

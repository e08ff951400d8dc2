/*
 * Converts a JSON object to and from WidgetObserverFavorite; the object holds an int id, an
 * optional remark, a boolean flag and a nested user info object. fromJson reads each field into a
 * nullable local while it scans the keys. After endObject it builds the object, throwing for any
 * required field that never appeared. toJson writes all four keys in a fixed order.
 */
package com.dallavan.pool.modules.appwidget.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WidgetObserverFavoriteJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetObserverFavorite>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("observer_id", "remark", "is_global", "user_info")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "observerId")
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "remark")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isGlobal")
    private val widgetUserInfoAdapter: JsonAdapter<WidgetUserInfo> =
        moshi.adapter(WidgetUserInfo::class.java, emptySet(), "userInfo")

    /**
     * A capacity of 44 is 21 characters for "GeneratedJsonAdapter(", 22 for
     * "WidgetObserverFavorite" and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(44).append("GeneratedJsonAdapter(").append("WidgetObserverFavorite")
            .append(')').toString()
    }

    override fun fromJson(reader: JsonReader): WidgetObserverFavorite {
        var observerId: Int? = null
        var remark: String? = null
        var isGlobal: Boolean? = null
        var userInfo: WidgetUserInfo? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here fails at once, naming observer_id. An absent key fails only
                    // after the whole object has been read.
                    observerId = this.intAdapter.fromJson(reader)

                    if (observerId == null) {
                        throw Util.unexpectedNull("observerId", "observer_id", reader)
                    }
                }
                // remark has no null check, so an absent key or a null from the adapter both pass
                // null to the constructor.
                1 -> remark = this.nullableStringAdapter.fromJson(reader)
                2 -> {
                    isGlobal = this.booleanAdapter.fromJson(reader)
                    if (isGlobal == null) {
                        throw Util.unexpectedNull("isGlobal", "is_global", reader)
                    }
                }
                3 -> {
                    // The nested object is read fully by the adapter that moshi supplies for
                    // WidgetUserInfo before the loop moves on to the next key.
                    userInfo = this.widgetUserInfoAdapter.fromJson(reader)
                    if (userInfo == null) {
                        throw Util.unexpectedNull("userInfo", "user_info", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The arguments are checked in order, so if several required keys are missing, the first
        // of observer_id, is_global and user_info is the one reported.
        return WidgetObserverFavorite(observerId ?: throw Util.missingProperty("observerId", "observer_id", reader),
                                      remark,
                                      isGlobal ?: throw Util.missingProperty("isGlobal", "is_global", reader),
                                      userInfo ?: throw Util.missingProperty("userInfo", "user_info", reader))
    }

    /**
     * A null value throws here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetObserverFavorite?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("observer_id")
            this.intAdapter.toJson(writer, value_.observerId)
            writer.name("remark")
            this.nullableStringAdapter.toJson(writer, value_.remark)
            writer.name("is_global")
            this.booleanAdapter.toJson(writer, value_.isGlobal)
            writer.name("user_info")
            this.widgetUserInfoAdapter.toJson(writer, value_.userInfo)
            writer.endObject()
        }
    }
}

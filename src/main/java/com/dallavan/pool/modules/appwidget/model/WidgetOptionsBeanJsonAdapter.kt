/*
 * Converts a JSON object holding a user_info object and an observer_favorites array to and from
 * WidgetOptionsBean, handing each value to an adapter taken from moshi. Both keys are required. A
 * missing key fails after the object has been read, a JSON null fails as soon as it is met, and
 * unknown keys are skipped.
 */
package com.dallavan.pool.modules.appwidget.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WidgetOptionsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetOptionsBean>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("user_info", "observer_favorites")
    private val widgetUserInfoAdapter: JsonAdapter<WidgetUserInfo> =
        moshi.adapter(WidgetUserInfo::class.java, emptySet(), "userInfo")
    /**
     * The parameterized List type makes moshi build a list adapter that reads each element with
     * its adapter for WidgetObserverFavorite. An exception from any one element ends the whole
     * read.
     */
    private val listOfWidgetObserverFavoriteAdapter: JsonAdapter<List<WidgetObserverFavorite>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WidgetObserverFavorite::class.java), emptySet(), "observerFavorites")

    /**
     * A capacity of 39 is 21 characters for "GeneratedJsonAdapter(", 17 for "WidgetOptionsBean"
     * and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("WidgetOptionsBean").append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): WidgetOptionsBean {
        reader.beginObject()
        var userInfo: WidgetUserInfo? = null
        var observerFavorites: List<WidgetObserverFavorite>? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userInfo = widgetUserInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userInfo",
                        "user_info", reader)
                }
                1 -> {
                    // An empty array gives an empty list; only null is refused.
                    observerFavorites =
                        listOfWidgetObserverFavoriteAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("observerFavorites", "observer_favorites", reader)
                }
            }
        }

        reader.endObject()
        // The arguments are checked in order, so user_info is reported first when both keys are
        // missing.
        return WidgetOptionsBean(
            userInfo ?: throw Util.missingProperty("userInfo", "user_info", reader),
            observerFavorites ?: throw Util.missingProperty("observerFavorites", "observer_favorites", reader),
        )
    }

    /**
     * A null value throws here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetOptionsBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("user_info")
            widgetUserInfoAdapter.toJson(writer, value_.userInfo)
            writer.name("observer_favorites")
            listOfWidgetObserverFavoriteAdapter.toJson(writer, value_.observerFavorites)
            writer.endObject()
        }
    }
}

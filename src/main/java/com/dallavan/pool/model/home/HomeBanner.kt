/*
 * Describes a banner decoded from JSON by Moshi-generated adapters, which map snake_case keys such
 * as banner_file and sort_id onto camelCase properties, and which nest an optional detail carrying
 * Android-specific action, url, page and tab values.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each property has a default, so Moshi uses that value when its key is absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class HomeBanner(
    @Json(name = "banner_file") var bannerFile: String = "",
    var detail: BannerDetail? = null,
    @Json(name = "end_time") var endTime: String = "",
    var id: String = "",
    var lang: String = "",
    var name: String = "",
    var platform: String = "",
    var size: String = "",
    @Json(name = "sort_id") var sortId: String = "",
    @Json(name = "start_time") var startTime: String = "",
    var url: String? = "",
    @Json(name = "click_count") val clickCount: Int? = 0
) {
    @JsonClass(generateAdapter = true)
    data class BannerDetail(var android: DetailAndroid? = null, var name: String? = "") {
        @JsonClass(generateAdapter = true)
        data class DetailAndroid(
            var action: String? = "",
            var url: String? = "",
            var page: String = "",
            var tab: Int = 0
        )
    }
}

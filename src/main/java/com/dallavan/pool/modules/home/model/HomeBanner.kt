/*
 * Holds a home banner decoded with kotlinx.serialization, plus a nested detail that carries
 * Android-specific navigation fields.
 */
package com.dallavan.pool.modules.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has a default, so a missing JSON key gets the default while an
 * explicit null stays null. Times and sort order are kept as unparsed strings.
 */
@Serializable
data class HomeBanner(
        @SerialName("banner_file")
        var bannerFile: String? = "",
        var detail: BannerDetail? = null,
        @SerialName("end_time")
        var endTime: String? = "",
        var id: String? = "",
        var lang: String? = "",
        var name: String? = "",
        var platform: String? = "",
        var size: String? = "",
        @SerialName("sort_id")
        var sortId: String? = "",
        @SerialName("start_time")
        var startTime: String? = "",
        var url: String? = "",
        @SerialName("click_count")
        val clickCount: Int? = 0,
) {
    @Serializable
    data class BannerDetail(
            var android: DetailAndroid? = null,
            var name: String? = ""
    ) {
        /**
         * When the key is absent, tab decodes to 0.
         */
        @Serializable
        data class DetailAndroid(
                var action: String? = "",
                var url: String? = "",
                var page: String? = "",
                var tab: Int? = 0
        )
    }
}

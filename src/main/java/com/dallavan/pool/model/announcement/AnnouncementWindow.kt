package com.dallavan.pool.model.announcement

/**
 * The announcement shown in a window at start (GET /res/announcement/popup_window/{lang}): an
 * image (img, url) or a text (title, content); type empty when there is none.
 */
data class AnnouncementWindow(
    var id: String? = null,
    var type: String? = null,
    var url: String? = null,
    var img: String? = null,
    var title: String? = null,
    var content: String? = null
)

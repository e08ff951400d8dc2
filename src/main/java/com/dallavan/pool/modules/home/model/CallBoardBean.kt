/*
 * Models one page of bulletin-board entries decoded by kotlinx.serialization, mapping snake_case
 * JSON keys such as curr_page and has_next to Kotlin properties. Paging counters sit beside the
 * list of DataBean entries.
 */
package com.dallavan.pool.modules.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *Description:公告栏bean
 */
@Serializable
data class CallBoardBean(val count: Int,
                         @SerialName("curr_page")
                         val currPage: Int,
                         val data: List<DataBean>,
                         @SerialName("has_next")
                         val hasNext: Boolean,
                         val total: Int,
                         @SerialName("total_page")
                         val totalPage: Int) {
    /**
     * Only isTop has a default (false when its key is absent); every other field's key must appear
     * in the JSON or decoding fails.
     */
    @Serializable
    data class DataBean(@SerialName("article_url")
                        val articleUrl: String,
                        val content: String,
                        val id: String,
                        @SerialName("is_top")
                        val isTop: Boolean=false,
                        val lang: String,
                        @SerialName("publish_time")
                        val publishTime: Long,
                        val title: String)
}

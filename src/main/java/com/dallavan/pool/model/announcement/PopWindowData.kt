/*
 * Serializable data holder for one pop-up window entry, with every field nullable.
 */
package com.dallavan.pool.model.announcement

import kotlinx.serialization.Serializable

/**
 * When img, title or url keys are missing from the input, they decode to empty strings.
 */
@Serializable
data class PopWindowData(
        val content: String?,
        val id: String?,
        val img: String? = "",
        val location: List<String>?,
        val sort: Int?,
        val style: String?,
        val title: String? = "",
        val type: String?,
        val url: String? = ""
)

/*
 * Holds an app update record decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties.
 */
package com.dallavan.pool.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode without error; only upgradeBuild can be
 * null.
 */
@Serializable
data class AppUpdateBean(
    @SerialName("download_url")
    var downloadUrl: String = "",
    var platform: String = "",
    @SerialName("upgrade_build")
    var upgradeBuild: String? = null,
    @SerialName("upgrade_desc")
    var upgradeDesc: String = "",
    @SerialName("upgrade_level")
    var upgradeLevel: String = "",
    @SerialName("upgrade_version")
    var upgradeVersion: String = "",
) : java.io.Serializable

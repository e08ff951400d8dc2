package com.dallavan.pool.utils

import com.dallavan.pool.core.network.NetworkModule
import kotlinx.serialization.json.Json

/**
 * [Json] instance for non injectable class
 */
val appJson: Json = NetworkModule.provideJson()

/*
 * Holds one miner group's name, counts and hashrate, each as a nullable string that defaults to
 * null.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable

/**
 * Also implements java.io.Serializable, so instances work with Java serialization too.
 */
@Serializable
class MinerManagerGroupBean(
    var group_id: String? = null,
    var group_name: String? = null,
    var active: String? = null,
    var unactive: String? = null,
    var total: String? = null,
    var invalid: String? = null,
    var hashrate: String? = null,
) : java.io.Serializable

/*
 * Models a paged list of mining workers as decoded by kotlinx.serialization, with paging fields,
 * one DataBean per worker, and status counts both at the top level and in a nested WorkerCount.
 * Every property has a default, so absent keys decode to zero, false, an empty list or null.
 */
package com.dallavan.pool.modules.miner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class MinerManagerWorkerListBean(
    var count: Int = 0,
    var curr_page: Int = 0,
    var has_next: Boolean = false,
    var total: Int = 0,
    var total_page: Int = 0,
    var data: List<DataBean> = emptyList(),
    var worker_count: WorkerCount? = null,
    var active: String? = null, //活跃矿机
    var invalid: String? = null, //失效矿机
    var unactive: String? = null //下线矿机
) {
    /**
     * These counts are strings, not numbers, so callers must parse them before doing arithmetic.
     */
    @Serializable
    class WorkerCount(
        var active: String? = null,
        var invalid: String? = null,
        var total: String? = null,
        var unactive: String? = null,
    )

    /**
     * Also implements java.io.Serializable, so a worker row can go through Java object
     * serialization as well as kotlinx.
     */
    @Serializable
    class DataBean(
        var coin: String? = null,
        var group_id: String? = null,
        var hashrate_10min: String? = null,
        var hashrate_1day: String? = null,
        var hashrate_1hour: String? = null,
        var id: String? = null,
        var last_active: Long? = null,
        var name: String? = null,
        var recent_hashrate: String? = null,
        var status: String? = null,
        var user: String? = null,
        var reject_rate: String? = null,
        var reject_rate_1hour: String? = null,
        var online_time_7d: String? = null,
        var online_time_30d: String? = null,
        var online_time_60d: String? = null,
        var online_time_90d: String? = null,
    ) : java.io.Serializable {
        /**
         * Both annotations exclude this field from kotlinx and Java serialization, so it is only
         * local selection state and comes back false after decoding.
         */
        @Transient
        @kotlin.jvm.Transient
        var isChecked = false
    }
}

package com.dallavan.pool.model.arithnotice

/**
 * 全局算力提醒
 */
data class HashRemindSettingBody(
    var coin: String,
    var float_rate: String?,
    var hashrate_threshold: String?,// 全局算力提醒阈值
    var unit: String?,// 单位
    var workernum_threshold: Int?
)

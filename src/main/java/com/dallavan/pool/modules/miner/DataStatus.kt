/*
 * Enumerates the loading states that a miner list page reports.
 */
package com.dallavan.pool.modules.miner

/**
 * 数据加载状态
 */
enum class DataStatus(val status: Int) {
    Progress(0), Content(1), Empty(2), Error(3) // 加载中、加载内容、加载空视图、加载错误
}

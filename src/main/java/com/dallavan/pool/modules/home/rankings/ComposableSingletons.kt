/*
 * Builds two fixed PoolMinerInfo.MinersBean samples and passes each to DailyNetProfitContent with
 * the "¥" symbol and an empty callback. Each lambda is self-contained, shares no state with the
 * other and can run in any order; they differ mainly in coin and in the length of the reward-coin
 * list.
 */
package com.dallavan.pool.modules.home.rankings

import androidx.compose.runtime.Composable
import com.dallavan.pool.model.home.PoolMinerInfo

/**
 * Sample content for the daily net profit bottom sheet: a single-coin BTC miner
 * and a merged-mining LTC miner with extra reward coins.
 */
object `ComposableSingletons$DailyNetProfitBottomSheetKt` {

    /**
     * Single-reward case: a BTC bean whose trailing list holds exactly one RewardCoin.
     */
    internal var lambda_1: @Composable () -> Unit = {
        val bean = PoolMinerInfo.MinersBean(
            "20.43", "0", "20.43", "65", "BTC", "0", "0",
            "0", "T", "神马矿机 M20S", "0", "0", "3260", "W", "0.00002619", "20.43", "20.43",
            "0", "0.00002619", "20.43", "50.15", "0", "0",
            listOf(PoolMinerInfo.MinersBean.RewardCoin("PPLNS", "FB", "0", "0", "2.882"))
        )
        DailyNetProfitContent("¥", bean, {})
    }

    /**
     * Two-reward case: the reward list is built first and passed as the bean's last constructor
     * argument, so the content receives two RewardCoin entries.
     */
    internal var lambda_2: @Composable () -> Unit = {
        val list = listOf(
            PoolMinerInfo.MinersBean.RewardCoin("PPLNS", "DOGE", "100.5678", "25.14", "0.25"),
            PoolMinerInfo.MinersBean.RewardCoin("PPLNS", "BELLS", "25", "5.39", "0.2156")
        )
        val bean = PoolMinerInfo.MinersBean(
            "150.88", "0.15", "120.35", "100", "LTC",
            "30.53", "0.15", "0.12", "G", "蚂蚁矿机 L7", "0.00123456", "30.53", "3500", "W",
            "0.00487923", "120.35", "150.88", "45678.90", "0.00611379", "150.88", "35", "125.5678", "30.53",
            list
        )
        DailyNetProfitContent("¥", bean, {})
    }
}

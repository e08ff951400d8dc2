/*
 * Holds two fixed composable lambdas, each calling DailyNetProfitContent with the same "¥" string,
 * a MinersBean built from positional string literals and an empty callback. The two differ only in
 * the bean they pass, so the same content can be shown with two different sets of miner data.
 * Since every argument is positional, the order of the literals must follow the MinersBean and
 * RewardCoin constructors.
 */
package com.dallavan.pool.modules.home.ranking

import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo

/**
 * First sample, whose bean carries mostly zero strings and a reward coin list with exactly one
 * RewardCoin.
 */
internal val lambda_186236106: @Composable () -> Unit = {
    DailyNetProfitContent(
        "¥",
        PoolMinerInfo.MinersBean(
            "20.43",
            "0",
            "20.43",
            "65",
            "BTC",
            "0",
            "0",
            "0",
            "T",
            "神马矿机 M20S",
            "0",
            "0",
            "3260",
            "W",
            "0.00002619",
            "20.43",
            "20.43",
            "0",
            "0.00002619",
            "20.43",
            "50.15",
            "0",
            "0",
            listOf(
                PoolMinerInfo.MinersBean.RewardCoin(
                    "PPLNS",
                    "FB",
                    "0",
                    "0",
                    "2.882",
                )
            ),
        ),
        {},
    )
}

/**
 * Second sample, with non-zero strings in most positions and two RewardCoin entries in its reward
 * coin list.
 */
internal val lambda_1480493754: @Composable () -> Unit = {
    DailyNetProfitContent(
        "¥",
        PoolMinerInfo.MinersBean(
            "150.88",
            "0.15",
            "120.35",
            "100",
            "LTC",
            "30.53",
            "0.15",
            "0.12",
            "G",
            "蚂蚁矿机 L7",
            "0.00123456",
            "30.53",
            "3500",
            "W",
            "0.00487923",
            "120.35",
            "150.88",
            "45678.90",
            "0.00611379",
            "150.88",
            "35",
            "125.5678",
            "30.53",
            listOf(
                PoolMinerInfo.MinersBean.RewardCoin(
                    "PPLNS",
                    "DOGE",
                    "100.5678",
                    "25.14",
                    "0.25",
                ),
                PoolMinerInfo.MinersBean.RewardCoin(
                    "PPLNS",
                    "BELLS",
                    "25",
                    "5.39",
                    "0.2156",
                ),
            ),
        ),
        {},
    )
}

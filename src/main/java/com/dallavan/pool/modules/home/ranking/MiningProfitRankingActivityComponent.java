/*
 * Injection entry point that fills the dependencies of a MiningProfitRankingActivity instance.
 */
package com.dallavan.pool.modules.home.ranking;

public interface MiningProfitRankingActivityComponent {
    void injectMiningProfitRankingActivity(MiningProfitRankingActivity miningProfitRankingActivity);
}

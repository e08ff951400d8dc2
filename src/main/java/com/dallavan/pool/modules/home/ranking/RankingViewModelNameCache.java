/*
 * Holds the fully qualified RankingViewModel class name in a mutable public static string.
 */
package com.dallavan.pool.modules.home.ranking;

public final class RankingViewModelNameCache {
    public static String rankingViewModelClassName = "com.dallavan.pool.modules.home.ranking.RankingViewModel";
}

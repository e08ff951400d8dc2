/*
 * Exposes the RankingViewModel fully qualified class name as a public, non-final static field.
 */
package com.dallavan.pool.modules.home.ranking;

public final class RankingViewModelNameHolder {
    public static String rankingViewModelClassName = "com.dallavan.pool.modules.home.ranking.RankingViewModel";
}

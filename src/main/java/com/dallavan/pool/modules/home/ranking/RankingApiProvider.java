/*
 * Builds the ranking API through RankingApiModule from a Retrofit instance, throwing
 * NullPointerException if that yields null.
 */
package com.dallavan.pool.modules.home.ranking;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RankingApiProvider {
    public static RankingApi provideRankingApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(RankingApiModule.INSTANCE.provideRankingApi(retrofit));
    }
}

package com.dallavan.pool.modules.mine.agency;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Supplies AgencyApi built from the given Retrofit, passed through checkNotNullFromProvides.
 */
public final class AgencyApiProvider {
   public static AgencyApi provideAgencyApi(Retrofit retrofit) {
      return Preconditions.checkNotNullFromProvides(AgencyApiModule.INSTANCE.provideAgencyApi(retrofit));
   }
}

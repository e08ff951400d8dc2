package com.dallavan.pool.modules.mine.agency;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

/**
 * Supplies AgencyApi built from the given Retrofit, passed through c_2.c.
 */
public final class AgencyApiProvider implements d {
   public static AgencyApi provideAgencyApi(Retrofit retrofit) {
      return c_2.c(AgencyApiModule.INSTANCE.provideAgencyApi(retrofit));
   }
}

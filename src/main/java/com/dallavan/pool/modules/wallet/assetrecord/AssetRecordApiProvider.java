/*
 * Creates AssetRecordApi for the given Retrofit through the AssetRecordApiModule singleton, and
 * rejects a null result with Dagger's check.
 */
package com.dallavan.pool.modules.wallet.assetrecord;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AssetRecordApiProvider {
  public static AssetRecordApi provide(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AssetRecordApiModule.INSTANCE.provideAssetRecordApi(retrofit));
  }
}

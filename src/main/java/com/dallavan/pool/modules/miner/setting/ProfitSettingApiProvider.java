package com.dallavan.pool.modules.miner.setting;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * 收益设置 API 服务提供者
 *
 * 负责创建 ProfitSettingApi 的实例，委托给 ProfitSettingApiModule 生成 API 实现。
 */
public final class ProfitSettingApiProvider {
  /**
   * 提供收益设置 API 的实例
   *
   * 委托给 ProfitSettingApiModule 创建 API 实现，并交由 checkNotNullFromProvides 处理后返回。
   *
   * @param keep Retrofit 实例，用于创建 API 接口
   * @return ProfitSettingApi 实例
   */
  public static ProfitSettingApi provideProfitSettingApi(Retrofit keep) {
    // Passes keep unchanged to the module and returns the module's result after it goes through
    // checkNotNullFromProvides. Being static, this needs no provider instance.
    return Preconditions.checkNotNullFromProvides(ProfitSettingApiModule.INSTANCE.provideProfitSettingApi(keep));
  }
}

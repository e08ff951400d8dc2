package com.dallavan.pool.modules.pool.smartmining;

/**
 * The component implements this, and inject() casts to it to fill
 * SmartMiningDailyProfitDetailActivity.
 */
public interface SmartMiningDailyProfitDetailActivityInjector {
    void injectSmartMiningDailyProfitDetailActivity(SmartMiningDailyProfitDetailActivity activity);
}

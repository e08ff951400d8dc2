package com.dallavan.pool.modules.pool.smartmining;

/**
 * Implemented by the component; inject() casts to it to fill SmartMiningDailyProfitActivity.
 */
public interface SmartMiningDailyProfitActivityInjector {
    void injectSmartMiningDailyProfitActivity(SmartMiningDailyProfitActivity activity);
}

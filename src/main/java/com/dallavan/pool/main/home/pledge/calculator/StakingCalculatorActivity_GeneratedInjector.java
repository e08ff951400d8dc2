package com.dallavan.pool.main.home.pledge.calculator;

/**
 * inject() in Hilt_StakingCalculatorActivity casts generatedComponent() to this type.
 */
public interface StakingCalculatorActivity_GeneratedInjector {
    void injectStakingCalculatorActivity(StakingCalculatorActivity activity);
}

package com.dallavan.pool.main.home.pledge.calculator;

/**
 * inject() in Hilt_StakingCalculatorActivity casts generatedComponent() to this type.
 */
public interface c_2 {
    void injectStakingCalculatorActivity(StakingCalculatorActivity activity);
}

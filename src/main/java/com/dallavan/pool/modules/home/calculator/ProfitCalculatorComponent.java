/*
 * Injection target that Hilt_ProfitCalculatorActivity casts its component to, which fills
 * ProfitCalculatorActivity's members.
 */
package com.dallavan.pool.modules.home.calculator;

public interface ProfitCalculatorComponent {
    void injectProfitCalculatorActivity(ProfitCalculatorActivity profitCalculatorActivity);
}

/*
 * Holds CalculatorViewModel's fully qualified class name as a static string.
 */
package com.dallavan.pool.modules.home.calculator;

public final class CalculatorViewModelNames {
    public static String className = "com.dallavan.pool.modules.home.calculator.CalculatorViewModel";
}

/*
 * Stores the ChoseCountryCodeViewModel fully qualified class name as a public, reassignable static
 * string.
 */
package com.dallavan.pool.modules.login.register;

public final class ChoseCountryCodeViewModelNameCache {
    public static String choseCountryCodeViewModelClassName = "com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModel";
}

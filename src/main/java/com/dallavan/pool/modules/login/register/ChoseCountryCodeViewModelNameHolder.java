/*
 * Exposes the fully qualified ChoseCountryCodeViewModel class name through a mutable public static
 * field.
 */
package com.dallavan.pool.modules.login.register;

public final class ChoseCountryCodeViewModelNameHolder {
    public static String choseCountryCodeViewModelClassName = "com.dallavan.pool.modules.login.register.ChoseCountryCodeViewModel";
}

/*
 * Injection entry point that supplies dependencies to a ChoseCountryCodeActivity instance.
 */
package com.dallavan.pool.modules.login.register;

public interface ChoseCountryCodeActivityComponent {
    void injectChoseCountryCodeActivity(ChoseCountryCodeActivity choseCountryCodeActivity);
}

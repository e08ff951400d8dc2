/*
 * Contract the generated component implements to inject a HomeFragment's members.
 */
package com.dallavan.pool.modules.home;

public interface HomeFragmentInjector {
    void injectHomeFragment(HomeFragment homeFragment);
}

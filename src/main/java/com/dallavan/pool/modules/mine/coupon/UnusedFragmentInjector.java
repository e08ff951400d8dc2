/*
 * Callback the fragment component implements to inject dependencies into an UnusedFragment.
 */
package com.dallavan.pool.modules.mine.coupon;

public interface UnusedFragmentInjector {
  void injectUnusedFragment(UnusedFragment fragment);
}

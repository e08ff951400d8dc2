/*
 * Contract for member injection into a BaseWorkersFragment instance.
 */
package com.dallavan.pool.modules.miner;

public interface BaseWorkersFragmentInjector {
  void injectBaseWorkersFragment(BaseWorkersFragment baseWorkersFragment);
}

/*
 * Contract for member injection into a MinersFragment instance.
 */
package com.dallavan.pool.modules.miner;

public interface MinersFragmentInjector {
  void injectMinersFragment(MinersFragment minersFragment);
}

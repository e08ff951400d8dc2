/*
 * Declares the one method that fills a NormalPoolFragment's injected dependencies.
 */
package com.dallavan.pool.modules.pool.pool;

public interface NormalPoolFragmentInjector {
  void injectNormalPoolFragment(NormalPoolFragment normalPoolFragment);
}

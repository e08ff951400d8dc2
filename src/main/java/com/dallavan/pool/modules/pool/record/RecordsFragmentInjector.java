/*
 * Declares the one call that injects a RecordsFragment's dependencies.
 */
package com.dallavan.pool.modules.pool.record;

public interface RecordsFragmentInjector {
  void injectRecordsFragment(RecordsFragment recordsFragment);
}

/*
 * Single-method contract for injecting dependencies into a BlockDetailActivity instance.
 */
package com.dallavan.pool.modules.pool.record;

public interface BlockDetailActivityInjector {
  void injectBlockDetailActivity(BlockDetailActivity blockDetailActivity);
}

package com.dallavan.pool.base;

/**
 * SingletonC implements this; Hilt_PoolApplication casts its component to it to inject.
 */
public interface PoolApplication_GeneratedInjector {
  void injectPoolApplication(PoolApplication poolApplication);
}

package com.dallavan.pool.main;

/**
 * inject() casts the generated component to this type, so the component must implement it.
 */
public interface MainActivityInjector {
  /** Injects the dependencies of the given activity. */
  void injectMainActivity(MainActivity mainActivity);
}

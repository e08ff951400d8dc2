package com.dallavan.pool.main.drawer;

/**
 * inject() casts the generated component to this type, so the component must implement it.
 */
public interface AccountFragmentInjector {
  /** Injects the dependencies of the given fragment. */
  void injectAccountFragment(AccountFragment accountFragment);
}

package com.dallavan.pool;

/**
 * Entry point through which the generated component injects {@link ComposeActivity}.
 */
public interface ComposeActivity_GeneratedInjector {
  /**
   * Called once per activity, guarded by Hilt_ComposeActivity's injected flag.
   */
  void injectComposeActivity(ComposeActivity composeActivity);
}

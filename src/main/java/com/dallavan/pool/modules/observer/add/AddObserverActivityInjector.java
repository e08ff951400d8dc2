/*
 * Member-injection entry point that fills an AddObserverActivity's injected fields.
 */
package com.dallavan.pool.modules.observer.add;

public interface AddObserverActivityInjector {
  void injectAddObserverActivity(AddObserverActivity addObserverActivity);
}

/*
 * Injection contract that the activity component implements for ObserverVerifyActivity instances.
 */
package com.dallavan.pool.modules.observer.add;

public interface ObserverVerifyActivityInjector {
  void injectObserverVerifyActivity(ObserverVerifyActivity observerVerifyActivity);
}

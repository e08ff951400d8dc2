/*
 * Single-method injector the activity component uses to populate ObserverDetailActivity.
 */
package com.dallavan.pool.modules.observer.detail;

public interface ObserverDetailActivityInjector {
  void injectObserverDetailActivity(ObserverDetailActivity observerDetailActivity);
}

/*
 * Declares how the activity component injects dependencies into an ObserverEditActivity.
 */
package com.dallavan.pool.modules.observer.edit;

public interface ObserverEditActivityInjector {
  void injectObserverEditActivity(ObserverEditActivity observerEditActivity);
}

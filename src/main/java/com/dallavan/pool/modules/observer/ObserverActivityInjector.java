/*
 * Component contract that injects members into a given ObserverActivity instance.
 */
package com.dallavan.pool.modules.observer;

public interface ObserverActivityInjector {
  void injectObserverActivity(ObserverActivity unsafeCastedActivity);
}

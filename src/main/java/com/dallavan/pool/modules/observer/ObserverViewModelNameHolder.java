/*
 * Exposes the ObserverViewModel class name as a mutable static field.
 */
package com.dallavan.pool.modules.observer;

public final class ObserverViewModelNameHolder {
  public static String className = "com.dallavan.pool.modules.observer.ObserverViewModel";
}

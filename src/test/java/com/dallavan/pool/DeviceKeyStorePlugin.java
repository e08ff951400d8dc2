package com.dallavan.pool;

import keystorestub.AndroidKeyStoreProvider;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric hook (META-INF/services) for every test: before the application is created, puts
 * the device key store's stand-in (stubs/lib keystorestub) in place, so the encrypted stores
 * (session token, saved accounts, widget settings) open as on a device.
 */
public class DeviceKeyStorePlugin implements TestEnvironmentLifecyclePlugin {
  @Override
  public void onSetupApplicationState() {
    AndroidKeyStoreProvider.install();
  }
}

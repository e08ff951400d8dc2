/*
 * Exposes MiningShareViewModel's qualified class name through a mutable public static string
 * field.
 */
package com.dallavan.pool.modules.miner.setting.share;

public final class MiningShareViewModelClassNameRef {
  public static String miningShareViewModelClassName = "com.dallavan.pool.modules.miner.setting.share.MiningShareViewModel";
}

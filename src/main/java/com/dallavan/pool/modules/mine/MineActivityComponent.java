/*
 * Injection entry point that supplies dependencies to a MineActivity instance.
 */
package com.dallavan.pool.modules.mine;

public interface MineActivityComponent {
    void injectMineActivity(MineActivity mineActivity);
}

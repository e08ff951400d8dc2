/*
 * Defines the string values that name what a gesture or fingerprint lock screen is opened for;
 * @StringDef lets lint check them, and only at source level.
 */
package com.dallavan.pool.modules.security.lock

import androidx.annotation.StringDef

/**
 * 关于手势或指纹锁的业务定义
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(value = [UnlockBusinessDef.ON, UnlockBusinessDef.OFF, UnlockBusinessDef.UNLOCK])
annotation class UnlockBusinessDef {

    companion object {

        /**
         * 打开指纹或手势锁界面
         */
        const val ON = "on"

        /**
         * 关闭手势或指纹锁界面
         */
        const val OFF = "off"

        /**
         * 解锁指纹或手势锁界面
         */
        const val UNLOCK = "unlock"
    }

}

/*
 * Decides whether the update dialog should appear and remembers a build the user chose to skip,
 * both through the update_config preferences under a single key.
 */
package com.dallavan.pool.modules.update

import android.text.TextUtils
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.Sp

object UpdateUtil {

    /**
     * 比对是否需要显示更新对话框
     */
    fun needShowUpdateDialog(appUpdateBean: AppUpdateBean): Boolean {
        // With no download URL there is nothing to install, so no dialog is shown.
        if(appUpdateBean.downloadUrl.isEmpty()){
            return false
        }
        val updateLevel = appUpdateBean.upgradeLevel
        if("none"==updateLevel){
            return false
        }

        val build = appUpdateBean.upgradeBuild
        val cancelVersion = Sp.from(AppModule.provideContext(), "update_config").read()
            .getString(versionKey, null)
        // A skipped build hides only notice-level prompts; a force level for that same build is
        // still shown.
        if (!TextUtils.isEmpty(build)
            && build == cancelVersion
            && "notice" == updateLevel) {
            return false
        }
        val versionCode = PackageUtil.getVersionCode(AppModule.provideContext())
        // The dialog is shown only when compareWith reports the offered build as greater than the
        // installed version code.
        val compare = BigDecimalUtil.compareWith(build, versionCode)
        return compare > 0
    }

    /**
     * 保存取消的版本
     */
    fun saveCancelVersion(version: String) {
        Sp.from(AppModule.provideContext(), "update_config").write().putString(versionKey, version).apply()
    }

    private const val versionKey = "cancelVersion"


}

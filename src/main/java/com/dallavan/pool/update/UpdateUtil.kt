/*
 * Decides whether the update dialog should appear and stores the build the user asked not to be
 * reminded of, both through "cancelVersion" in the "update_config" preferences.
 */
package com.dallavan.pool.update

import android.text.TextUtils
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.Sp

object UpdateUtil {

  /**
   * Returns true only with a download URL, a level other than none, a build that compareWith ranks
   * above the installed version code, and not a notice for the saved build. A force level ignores
   * the saved build.
   */
  fun needShowUpdateDialog(appUpdateBean: AppUpdateBean): Boolean {
    if (appUpdateBean.downloadUrl.isEmpty()) {
      return false
    } else {
      //不需要升级的场景
      if ("none" == appUpdateBean.upgradeLevel) {
        //此次不提醒新的升级版本
      } else {
        val sp = Sp.from(AppModule.provideContext(), "update_config").read()
        val cancelVersion = sp.getString("cancelVersion", null)
        return if (!TextUtils.isEmpty(appUpdateBean.upgradeBuild) && appUpdateBean.upgradeBuild == cancelVersion && "notice" == appUpdateBean.upgradeLevel) {
          //不再提醒一样版本的小版本升级，只提示强制升级以及更大版本升级
          false
        } else BigDecimalUtil.compareWith(appUpdateBean.upgradeBuild, PackageUtil.getVersionCode(AppModule.provideContext())) > 0
      }
    }
    // Reached only when the level is none.
    return false
  }

  fun saveCancelVersion(version: String) {
    val sp = Sp.from(AppModule.provideContext(), "update_config").write()
    // Overwrites any earlier value, so only the latest dismissed build is kept.
    sp.putString("cancelVersion", version).apply()
  }
}

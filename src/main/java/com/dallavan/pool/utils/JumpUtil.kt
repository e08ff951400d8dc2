/*
 * Opens this app's store listing, preferring the Play Store app and otherwise any handler for the
 * web URL.
 */
package com.dallavan.pool.utils

import android.content.Intent
import android.net.Uri
import com.dallavan.pool.core.common.AppModule

object JumpUtil {

    fun forward2Play() {
        try {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + PackageUtil.getPackageName())
            val store = Intent(Intent.ACTION_VIEW)
            store.data = uri
            store.setPackage("com.android.vending")
            store.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            // The web intent is used when no activity resolves for the store package. NEW_TASK is
            // set because the app context, not an activity, starts the intent.
            if (store.resolveActivity(AppModule.provideApplication().packageManager) != null) {
                AppModule.provideContext().startActivity(store)
            } else {
                val web = Intent(Intent.ACTION_VIEW)
                web.data = uri
                web.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                AppModule.provideContext().startActivity(web)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}

/*
 * Opens the gesture unlock screen as OffGesturePwdActivity with the given business string as the
 * "business" extra; its screen behaviour comes from UnlockGesturePwdActivity.
 */
package com.dallavan.pool.modules.security.lock.gesture

import android.content.Context
import android.content.Intent

/**
 * 关闭手势密码：解锁界面的 "off" 业务，画出已保存的图案后清除手势锁
 */
class OffGesturePwdActivity : UnlockGesturePwdActivity() {
    companion object {
        fun forward(context: Context, business: String) {
            val intent = Intent(context, OffGesturePwdActivity::class.java)
            intent.putExtra("business", business)
            context.startActivity(intent)
        }
    }
}

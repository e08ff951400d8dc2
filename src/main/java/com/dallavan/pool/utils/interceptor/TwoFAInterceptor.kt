package com.dallavan.pool.utils.interceptor

import a0.c_2
import a0.j
import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.utils.userinfo.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class TwoFAInterceptor : c_2 {

    companion object {
        private const val TAG = "TwoFAInterceptor"
    }

    override fun handle(request: j) {
        // Only the locally stored two-factor flag is checked here.
        if (UserInfoManager.isHasTwoFA) {
            request.o().a()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            val bind2FaFragment: BaseBindingDialogFragment = Bind2FADialogFragment.newInstance()
            // The cast requires request.n() to be an AppCompatActivity; any other type throws
            // ClassCastException before the dialog shows.
            bind2FaFragment.show((request.n() as AppCompatActivity).supportFragmentManager)
            request.o().c()
        }
    }
}

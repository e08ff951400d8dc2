/*
 * Carries the observer settings chosen on the previous screen through a verification step, then
 * returns the created observer to the caller. createIntent packs remark, user_id, global and
 * open_auth under the same keys that dealIntent reads back into the mutable fields. When the base
 * class calls onCustom2FAVerify, those fields go to ObserverViewModel.createObserver together with
 * the captcha and verify type. The activity watches netStatus to drive a progress dialog, and each
 * liveObserverBean emission becomes a RESULT_OK result before the activity finishes.
 */
package com.dallavan.pool.modules.observer.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.modules.observer.ObserverViewModel
import java.util.ArrayList

@Router(path = ObserverVerifyActivity.PAGE)
class ObserverVerifyActivity : Hilt_ObserverVerifyActivity() {
    companion object {
        const val EXTRA_OBSERVER_BEAN = "observerBean"
        const val PAGE = "/pool/account/observer/ObserverVerifyActivity"

        /**
         * The extra keys written here must match the literals read in dealIntent, or the fields
         * stay at their defaults.
         */
        fun createIntent(
            context: Context,
            remark: String,
            user_id: String,
            global: Boolean,
            open_auth: ArrayList<String>
        ): Intent {
            return Intent(context, ObserverVerifyActivity::class.java)
                .putExtra("remark", remark)
                .putExtra("user_id", user_id)
                .putExtra("global", global)
                .putStringArrayListExtra("open_auth", open_auth)
        }
    }

    var remark: String = ""
    var user_id: String = ""
    var global = false
    var open_auth = arrayListOf<String>()
    private val mViewModel: ObserverViewModel by viewModels()

    override fun dealIntent() {
        super.dealIntent()
        mBusiness = "add_observer"
        intent.run {
            // Missing extras fall back to an empty string, false or an empty list, so the fields
            // are never null.
            remark = getStringExtra("remark") ?: ""
            user_id = getStringExtra("user_id") ?: ""
            global = getBooleanExtra("global", false)
            open_auth = getStringArrayListExtra("open_auth") ?: arrayListOf()
        }
    }

    override fun onCustom2FAVerify(captcha: String, verifyType: String) {
        // The arguments go out as verifyType then captcha, the reverse of this method's parameter
        // order, and the first argument is always an empty string.
        mViewModel.createObserver("", user_id, remark, verifyType, captcha, global, open_auth)
    }

    override fun isNowVerify2fa(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LOADING shows the progress dialog, and both LOADED and FAIL dismiss it. Any other value
        // is ignored.
        mViewModel.netStatus.observe(this) {
            when (it) {
                BaseViewModel.NetDisplayType.LOADING.type -> showProgressDialog(false)
                BaseViewModel.NetDisplayType.LOADED.type, BaseViewModel.NetDisplayType.FAIL.type -> dismissProgressDialog()
            }
        }
        mViewModel.liveObserverBean.observe(this) {
            // The caller reads the created observer bean from the result Intent under
            // EXTRA_OBSERVER_BEAN.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_OBSERVER_BEAN, it))
            finish()
        }
    }
}

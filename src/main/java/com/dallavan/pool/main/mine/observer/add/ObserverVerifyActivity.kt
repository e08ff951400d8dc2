/*
 * Collects the details of a new observer from the route extras, runs the inherited two-factor
 * verification step, and then asks the view model to create the observer. jump writes four extras
 * under keys that handleIntent reads back, so the key strings in both places must stay in step.
 * Once the base class hands over a code, onCustom2FAVerify sends the stored fields together with
 * the captcha and verify type. The view model's network status drives a progress dialog. Its
 * observer result is broadcast as an AddObserverSuccessEvent and closes the screen.
 */
package com.dallavan.pool.main.mine.observer.add

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.main.mine.observer.ObserverViewModel
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.event.AddObserverSuccessEvent
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.router.RouteBuilder as InterceptorRequest
import com.dallavan.pool.router.RouteBuilder

@Router(path = PAGE)
class ObserverVerifyActivity : BaseOnly2FAVerify() {

    companion object {
        const val PAGE = "/pool/account/observer/ObserverVerifyActivity"
        /**
         * Any route that opens this page with other key names leaves the matching fields at their
         * defaults.
         */
        fun jump(remark: String, user_id: String, global: Boolean, open_auth: ArrayList<String>) {
            (RouteBuilder.build(PAGE)
                .withString("remark", remark)
                .withString("user_id", user_id)
                .withBoolean("global", global) as InterceptorRequest)
                .withStringArrayList("open_auth", open_auth)
                .navigation()
        }
    }

    var remark: String = ""
    var user_id: String = ""
    var global = false
    var open_auth = arrayListOf<String>()

    private val mViewModel: ObserverViewModel by viewModels()

    override fun getLeftTitleId(): Int {
        return R.string.add_observer
    }

    override fun isNowVerify2fa(): Boolean = false

    override fun handleIntent(intent: Intent) {
        setMBusiness("add_observer")
        // Missing extras become an empty string, false or an empty list, never null, so
        // createObserver always gets non-null values.
        remark = intent.getStringExtra("remark").orEmpty()
        user_id = intent.getStringExtra("user_id").orEmpty()
        global = intent.getBooleanExtra("global", false)
        open_auth = intent.getStringArrayListExtra("open_auth") ?: arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LOADING shows the dialog with the argument false. LOADED and FAIL both dismiss it, so a
        // failed request does not leave it on screen. Any other value is ignored.
        mViewModel.netStatus.observe(this, {
            when {
                it == BaseViewModel.NetDisplayType.LOADING.type -> {
                    showProgressDialog(false)
                }
                it == BaseViewModel.NetDisplayType.LOADED.type -> {
                    dismissProgressDialog()
                }
                it == BaseViewModel.NetDisplayType.FAIL.type -> {
                    dismissProgressDialog()
                }
            }
        })
        // Each emission posts the event before finishing, so subscribers get the created bean even
        // though this screen is closing.
        mViewModel.liveObserverBean.observe(this) {
            EventBus.getDefault().post(AddObserverSuccessEvent(it))
            finish()
        }
    }

    override fun onCustom2FAVerify(captcha: String, verifyType: String) {
        // The first argument is always an empty string here. The captcha and verifyType come from
        // the base verification flow, not from the intent.
        mViewModel.createObserver("", user_id, remark, verifyType, captcha, global, open_auth)
    }

}

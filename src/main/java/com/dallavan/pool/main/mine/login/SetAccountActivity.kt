/*
 * Lets the user choose an account name and submit it to the server. Typing enables the confirm
 * button; a tap first checks the input against RegexUtil.isAccount and only then calls
 * setAccountName. setAccountName sends the request behind a progress dialog. On success it may
 * update the cached user info and open the main screen before finishing. The `from` extra, read in
 * dealIntent, decides where both success and back navigation lead: "0" goes to MainActivity, and
 * any other value just closes this screen.
 */
package com.dallavan.pool.main.mine.login

import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivitySetAccountBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.register.SetAccountBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = SetAccountActivity.PAGE)
class SetAccountActivity : BaseBindingActivity<ActivitySetAccountBinding>() {
    /**
     * Only the value "0" is checked. It routes to MainActivity on success and on back, and any
     * other string only finishes the activity.
     */
    private var from: String = "0"

    companion object {
        fun forward2SetAccount(from: String) {
            // Starts this activity through DRouter by PAGE and passes `from` as the "from" extra
            // that dealIntent reads back.
            RouteBuilder.build(PAGE).putExtra("from", from).start()
        }

        const val PAGE = "/mine/login/SetAccountActivity"
    }

    override fun onDestroy() {
        // Removes the listener added in initViews before teardown, so it no longer updates the
        // confirm button.
        binding.editAccount.clearEditTextChangedListener()
        super.onDestroy()
    }

    override fun dealIntent() {
        // A missing extra falls back to "0", which is the same as arriving from the main flow.
        from = intent.getStringExtra("from") ?: "0"
    }

    private fun setAccountName(account: String) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .setAccountName(SetAccountBody(account))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    dismissProgressDialog()
                    // Code 0 means success. Any other code shows the server message and leaves the
                    // screen open so the user can try another name.
                    if (httpResult.code == 0) {
                        // The new name is written to the locally saved user info only for the main
                        // account. Other accounts rely on the server alone.
                        if (UserInfoManager.isMainAccount) {
                            val userInfo = UserInfoManager.userInfoSync
                            userInfo?.account = account
                            UserInfoManager.saveUserInfo(userInfo, false)
                        }
                        if ("0" == from) {
                            MainActivity.forward2Main(this@SetAccountActivity)
                        }
                        this@SetAccountActivity.finish()
                    } else {
                        toast(httpResult.message)
                    }
                }

                // Transport and parse failures also dismiss the dialog, so it never stays up after
                // a failed request.
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }
            })
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.set_account_name)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            onBackClick()
        }

        binding.editAccount.addEditTextChangedListener {
            // The button is enabled only when the listener's boolean argument is true and the
            // field is non-empty.
            binding.tvConfirm.isEnabled = it && binding.editAccount.getEditTextInputContent()
                .isNotEmpty()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).titleBar(R.id.title_bar, false).also {
            // Dark status-bar text is requested only in day mode, and night mode keeps the
            // default.
            if (!isNightMode()) {
                it.statusBarDarkFont(true, 0.2F)
            }
        }.init()
    }

    override fun initDatas() {
        binding.tvConfirm.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val content = binding.editAccount.getEditTextInputContent()
            // Invalid input shows an error on the field and returns before any request is made.
            if (!RegexUtil.isAccount(content)) {
                binding.editAccount.setErrorTip(getString(R.string.tips_register_error_account))
                return@setOnClickListener
            }
            setAccountName(content)
        }
    }

    override fun onBackClick() {
        // With from "0" back opens MainActivity instead of finishing, so this screen is not closed
        // here.
        if ("0" == from) {
            MainActivity.forward2Main(this)
        } else {
            finish()
        }
    }
}

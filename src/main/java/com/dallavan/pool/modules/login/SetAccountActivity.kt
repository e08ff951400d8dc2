/*
 * Lets the user enter a new account name, checks it with RegexUtil and submits it through
 * SetAccountViewModel, then reacts to the result that comes back on the view model's flow.
 * mPendingAccount is set when a request starts and is kept across recreation through the saved
 * state, so only results for requests started here are handled. On success, the cached user info
 * is updated for the main account. The screen then goes to MainActivity when from is "0" and
 * finishes.
 */
package com.dallavan.pool.modules.login

import android.os.Bundle
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivitySetAccountBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.utils.RegexUtil
import kotlin.Result

@Router(path = SetAccountActivity.PAGE)
class SetAccountActivity : BaseBindingActivity<ActivitySetAccountBinding>() {

    /**
     * "0" is the default when no extra is given; both success and back then lead to MainActivity.
     */
    private var from: String = "0"
    /**
     * Non-null only while a submit from this screen awaits its result.
     */
    private var mPendingAccount: String? = null
    private val viewModel: SetAccountViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the value is already set when the base setup runs.
        mPendingAccount = savedInstanceState?.getString(KEY_PENDING_ACCOUNT)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PENDING_ACCOUNT, mPendingAccount)
    }

    override fun initImmersionBar() {
        ImmersionBar
            .with(this, false)
            .titleBar(com.dallavan.pool.R.id.viewCommonTitleBar, false)
            .apply { if (!isNightMode()) statusBarDarkFont(true, 0.2f) }
            .init()
    }

    override fun dealIntent() {
        from = intent.getStringExtra("from") ?: "0"
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(com.dallavan.pool.R.string.set_account_name)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { onBackClick() }
        // Confirm is enabled only when the listener reports true and the text is non-empty.
        binding.editAccount.addEditTextChangedListener {
            binding.tvConfirm.isEnabled =
                it && binding.editAccount.getEditTextInputContent().isNotEmpty()
        }
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.submitResult) { result ->
            onSetAccountNameResult(result)
        }

        binding.tvConfirm.setOnClickListener { view ->
            if (com.dallavan.pool.utils.ClickUtils.isFastClick(view)) return@setOnClickListener
            val account = binding.editAccount.getEditTextInputContent()
            // Invalid names show an error tip and no request is sent.
            if (!RegexUtil.isAccount(account)) {
                binding.editAccount.setErrorTip(getString(com.dallavan.pool.R.string.set_account_name_error))
                return@setOnClickListener
            }
            setAccountName(account)
        }
    }

    private fun setAccountName(account: String) {
        showProgressDialog(false)
        // Recorded before the request starts so the result handler accepts the reply.
        mPendingAccount = account
        viewModel.setAccountName(account)
    }

    // Only handles results for a request started from this screen
    private fun onSetAccountNameResult(result: Result<Unit>) {
        // A result with no pending account is ignored, and the value is cleared first so a second
        // result is not handled.
        val pending = mPendingAccount ?: return
        mPendingAccount = null
        dismissProgressDialog()
        result.onSuccess {
            // Only the main account's cached info takes the new name; it is saved with false as
            // the second argument.
            if (UserInfoManager.isMainAccount) {
                val userInfo = UserInfoManager.userInfoSync
                userInfo?.account = pending
                UserInfoManager.saveUserInfo(userInfo, false)
            }
            if ("0" == from) {
                MainActivity.forward2Main(this)
            }
            finish()
        }.onFailure { e ->
            toast(e.message)
        }
    }

    override fun onBackClick() {
        // With from "0", back goes to MainActivity without calling finish; otherwise the screen
        // just closes.
        if ("0" == from) {
            MainActivity.forward2Main(this)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        binding.editAccount.clearEditTextChangedListener()
        super.onDestroy()
    }

    companion object {
        const val PAGE = "/mine/login/SetAccountActivity"
        private const val KEY_PENDING_ACCOUNT = "pending_account"

        /**
         * The from value sent here is read back in dealIntent.
         */
        fun forward2SetAccount(from: String) {
            DRouter.build(PAGE)
                .putExtra(
                    "from", from
                )
                .start()
        }
    }
}

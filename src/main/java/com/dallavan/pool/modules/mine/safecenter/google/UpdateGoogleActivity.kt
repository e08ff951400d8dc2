/*
 * Lets the user bind, or change, a time-based one-time-password authenticator. On start it reads
 * an operate token from the intent and asks the view model for a key, tagged with a business value
 * chosen by whether the account already has TOTP auth. The returned key is shown both as a QR code
 * and as copyable text. Confirm sends the token, the typed code and the same tag back through the
 * view model. On success the local user info is marked as having TOTP auth, RESULT_OK is set and
 * the screen closes.
 */
package com.dallavan.pool.modules.mine.safecenter.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUpdateGoogleBinding
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.mine.safecenter.google.model.GoogleKeyBean
import com.dallavan.pool.modules.mine.safecenter.google.model.UpdateGoogleBody
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.QrCodeUtil
import com.didi.drouter.api.DRouter as RouteFactory
import com.didi.drouter.router.Request as RouteBuilder

/**
 * 修改/绑定谷歌认证
 */
@Router(path = UpdateGoogleActivity.PAGE)
class UpdateGoogleActivity : BaseBindingActivity<ActivityUpdateGoogleBinding>() {

    /**
     * Both entry points put the token under the same "operateToken" extra that dealIntent reads.
     * createIntent builds a plain intent, while jump starts the page through the router path.
     */
    companion object {
        const val PAGE = "/main/mine/UpdateGoogleActivity"

        fun createIntent(context: Context, operateToken: String?): Intent {
            return Intent(context, UpdateGoogleActivity::class.java)
                    .putExtra("operateToken", operateToken)
        }

        fun jump(operateToken: String?) {
            (RouteFactory.build(PAGE)
                    .putExtra("operateToken", operateToken) as RouteBuilder)
                    .start()
        }
    }

    private var operateToken: String? = null
    /**
     * Fixed when the activity is constructed, so the key request and the later update body always
     * send the same tag.
     */
    private var mBusiness = if (UserInfoManager.isHasTotpAuth) {
        "change_google_auth"
    } else {
        "bind_google_auth"
    }
    private var mGoogleAuthKey: String? = null
    private var mGetGoogleAuthKeyData: GoogleKeyBean? = null
    /**
     * Built on first use. It creates the base class's view model list if absent, then registers
     * the view model with the base class's observer hook and adds it to that list.
     */
    private val mViewModel by lazy {
        // 创建ViewModel并注册到基类的ViewModel列表
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: GoogleViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    private var bindGa: String? = null

    override fun dealIntent() {
        // May be null here; a non-empty token from the key response later replaces it.
        operateToken = intent.getStringExtra("operateToken")

//         获取帮助中心的url
        collectLatestLifecycleFlow(this.zendeskArticlesDataStore.data) {
            // bindGa stays null until the store emits, and the guide link does nothing while it is
            // null.
            bindGa = it.bindGa
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).run {
            titleBar(R.id.view_common_title_bar, false)
            if (!isNightMode()) {
                statusBarDarkFont(true, 0.2f)
            }
            init()
        }
    }

    override fun initViews() {
        binding.viewCommonTitleBar.run {
            tvBarTitle.text = if (UserInfoManager.isHasTotpAuth) {
                getString(R.string.me_safe_center_update_ga)
            } else {
                getString(R.string.me_safe_center_bind_ga)
            }
            imgBarClose.setOnClickListener {
                onBackClick()
            }
        }

        //谷歌验证器下载链接
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.tvDownloadGoogleAppLink.text = Html.fromHtml(getString(R.string.me_safe_center_bind_ga_to_download_google_app), Html.FROM_HTML_MODE_COMPACT)
        } else {
            binding.tvDownloadGoogleAppLink.text = Html.fromHtml(getString(R.string.me_safe_center_bind_ga_to_download_google_app))
        }
        binding.tvDownloadGoogleAppLink.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val downloadUrl = "https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2"
            WebActivity.forward2Web(this, downloadUrl)
        }
        binding.tvCopyQrCode.setOnClickListener {
            // 复制Google Authenticator Key
            copyGoogleAuthKey()
        }
        // Nothing is sent until a key response has been displayed, so a code cannot be submitted
        // before a key exists.
        binding.tvConfirm.setOnClickListener {
            val gaCode = binding.editGoogleCode.getEditTextInputContent()

            if (mGetGoogleAuthKeyData != null) {
                updateGoogle(gaCode)
            }
        }
        binding.tvBindGoogleGuide.setOnClickListener {
            bindGa?.run {
                WebActivity.forward2Web(this@UpdateGoogleActivity, this)
            }
        }
        // The callback's Boolean is used directly as the enabled state of the confirm button.
        binding.editGoogleCode.addEditTextChangedListener {
            binding.tvConfirm.isEnabled = it
        }
    }

    override fun onDestroy() {
        // Removes the listener added in initViews.
        binding.editGoogleCode.clearEditTextChangedListener()
        super.onDestroy()
    }

    override fun initDatas() {
        // Only a true value acts. isHasTotpAuth is read before updateLocalData sets the flag, so
        // the toast matches the operation that was started.
        mViewModel.isUpdateGoogleSuccess.observe(this) {
            if (it) {
                if (UserInfoManager.isHasTotpAuth) {
                    toast(getString(R.string.me_safe_center_update_ga_success))
                    updateLocalData()
                } else {
                    toast(getString(R.string.me_safe_center_bind_ga_success))
                    updateLocalData()
                }
                setResult(Activity.RESULT_OK)
                onBackClick()
            }
        }

        mViewModel.tokenData.observe(this) {
            // A non-empty token in the response replaces the intent's token, so updateGoogle sends
            // the newer one.
            if (!it?.token.isNullOrEmpty()) {
                operateToken = it?.token
            }
            displayGoogleKeyData(it!!)
        }
        // Starts the flow with the intent token, which may be null, and the business tag.
        mViewModel.getGoogleAuthKey(operateToken, mBusiness)
    }

    /**
     * 生成GoogleAuthKey的二维码
     */
    private fun displayGoogleKeyData(keyData: GoogleKeyBean) {
        // Storing the bean here is what lets Confirm submit. The QR image encodes qrcode at 100dp
        // square, while the text view shows totpKey.
        mGetGoogleAuthKeyData = keyData
        mGoogleAuthKey = keyData.totpKey
        val bitmap = QrCodeUtil.createQRImage(
                keyData.qrcode,
                100f.dp2px(),
                100f.dp2px())
        binding.imgQrCode.setImageBitmap(bitmap)
        binding.tvQrCode.text = mGoogleAuthKey
    }

    /**
     * 复制Google Auth Key
     */
    private fun copyGoogleAuthKey() {
        // Copying is skipped while no key has arrived or the key is empty.
        if (mGoogleAuthKey.isNullOrEmpty()) return
        copy(mGoogleAuthKey)
    }

    private fun updateLocalData() {
        // Reads the cached user info, sets the TOTP flag and saves it, so later isHasTotpAuth
        // reads see the account as bound.
        UserInfoManager.apply {
            val userInfo = userInfoSync
            userInfo?.isHas_totp_auth = true
            saveUserInfo(userInfo)
        }
    }

    /**
     * 绑定谷歌验证码
     */
    private fun updateGoogle(captcha: String) {
        // Without a token the submission is dropped with no message.
        operateToken?.run {
            val param = UpdateGoogleBody(this, captcha, mBusiness)
            mViewModel.updateGoogle(param)
        }
    }

    override fun isNeedLock(): Boolean {
        return false
    }
}

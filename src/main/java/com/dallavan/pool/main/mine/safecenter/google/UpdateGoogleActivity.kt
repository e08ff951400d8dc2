/*
 * Lets the user bind a new TOTP authenticator or replace the current one. The operation token
 * comes from the intent, and a key is requested from the view model for a business type fixed at
 * construction. The returned key is shown as a QR image and as text. Confirming sends the token,
 * the typed code and the same business type back through the view model. On success the cached
 * user is marked as having TOTP, an event is posted and the screen closes.
 */
package com.dallavan.pool.main.mine.safecenter.google

import android.os.Build
import android.text.Html

import androidx.activity.viewModels

import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityUpdateGoogleBinding
import com.dallavan.pool.event.account.OnCloseRegisterSuccessEvent
import com.dallavan.pool.model.google.GoogleKeyBean
import com.dallavan.pool.model.google.UpdateGoogleBody
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.QrCodeUtil
import com.dallavan.pool.account.UserInfoManager

import org.greenrobot.eventbus.EventBus
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = UpdateGoogleActivity.PAGE)
class UpdateGoogleActivity : BaseBindingActivity<ActivityUpdateGoogleBinding>() {
    companion object {
        const val PAGE = "/main/mine/UpdateGoogleActivity"

        /**
         * The token is put under the extra key that dealIntent reads back.
         */
        fun jump(operateToken: String?) {
            RouteBuilder
                .build(PAGE)
                .putExtra("operateToken", operateToken)
                .start()
        }
    }

    private var mGetGoogleAuthKeyData: GoogleKeyBean? = null
    private var mGoogleAuthKey: String? = null
    private var operateToken: String? = null
    /**
     * Read once from the cached user when the activity is built. The same value is sent with both
     * the key request and the final submit, so the two calls always agree.
     */
    private var mBusiness = if (UserInfoManager.isHasTotpAuth()) "change_google_auth" else "bind_google_auth"
    private var bindGa: String? = null

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            titleBar(R.id.cl_title_bar, false)
            if (!isNightMode()) {
                statusBarDarkFont(true, 0.2f)
            }
            init()
        }
    }

    override fun isNeedLock(): Boolean = false

    // Created lazily and registered with the base activity's observers and view model store
    private val viewModel: GoogleViewModel by lazy {
        // The base store may still be null on first access, so it is created here before the model
        // is added.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model by viewModels<GoogleViewModel>()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    override fun dealIntent() {
        operateToken = intent.getStringExtra("operateToken")
        // bindGa updates on each data store emission. Until the first one arrives, tapping the
        // guide does nothing.
        collectLatestLifecycleFlow(this.zendeskArticlesDataStore.data) {
            bindGa = it.bindGa
        }
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = if (UserInfoManager.isHasTotpAuth()) {
            getString(R.string.modify_google_auth)
        } else {
            getString(R.string.bind_google_auth)
        }
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { onBackClick() }
        // The two-argument fromHtml overload only exists from API 24, so older devices use the
        // legacy call.
        if (Build.VERSION.SDK_INT < 24) {
            binding.tvDownloadGoogleAppLink.text = Html.fromHtml(getString(R.string.google_app_download_link))
        } else {
            binding.tvDownloadGoogleAppLink.text = Html.fromHtml(getString(R.string.google_app_download_link),
                Html.FROM_HTML_MODE_COMPACT)
        }
        // Repeated taps within the fast-click window are dropped, so only one web page opens.
        binding.tvDownloadGoogleAppLink.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(this, "https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2")
        }
        binding.tvCopyQrCode.setOnClickListener { copyGoogleAuthKey() }
        // A tap before the key has loaded is ignored, because there is nothing to verify against
        // yet.
        binding.tvConfirm.setOnClickListener {
            val googleAuthCode = binding.editGoogleCode.editTextInputContent
            if (mGetGoogleAuthKeyData != null) {
                updateGoogle(googleAuthCode)
            }
        }
        binding.tvBindGoogleGuide.setOnClickListener { bindGa?.let { url -> WebActivity.forward2Web(this, url) } }

        // The listener passes a boolean from the input view, which directly enables or disables
        // confirm.
        binding.editGoogleCode.addEditTextChangedListener {
            binding.tvConfirm.isEnabled = it
        }
    }

    override fun initDatas() {
        viewModel.isUpdateGoogleSuccess.observe(this) { success ->
            if (success) {
                // This still reads the old flag, because updateLocalData runs afterwards. A first
                // bind therefore shows the "set" message, and a change shows the "modify" message.
                if (UserInfoManager.isHasTotpAuth()) {
                    toast(getString(R.string.the_google_auth_modify_successfully))
                } else {
                    toast(getString(R.string.the_google_auth_set_successfully))
                }
                updateLocalData()
                EventBus.getDefault().post(OnCloseRegisterSuccessEvent())
                onBackClick()
            }
        }
        viewModel.apply {
            tokenData.observe(this@UpdateGoogleActivity) { tokenData ->
                val token = tokenData?.token
                // A non-empty token from the key response replaces the intent token, so the submit
                // uses the newest one. A null or empty token keeps the old one.
                if (token != null && token.isNotEmpty()) {
                    operateToken = token
                }
                displayGoogleKeyData(tokenData!!)
            }
        }
        // The request is sent only after both observers are registered, so its results reach them.
        viewModel.getGoogleAuthKey(operateToken, mBusiness)
    }

    private fun copyGoogleAuthKey() {
        if (!mGoogleAuthKey.isNullOrEmpty()) copy(mGoogleAuthKey)
    }

    private fun displayGoogleKeyData(data: GoogleKeyBean) {
        mGetGoogleAuthKeyData = data
        mGoogleAuthKey = data.totpKey
        // The QR bitmap is 100dp square, converted to pixels for the current screen density.
        val bitmap = QrCodeUtil.createQRImage(data.qrcode, 100f.dp2px(), 100f.dp2px())
        binding.imgQrCode.setImageBitmap(bitmap)
        binding.tvQrCode.text = mGoogleAuthKey

    }

    override fun onDestroy() {
        // The edit listener is cleared before the base teardown runs.
        binding.editGoogleCode.clearEditTextChangedListener()
        super.onDestroy()
    }

    private fun updateGoogle(code: String) {
        // With no token, from either the intent or the key response, confirming sends nothing.
        operateToken?.let {
            viewModel.updateGoogle(
                UpdateGoogleBody(
                    it,
                    code,
                    mBusiness
                )
            )
        }
    }

    private fun updateLocalData() {
        val userInfo = UserInfoManager.getUserInfoSync()
        // When no user is cached, no flag is set and null is passed on to saveUserInfo.
        userInfo?.has_totp_auth = true
        UserInfoManager.saveUserInfo(userInfo)
    }
}

/*
 * Lets the user replace an existing phone number or bind a first one, by requesting an SMS code
 * for a new number and then submitting that number with the code. The country code comes back from
 * ChoseCountryCodeActivity through onActivityResult. Get-code checks the number, picks an SMS
 * channel and asks the view model for a code. The tokenData observer then marks the code as
 * requested, starts the countdown and may replace operateToken. Confirm calls updatePhone, and on
 * success the cached user is updated and the page closes with RESULT_OK.
 */
package com.dallavan.pool.modules.mine.safecenter.phone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUpdatePhoneBinding
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity
import com.dallavan.pool.modules.mine.safecenter.phone.model.GetPhoneCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.phone.model.UpdatePhoneBody
import com.dallavan.pool.modules.security.smschannel.pickSmsChannel
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment

/**
 * 更换/绑定手机
 */
@Router(path = UpdatePhoneActivity.PAGE)
class UpdatePhoneActivity : BaseBindingActivity<ActivityUpdatePhoneBinding>() {
    /**
     * Read from the launching intent and possibly replaced by a non-empty token from the get-code
     * response; confirm does nothing while this is null.
     */
    private var operateToken: String? = null
    /**
     * Set only by the tokenData observer; it gates confirm and decides whether closing asks before
     * discarding input.
     */
    private var mIsHadGetCode = false
    /**
     * Digits only, with no plus sign; the plus is added only when showing it in the phone field.
     */
    private var mCountryCode = "1"
    /**
     * Captured when get-code is tapped, so confirm submits this value, not whatever the phone
     * field holds later.
     */
    var mPhoneNumber: String = ""

    /**
     * Evaluated once when the activity is built, so it tells the server whether this is a change
     * or a first bind.
     */
    private val mBusiness = if (UserInfoManager.isHasMobile) {
        "change_mobile"
    } else {
        "bind_mobile"
    }

    /**
     * Reads the extra that createIntent and jump both put under "operateToken".
     */
    override fun dealIntent() {
        operateToken = intent.getStringExtra("operateToken")
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(if (UserInfoManager.isHasMobile) R.string.Update_mobile else R.string.Binding_mobile)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            // Once a code has been requested, closing needs confirmation because the entered data
            // would be lost.
            if (mIsHadGetCode) {
                CommonConfirmDialogFragment.Builder(this)
                    .setContent(R.string.record_no_save)
                    .setOnPositiveClickListener {
                        onBackClick()
                    }
                    .build()
                    .show(supportFragmentManager)
            } else {
                onBackClick()
            }
        }
        // The new-number hint only applies when replacing an existing number; bind mode keeps the
        // layout's hint.
        if (UserInfoManager.isHasMobile) {
            binding.editPhone.setEditTextInputContentHint(getString(R.string.enter_new_mobile))
        }
        // The result arrives in onActivityResult, matched by
        // ChoseCountryCodeActivity.REQUEST_CODE.
        binding.editPhone.setCountryCodeClickListener { ChoseCountryCodeActivity.forward4Result(this, "special", -1) }
        // Confirm is enabled only when this field's listener flag is true and the code field has
        // text; the code field's listener mirrors this check.
        binding.editPhone.addEditTextChangedListener { s ->
            binding.tvConfirm.isEnabled = s && binding.editPhoneCode.getEditTextInputContent().isNotEmpty()
        }
        binding.editPhoneCode.addEditTextChangedListener { s ->
            binding.tvConfirm.isEnabled = s && binding.editPhone.getEditTextInputContent().isNotEmpty()
        }
    }

    override fun initDatas() {
        // The number is checked before any channel is picked, so invalid input never triggers an
        // SMS request.
        binding.editPhoneCode.setGetCodeClickListener {
            mPhoneNumber = binding.editPhone.getEditTextInputContent()
            if (checkPhoneNum(mPhoneNumber)) {
                // The view model call runs only in the callback with the chosen channel id.
                pickSmsChannel(SmsChannelQuery.Mobile(
                        mCountryCode,
                        mPhoneNumber,
                    )
                ) { channelSid ->
                    mViewModel.getSmsCode(
                        GetPhoneCaptchaBody(
                            operateToken,
                            mCountryCode,
                            mPhoneNumber,
                            mBusiness,
                            channelSid
                        )
                    )
                }
            }
        }
        // Repeat taps within ClickUtils' fast-click window are dropped.
        binding.tvConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            val code = binding.editPhoneCode.getEditTextInputContent()
            // Only checks that a code was requested, not the code's content or length.
            if (checkCode()) {
                operateToken?.let { token ->
                    mViewModel.updatePhone(
                        UpdatePhoneBody(
                            token,
                            mCountryCode,
                            mPhoneNumber,
                            code,
                            mBusiness,
                        )
                    )
                }
            }
        }

        // A false value is ignored, so on failure the page stays open.
        mViewModel.isUpdatePhoneSuccess.observe(this) { isSuccess: Boolean ->
            if (isSuccess) {
                toast(
                    getString(
                        if (UserInfoManager.isHasMobile) {
                            R.string.update_phone_prompt
                        } else {
                            R.string.binding_success_tip
                        }
                    )
                )
                // Updates the cache before closing, so the new number is stored locally.
                updateLocalData(mCountryCode, mPhoneNumber)
                setResult(Activity.RESULT_OK)
                onBackClick()
            }
        }
        // Fires on a get-code response; a null or empty token keeps the previous operateToken.
        mViewModel.tokenData.observe(this) {
            mIsHadGetCode = true
            binding.editPhoneCode.startCountDownTimer()
            it?.let {
                if (it.token != null && it.token.isNotEmpty())
                    operateToken = it.token
            }
        }
    }

    // Created lazily, registered with the base activity and kept in its view model store
    private val mViewModel: PhoneViewModel by lazy {
        // Allocates the base activity's list on first access to this view model.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: PhoneViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * check 验证码是否获取过验证码
     */
    private fun checkCode(): Boolean {
        // Refuses confirm until the get-code step has succeeded at least once.
        return when {
            !mIsHadGetCode -> {
                toast(getString(R.string.prompt_get_verify_code))
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * 验证手机号
     */
    private fun checkPhoneNum(phoneNum: String): Boolean {
        // Checks run in order and only the first failing one sets the error tip.
        return when {
            phoneNum.isEmpty() -> {
                binding.editPhone.setErrorTip(getString(R.string.please_input_mobile))
                false
            }
            !RegexUtil.isPhoneNumber(phoneNum) -> {
                binding.editPhone.setErrorTip(getString(R.string.correct_mobile_tip))
                false
            }
            // In change mode the new number must differ from the stored one.
            UserInfoManager.isHasMobile && UserInfoManager.mobile == phoneNum -> {
                binding.editPhone.setErrorTip(getString(R.string.input_not_old_mobile))
                false
            }
            else -> {
                binding.editPhone.clearErrorTip()
                true
            }
        }
    }

    /**
     * 更新本地用户信息
     */
    private fun updateLocalData(country_code: String, mobile: String) {
        // The cache is updated only when a user exists and both values are non-empty, but it is
        // saved in every case.
        val user = UserInfoManager.userInfoSync
        if (null != user && !TextUtils.isEmpty(country_code) && !TextUtils.isEmpty(mobile)) {
            user.country_code = country_code
            user.mobile = mobile
            // Longer numbers keep three leading and three trailing digits: "5551234567" becomes
            // "555***567".
            if (mobile.length > 6) {
                val begin = mobile.substring(0, 3)
                val end = mobile.substring(mobile.length - 3, mobile.length)
                user.mobile_masked = "$begin***$end"
            } else {
                // Numbers of six digits or fewer keep only the last three: "123456" becomes
                // "***456".
                val end = mobile.substring(mobile.length - 3, mobile.length)
                user.mobile_masked = "***$end"
            }
        }
        UserInfoManager.saveUserInfo(user)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled picks and empty results leave the country code unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == ChoseCountryCodeActivity.REQUEST_CODE && data != null) {
            val code = data.getStringExtra("code")
            code?.let {
                mCountryCode = it
            }
            // Refreshes the display even if the returned intent had no "code" extra.
            binding.editPhone.setCountryCode("+${mCountryCode}")
        }
    }

    /**
     * 沉浸式
     */
    override fun initImmersionBar() {
        val barConfig = ImmersionBar.with(this, false)
        // Keeps the title bar from being drawn under the status bar.
        barConfig.titleBar(R.id.tb_title, false)
        // Dark status bar icons are used only in day mode, to contrast with a light bar.
        if (!isNightMode()) {
            barConfig.statusBarDarkFont(true, 0.2f)
        }
        barConfig.init()
    }

    /**
     * Stops the countdown and detaches the field listeners before the base class tears down.
     */
    override fun onDestroy() {
        binding.editPhoneCode.stopCountDownTimer()
        binding.editPhone.clearEditTextChangedListener()
        binding.editPhoneCode.clearEditTextChangedListener()
        super.onDestroy()
    }

    companion object {
        const val PAGE = "/mine/safecenter/UpdatePhoneActivity"

        /**
         * Builds an intent for a caller that launches it with startActivityForResult, which is how
         * RESULT_OK reaches it.
         */
        fun createIntent(context: Context, operateToken: String?): Intent =
            Intent(context, UpdatePhoneActivity::class.java).apply {
                putExtra("operateToken", operateToken)
            }

        /**
         * Navigates by route path through DRouter and passes the token under the same extra name.
         */
        fun jump(operateToken: String?) {
            DRouter.build(PAGE)
                .putExtra("operateToken", operateToken)
                .start()
        }
    }
}

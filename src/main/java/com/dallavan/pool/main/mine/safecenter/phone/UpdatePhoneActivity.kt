/*
 * Binds a phone number to the account, or replaces the current one when UserInfoManager reports a
 * mobile, and mBusiness tells the server which case it is. The user may pick a country code in a
 * picker that returns a result, enters a number, asks PhoneViewModel for an SMS code, then submits
 * that code. Both requests carry operateToken. A reply to the code request marks the code as sent,
 * starts the countdown and may replace operateToken, which submit then reuses. On success the
 * cached user info is rewritten, an event is posted and the page closes.
 */
package com.dallavan.pool.main.mine.safecenter.phone

import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUpdatePhoneBinding
import com.dallavan.pool.event.account.OnCloseRegisterSuccessEvent
import com.dallavan.pool.main.mine.register.ChoseCountryCodeActivity
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.phone.GetPhoneCaptchaBody
import com.dallavan.pool.model.phone.UpdatePhoneBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.router.RouteBuilder

/**
 * 更换绑定手机号
 */
@Router(path = UpdatePhoneActivity.PAGE)
class UpdatePhoneActivity : BaseBindingActivity<ActivityUpdatePhoneBinding>() {
    /**
     * Set only by the tokenData observer and never reset here. It gates submission in checkCode
     * and decides whether closing asks for confirmation first.
     */
    private var mIsHadGetCode = false
    /**
     * Starts from the launch intent and is replaced by a non-empty token from the code reply. If
     * it is still null at submit time, no update request is sent and no message is shown.
     */
    private var operateToken: String? = null

    // 国际区号
    private var mCountryCode = "1"

    // 操作类型 是否有手机号(是否绑定手机号)
    private val mBusiness = if (UserInfoManager.isHasMobile) "change_mobile" else "bind_mobile"

    // 手机号
    var mPhoneNumber = ""

    // 创建 ViewModel 并登记到页面的 ViewModel 列表中
    private val mViewModel: PhoneViewModel by lazy {
        // mViewModel is lazy, so this list setup runs on first access, which happens when
        // initDatas attaches its observers.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: PhoneViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    companion object {
        const val PAGE = "/mine/safecenter/UpdatePhoneActivity"
        /**
         * The token is passed under the "operateToken" key, which dealIntent reads back.
         */
        fun jump(operateToken: String?) {
            RouteBuilder.route(PAGE)
                    .param("operateToken", operateToken)
                    .go()
        }
    }

    /**
     * Checks only that a code reply has arrived, not what was typed into the code field.
     */
    private fun checkCode(): Boolean {
        if (!mIsHadGetCode) {
            toast(getString(R.string.phone_number_get_code_tip))
            return false
        }
        return true
    }

    /**
     * Checks run in order: empty, pattern, then sameness with the current number when changing.
     * The first failure shows its tip and stops; a pass clears any earlier tip.
     */
    private fun checkPhoneNum(phoneNum: String): Boolean {
        if (phoneNum.isEmpty()) {
            binding.editPhone.setErrorTip(getString(R.string.input_phone_number_tips))
            return false
        }
        if (!RegexUtil.isPhoneNumber(phoneNum)) {
            binding.editPhone.setErrorTip(getString(R.string.phone_number_error_tip))
            return false
        }
        // 更换手机号判断新手机号和旧手机号是否一样
        if (UserInfoManager.isHasMobile && UserInfoManager.mobile == phoneNum) {
            binding.editPhone.setErrorTip(getString(R.string.phone_change_mobile_error_tip))
            return false
        }
        binding.editPhone.clearErrorTip()
        return true
    }

    // 更新本地缓存数据
    private fun updateLocalData(country_code: String, mobile: String) {
        val userInfo = UserInfoManager.userInfoSync
        // Fields change only when cached info exists and both values are non-empty.
        if (userInfo != null && !TextUtils.isEmpty(country_code) && !TextUtils.isEmpty(mobile)) {
            userInfo.country_code = country_code
            userInfo.mobile = mobile
            var mobileMasked = ""
            // Masking example: "13812345678" becomes "138***678", and a five-digit "12345" becomes
            // "***345".
            if (mobile.length > 6) {
                val start = mobile.substring(0, 3)
                val end =
                    mobile.substring(mobile.length - 3, mobile.length)
                mobileMasked += "$start***$end"
            } else {
                val end =
                    mobile.substring(mobile.length - 3, mobile.length)
                mobileMasked = "***$end"
            }
            userInfo.mobile_masked = mobileMasked
        }
        // Runs even when the guard above failed, so unchanged or null info is passed through too.
        UserInfoManager.saveUserInfo(userInfo)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
                .titleBar(R.id.view_common_title_bar, false)
                .apply {
                    // Dark status-bar text is used only in day mode.
                    if (!isNightMode()) statusBarDarkFont(true, 0.2f)
                }
                .init()
    }

    override fun dealIntent() {
        operateToken = intent.getStringExtra("operateToken")
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(if (UserInfoManager.isHasMobile) R.string.update_phone_number_title else R.string.phone_number_bind_title)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            // Once a code has been sent, leaving needs confirmation so the pending change isn't
            // dropped by accident.
            if (mIsHadGetCode) {
                val dialog = CommonConfirmDialogFragment.Builder(this)
                        .setContent(R.string.phone_number_update_exit_tips)
                        .setOnPositiveClickListener { onBackClick() }
                        .build()
                dialog.show(supportFragmentManager)
            } else {
                onBackClick()
            }
        }
        // 是否有手机号（是否绑定手机号）
        if (UserInfoManager.isHasMobile) {
            binding.editPhone.setEditTextInputContentHint(getString(R.string.new_phone))
        }
        // 更改国际区号
        binding.editPhone.setCountryCodeClickListener {
            // 跳转国际区号列表
            ChoseCountryCodeActivity.forward4Result(this, "special", -1)
        }
        // The confirm button is enabled only when this field's listener flag is true and the other
        // field is non-empty; the code field below mirrors this.
        binding.editPhone.addEditTextChangedListener { b: Boolean ->
            binding.tvConfirm.isEnabled = b && (binding.editPhoneCode.getEditTextInputContent().isNotEmpty())
        }
        binding.editPhoneCode.addEditTextChangedListener { b: Boolean ->
            binding.tvConfirm.isEnabled = b && (binding.editPhone.getEditTextInputContent().isNotEmpty())
        }
    }

    override fun initDatas() {
        // 验证码
        binding.editPhoneCode.setGetCodeClickListener {
            // The number is captured when the code is requested. Submit reuses this value, so
            // editing the field afterwards without asking for a new code doesn't change what is
            // sent.
            mPhoneNumber = binding.editPhone.getEditTextInputContent()
            if (checkPhoneNum(mPhoneNumber)) mViewModel.getSmsCode(
                    GetPhoneCaptchaBody(
                            operateToken,
                            mCountryCode,
                            mPhoneNumber,
                            mBusiness
                    )
            )
        }
        // 提交
        binding.tvConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            val editPhoneCodeInputContent = binding.editPhoneCode.getEditTextInputContent()
            // The code text is read first, but submission still requires a prior code reply.
            if (!checkCode()) {
                return@setOnClickListener
            }
            operateToken?.run {
                val body =
                        UpdatePhoneBody(
                                this,
                                mCountryCode,
                                mPhoneNumber,
                                editPhoneCodeInputContent,
                                mBusiness
                        )
                mViewModel.updatePhone(body)
            }
        }
        // 更新手机号成功
        mViewModel.isUpdatePhoneSuccess.observe(this) { b: Boolean ->
            if (b) {
                // The message is chosen before updateLocalData writes the new mobile into the
                // cached info.
                toast(getString(if (UserInfoManager.isHasMobile) R.string.phone_number_update_success else R.string.phone_number_bind_success))
                updateLocalData(mCountryCode, mPhoneNumber)
                EventBus.getDefault().post(OnCloseRegisterSuccessEvent())
                onBackClick()
            }
        }
        // 获取验证码的 token
        mViewModel.tokenData.observe(this) { tokenData: TokenData? ->
            mIsHadGetCode = true
            toast(getString(R.string.sent_code_phone_tips, "+$mCountryCode", mPhoneNumber))
            binding.editPhoneCode.startCountDownTimer()
            tokenData?.run {
                // Only a non-null, non-empty token replaces operateToken; otherwise the launch
                // token is kept.
                if (this.token !== null) {
                    if (this.token.isNotEmpty()) {
                        operateToken = this.token
                    }
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only results for request code 50000 are handled. A missing "code" extra keeps the
            // previous country code, but the shown prefix is still refreshed.
            if (requestCode == 50000) {
                if (data != null) {
                    val code = data.getStringExtra("code")
                    code?.run { mCountryCode = this }
                    binding.editPhone.setCountryCode("+$mCountryCode")
                }
            }
        }
    }

    override fun onDestroy() {
        // The countdown is stopped and the text listeners are removed before the base class tears
        // down.
        binding.editPhoneCode.stopCountDownTimer()
        binding.editPhone.clearEditTextChangedListener()
        binding.editPhoneCode.clearEditTextChangedListener()
        super.onDestroy()
    }
}

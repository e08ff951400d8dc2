/*
 * Dialog for adding or editing one mining share rule: who receives the share, a remark, a share
 * percent and, for some coins, which gift coins go with it. newInstance packs the coin, an
 * optional existing MiningShareBean, the names already taken and the remaining share fraction into
 * arguments. getBundleData reads them back, and initializeViews then prefills the form and picks
 * which gift-coin boxes show. Text watchers keep the confirm button and the percent and name hints
 * in step as the user types. On confirm, the percent, the name and a server check must all pass
 * before the bean is filled, handed to the confirm listener and the dialog dismissed.
 */
package com.dallavan.pool.main.miner.setting.share

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.dallavan.pool.R
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.setHintTextSize
import com.dallavan.pool.base.extensions.setNonNegativeDecimalInput
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.databinding.DialogMiningShareSettingBinding
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MiningShareSettingDialogFragment : BaseBindingDialogFragment<DialogMiningShareSettingBinding>() {
    /**
     * Receives the filled bean after the server accepts the name; it is cleared on dismiss and
     * destroy, so it is only reachable while the dialog is alive.
     */
    private var mOnConfirmClickListener: ((data: MiningShareBean) -> Unit)? = null
    /**
     * Null when adding a new rule; when editing, it prefills the form and is then updated in place
     * on a successful confirm.
     */
    var mMiningShareBean: MiningShareBean? = null
    /**
     * Receiver names already in use; typed input is lowercased and trimmed before it is compared
     * against this list.
     */
    var checkAccepterUserList: ArrayList<String>? = null
    var currentCoin = ""
    /**
     * Arrives as a fraction of the whole ("1" when not given) and is rescaled to a percent in
     * initializeViews, so every later comparison with typed text is in percent units.
     */
    var remainingPercent = "1"

    companion object {
        private const val CHECK_ACCEPT_USER_LIST = "checkAcceptUserList"
        private const val COIN = "coin"
        private const val INFO = "miningShareBean"
        private const val REMAINING_PERCENT = "remainingPercent"

        /**
         * The share fraction and the bean both travel as fractions; the dialog converts them to
         * percents for display only.
         */
        fun newInstance(
            currentCoin: String, miningShareBean: MiningShareBean?, checkAcceptUserList: ArrayList<String>?, remainingPercent: String
        ): MiningShareSettingDialogFragment {
            val bundle = Bundle()
            bundle.putString(COIN, currentCoin)
            bundle.putParcelable(INFO, miningShareBean)
            bundle.putStringArrayList(CHECK_ACCEPT_USER_LIST, checkAcceptUserList)
            bundle.putString(REMAINING_PERCENT, remainingPercent)
            val fragment = MiningShareSettingDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Relies on getBundleData having set currentCoin and remainingPercent already, since both
        // are read here.
        binding.dialogMiningShareTitle.text = getString(R.string.mining_setting_share_rate_title_v2, currentCoin)
        //字符乘
        remainingPercent = BigDecimalUtil.mul(remainingPercent, "100")

        binding.dialogAcceptUser.setHintTextSize(getString(R.string.mining_share_setting_accept_user), 12)
        binding.dialogEtRemark.setHintTextSize(getString(R.string.mining_share_setting_remark), 12)
        binding.dialogSharePercent.setHintTextSize(getString(R.string.mining_share_setting_rate), 12)

        // LTC and any coin other than BTC offer DOGE and BELLS as gift coins; BTC offers FB
        // instead.
        if (currentCoin == "LTC") {
            binding.cboxDoge.isVisible = true
            binding.cboxBel.isVisible = true
            binding.cboxFb.isVisible = false
        } else if (currentCoin == CoinUtil.COIN_BTC) {
            binding.cboxDoge.isVisible = false
            binding.cboxBel.isVisible = false
            binding.cboxFb.isVisible = true
        } else {
            binding.cboxDoge.isVisible = true
            binding.cboxBel.isVisible = true
            binding.cboxFb.isVisible = false
        }

        // The stored fraction is shown as a percent with two decimals, e.g. 0.125 shows as 12.50.
        // Gift boxes are ticked even when hidden for this coin, but hidden boxes are ignored on
        // save.
        mMiningShareBean?.let {
            binding.dialogAcceptUser.setText(it.acceptUser)
            binding.dialogEtRemark.setText(it.remark)
            //分红比例
            binding.dialogSharePercent.setText(BigDecimalUtil.mul(it.sharePercent, "100", 2))
            binding.cboxDoge.isChecked = it.giftCoins?.contains("DOGE") == true
            binding.cboxBel.isChecked = it.giftCoins?.contains("BELLS") == true
            binding.cboxFb.isChecked = it.giftCoins?.contains("FB") == true
        }

        //设置输入框输入限制
        setEditTextViewLimit()

        // Sets the starting state, since the watchers only react to later edits: all three fields
        // must hold non-blank text.
        binding.dialogMiningShareConfirm.isEnabled =
            binding.dialogAcceptUser.text.toString().trim().isNotEmpty() && binding.dialogEtRemark.text.toString().trim()
                .isNotEmpty() && !TextUtils.isEmpty(binding.dialogSharePercent.text?.trim())

        //联合挖矿
        binding.llayoutJointMining.isVisible = currentCoin == "LTC" || currentCoin == CoinUtil.COIN_BTC
        binding.tvJointMiningTitle.isVisible = currentCoin == "LTC" || currentCoin == CoinUtil.COIN_BTC
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Sets zero left and right padding on the dialog.
        paddingParams.left = dp2px(0F)
        paddingParams.right = dp2px(0F)
    }

    override fun onDestroy() {
        // Dropping the listener here and in onDismiss keeps a late network result from reaching
        // the caller after the dialog is gone.
        mOnConfirmClickListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        mOnConfirmClickListener = null
        super.onDismiss(dialog)
    }

    /**
     * Missing arguments fall back to an empty coin, a full share of "1", and no bean or taken-name
     * list.
     */
    override fun getBundleData() {
        super.getBundleData()
        checkAccepterUserList = mBundle?.getStringArrayList(CHECK_ACCEPT_USER_LIST)
        currentCoin = mBundle?.getString(COIN) ?: ""
        remainingPercent = mBundle?.getString(REMAINING_PERCENT) ?: "1"
        mMiningShareBean = mBundle?.getParcelable(INFO)
    }

    override fun registerListener() {
        super.registerListener()
        // Fast repeat taps are ignored, so a double tap does not start two server checks.
        binding.dialogMiningShareConfirm.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val sharePercent = binding.dialogSharePercent.text.toString().trim()
            // The percent must be at most the remaining percent and not zero, e.g. with 35
            // remaining, 35 passes while 40 or 0 does nothing here; the percent watcher already
            // shows the reason.
            if (BigDecimalUtil.compareWith(sharePercent, remainingPercent) <= 0 && BigDecimalUtil.compareWith(sharePercent, "0") != 0) {
                val acceptUser = binding.dialogAcceptUser.text.toString().lowercase().trim()
                // A name already taken by another rule is rejected locally, without a network
                // call.
                if (checkAccepterUserList != null && checkAccepterUserList?.contains(acceptUser) == true) {
                    updateCheckedAcceptUserUI(getString(R.string.miner_duplicate_identifier_msg))
                    return@setOnClickListener
                }
                // Sharing with the logged-in account itself is refused.
                if (acceptUser == UserInfoManager.account) {
                    updateCheckedAcceptUserUI(getString(R.string.mining_share_setting_accept_user_check))
                    return@setOnClickListener
                }
                checkAcceptUser(acceptUser)
            }
        }
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (data: MiningShareBean) -> Unit) {
        mOnConfirmClickListener = onConfirmClickListener
    }

    /**
     * Runs the name check on the IO dispatcher and handles the result back in lifecycleScope, so
     * the binding is touched only on the UI side. It also means the work stops if the fragment's
     * lifecycle ends first.
     */
    private fun checkAcceptUser(acceptUser: String) {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                NetRequestManager.getService(SettingApi::class.java).checkAcceptUser(acceptUser)
            }
            logD("分账设置接收用户名认证数据请求成功：$result")
            when (result) {
                is ApiResponse.Success -> {
                    // Adding a new rule creates the bean only once the name has passed the server
                    // check.
                    if (mMiningShareBean == null) {
                        mMiningShareBean = MiningShareBean()
                    }
                    mMiningShareBean?.apply {
                        this.acceptUser = acceptUser
                        // Turns the typed percent back into a fraction to four decimals, e.g. 12.5
                        // becomes 0.125.
                        this.sharePercent = BigDecimalUtil.div(binding.dialogSharePercent.text.toString().trim(), "100", 4)
                        this.remark = binding.dialogEtRemark.text.toString().trim()
                        // Gift coins are rebuilt from the boxes; if giftCoins is null, none are
                        // added.
                        this.giftCoins?.clear()
                        // Only boxes visible for this coin count, so a DOGE tick carried over into
                        // a BTC rule is dropped.
                        if (binding.cboxDoge.isVisible && binding.cboxDoge.isChecked) {
                            this.giftCoins?.add("DOGE")
                        }
                        if (binding.cboxBel.isVisible && binding.cboxBel.isChecked) {
                            this.giftCoins?.add("BELLS")
                        }
                        if (binding.cboxFb.isVisible && binding.cboxFb.isChecked) {
                            this.giftCoins?.add("FB")
                        }
                    }
                    // The listener is invoked before dismiss because onDismiss clears it.
                    mMiningShareBean?.let { mOnConfirmClickListener?.invoke(it) }
                    dismiss()
                }
                is ApiResponse.BizError -> {
                    //传递错误信息
                    updateCheckedAcceptUserUI(result.message)
                }

                is ApiResponse.OtherError -> toast(result.throwable.message)
            }
        }
    }

    override fun onDestroyView() {
        // Each watcher is detached using the field's id string, the key it was tagged with in
        // setEditTextViewLimit; the keyboard is closed before the base class tears down the view.
        binding.dialogSharePercent.removeTextChangedListener(textWatcherMap?.get(binding.dialogSharePercent.id.toString()))
        binding.dialogAcceptUser.removeTextChangedListener(textWatcherMap?.get(binding.dialogAcceptUser.id.toString()))
        binding.dialogEtRemark.removeTextChangedListener(textWatcherMap?.get(binding.dialogEtRemark.id.toString()))
        closeKeyboard()
        super.onDestroyView()
    }

    private fun closeKeyboard() {
        KeyBoardUtils.closeKeyBoard(binding.dialogSharePercent, requireContext())
        KeyBoardUtils.closeKeyBoard(binding.dialogAcceptUser, requireContext())
        KeyBoardUtils.closeKeyBoard(binding.dialogEtRemark, requireContext())
    }

    private fun setEditTextViewLimit() {
        // 分账百分比
        binding.dialogSharePercent.setNonNegativeDecimalInput(2)

        val shareTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // This rule leaves out trimming, unlike the initial check in initializeViews, so
                // text of only spaces counts as filled here.
                binding.dialogMiningShareConfirm.isEnabled = content.isNotEmpty() && binding.dialogAcceptUser.text.toString()
                    .isNotEmpty() && binding.dialogEtRemark.text.toString().isNotEmpty()
                // A zero value such as 0 or 0.00 gets the zero-rate tip. Otherwise a value above
                // the remaining percent gets the over-limit tip, and anything else restores the
                // default style.
                if (content.isNotEmpty() && BigDecimalUtil.compareWith(content, "0") == 0) {
                    binding.dialogFlayoutSharePercent.background =
                        context?.let { ContextCompat.getDrawable(it, R.drawable.miner_setting_share_rate_hint_bg) }
                    binding.dialogMiningShareTip2.isVisible = true
                    binding.dialogMiningShareTip2.text = getString(R.string.mining_share_setting_rate_tip2)
                } else {
                    if (BigDecimalUtil.compareWith(content, remainingPercent) > 0) {
                        binding.dialogFlayoutSharePercent.background =
                            context?.let { ContextCompat.getDrawable(it, R.drawable.miner_setting_share_rate_hint_bg) }
                        binding.dialogMiningShareTip2.isVisible = true
                        binding.dialogMiningShareTip2.text = getString(R.string.mining_share_setting_rate_tip_v2)
                    } else {
                        binding.dialogFlayoutSharePercent.background =
                            context?.let { ContextCompat.getDrawable(it, R.drawable.miner_setting_share_rate_default_bg) }
                        binding.dialogMiningShareTip2.isVisible = false
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.dialogSharePercent.addTextChangedListener(shareTextWatcher)
        // Tags the watcher with the field's id string, the key onDestroyView later passes to
        // textWatcherMap.
        shareTextWatcher.add(binding.dialogSharePercent.id.toString())


        val addressTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The name field holds two watchers: this one updates the confirm button, and the next
            // one clears the error state.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.dialogMiningShareConfirm.isEnabled =
                    s.toString().trim().isNotEmpty() && binding.dialogEtRemark.text.toString().isNotEmpty() && binding.dialogSharePercent.text.toString()
                        .isNotEmpty()
            }
        }
        binding.dialogAcceptUser.addTextChangedListener(addressTextWatcher)
        addressTextWatcher.add(binding.dialogAcceptUser.id.toString())

        // 清空接收用户名时恢复默认样式
        val addressClearTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This undoes updateCheckedAcceptUserUI once the name is emptied, so a stale error
                // does not stay on a blank field.
                if (s.toString().trim().isEmpty() && binding.dialogMiningShareTip1.isVisible) {
                    binding.dialogMiningShareTip1.isVisible = false
                    binding.dialogAcceptUser.background =
                        context?.let { ContextCompat.getDrawable(it, R.drawable.miner_setting_share_rate_default_bg) }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.dialogAcceptUser.addTextChangedListener(addressClearTextWatcher)
        // Tagged with the same id string as addressTextWatcher above.
        addressClearTextWatcher.add(binding.dialogAcceptUser.id.toString())

        val remarkTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.dialogMiningShareConfirm.isEnabled =
                    s.toString().trim().isNotEmpty() && binding.dialogSharePercent.text.toString().isNotEmpty() && binding.dialogAcceptUser.text.toString()
                        .isNotEmpty()
            }
        }
        binding.dialogEtRemark.addTextChangedListener(remarkTextWatcher)
        remarkTextWatcher.add(binding.dialogEtRemark.id.toString())
    }

    /**
     * Shared by the duplicate-name, self-name and server-error paths; a null message leaves the
     * tip visible but empty.
     */
    private fun updateCheckedAcceptUserUI(message: String?) {
        binding.dialogMiningShareTip1.isVisible = true
        binding.dialogMiningShareTip1.text = message
        binding.dialogAcceptUser.background = context?.let { ContextCompat.getDrawable(it, R.drawable.miner_setting_share_rate_hint_bg) }
    }
}

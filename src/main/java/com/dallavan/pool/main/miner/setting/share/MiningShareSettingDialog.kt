/*
 * Edits one mining-share entry: the receiving user, a remark, the percentage and, for LTC only,
 * whether DOGE is included. newInstance puts the inputs into the arguments Bundle. getBundleData
 * reads them back, prefills the fields and then attaches the three watchers, which keep the
 * confirm button and error tips current as the user types. On confirm, the click handler checks
 * the percent, rejects duplicates and the current user, and then asks the server to validate the
 * user. Only a zero result code writes the fields into miningShareBean, hands it to the listener
 * and closes the dialog.
 */
package com.dallavan.pool.main.miner.setting.share

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.RxHelper
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.dialog.base.DialogConfig
import com.dallavan.pool.widget.textview.EditTextWithCustomFont

class MiningShareSettingDialog : BaseDialog() {
    private var coin: String = ""
    /**
     * Names already used by other entries. The lowercased input is matched against them to reject
     * duplicates, and a null or empty list skips that check.
     */
    var checkAcceptUserList: ArrayList<String>? = null
    /**
     * The bean that is edited. It is the passed bean when one is given, or else a new one, and its
     * fields are written only after the server accepts the user.
     */
    var miningShareBean: MiningShareBean = MiningShareBean()
    /**
     * Share still free. It arrives as a fraction and getBundleData scales it by 100 so it can be
     * compared with the percent field: "0.35" becomes 35, and the default "1" becomes 100.
     */
    var remainingPercent = "1"
    /**
     * Must be set through setOnConfirmClickListener before a confirm succeeds. Calling it while it
     * is unset throws UninitializedPropertyAccessException.
     */
    private lateinit var onConfirmClickListener: ((MiningShareBean) -> Unit)

    private fun addTextWatchers() {
        val view = contentView
        view.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).addTextChangedListener(SharePercentWatcher(view, this))
        view.findViewById<EditText>(R.id.dialog_accept_user).addTextChangedListener(AcceptUserWatcher(view, this))
        view.findViewById<EditText>(R.id.dialog_remark).addTextChangedListener(RemarkWatcher(view))
    }

    companion object Factory {
        fun newInstance(
            currentCoin: String,
            miningShareBean: MiningShareBean?,
            checkAcceptUserList: java.util.ArrayList<String>?,
            remainingPercent: String
        ): MiningShareSettingDialog {
            // These keys must match the ones getBundleData reads back.
            val args = Bundle()
            args.putString("coin", currentCoin)
            args.putParcelable("miningShareBean", miningShareBean)
            args.putStringArrayList("checkAcceptUserList", checkAcceptUserList)
            args.putString("remainingPercent", remainingPercent)
            return MiningShareSettingDialog().apply {
                arguments = args
            }
        }
    }

    /**
     * Returns the dialog itself, so the call can be chained onto newInstance.
     */
    fun setOnConfirmClickListener(listener: (MiningShareBean) -> Unit) = apply {
        onConfirmClickListener = listener
    }

    override fun getPadding(): DialogConfig = DialogConfig().apply {
        left = DensityUtils.dp2px(context, 0f)
        right = left
        top = DensityUtils.dp2px(context, 0f)
        bottom = top
    }

    override fun getContentLayoutId(): Int = R.layout.dialog_mining_share_setting

    /**
     * The order matters: arguments first, then prefill, then watchers, then the initial button
     * state.
     */
    override fun getBundleData() {
        super.getBundleData()
        checkAcceptUserList = dialogArguments?.getStringArrayList("checkAcceptUserList")
        coin = dialogArguments?.getString("coin") ?: ""
        contentView.findViewById<TextView>(R.id.dialog_mining_share_title).text = getString(R.string.mining_share_setting_title, coin)
        remainingPercent = dialogArguments?.getString("remainingPercent") ?: "1"
        // Example: a remaining fraction of 0.4 becomes 40, the scale that the percent field and
        // SharePercentWatcher use.
        remainingPercent = NumberUtils.mul(remainingPercent, "100")
        setHintWithSize(contentView.findViewById<EditText>(R.id.dialog_accept_user), getString(R.string.accept_user), 12)
        setHintWithSize(contentView.findViewById<EditText>(R.id.dialog_remark), getString(R.string.accept_remark), 12)
        setHintWithSize(contentView.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent), getString(R.string.shared_percent), 12)
        dialogArguments?.getParcelable<MiningShareBean>("miningShareBean")?.apply {
            contentView.apply {
                findViewById<EditText>(R.id.dialog_accept_user).setText(acceptUser)
                findViewById<EditText>(R.id.dialog_remark).setText(remark)
                // The stored share is a fraction; it is shown as a percentage
                findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).setText(NumberUtils.mul(sharePercent, "100", 2).toString())
                findViewById<CheckBox>(R.id.dialog_cbox_doge).isChecked = giftCoins.contains("DOGE")
            }
            // Because the passed bean is adopted, a confirm later writes the edits into that same
            // object.
            miningShareBean = this
        }
        // Watchers are attached only after the setText calls above, so prefilling does not run
        // their formatting or tip logic.
        addTextWatchers()
        contentView.apply {
            // All three fields are trimmed here, so fields that hold only whitespace leave confirm
            // disabled at first.
            findViewById<Button>(R.id.dialog_mining_share_confirm).isEnabled =
                !TextUtils.isEmpty(findViewById<EditText>(R.id.dialog_accept_user).text.toString().trim())
                        && !TextUtils.isEmpty(findViewById<EditText>(R.id.dialog_remark).text.toString().trim())
                        && !TextUtils.isEmpty(findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).text.toString().trim())
        }
        // Only the visibility changes for other coins. The checked state set during prefill stays
        // and is still read when confirming.
        if ( coin != "LTC") {
            contentView.findViewById<CheckBox>(R.id.dialog_cbox_doge).visibility = View.GONE
        }
    }


    /**
     * dip=true makes the size a dp value. The span covers the whole hint, so the hint renders at
     * that size whatever the field's text size is.
     */
    fun setHintWithSize(editText: EditText, hint: String, size: Int) {
        SpannableString(hint).run {
            setSpan(
                AbsoluteSizeSpan(size, true),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            editText.hint = SpannableString(this)
        }
    }

    /**
     * Server check of the receiving user. A result code of 0 means accepted, and any other code is
     * treated as a rejection, with its message shown.
     */
    fun checkAcceptUser(acceptUser: String) {
        HttpClient.create(ApiService::class.java)
            .checkAcceptUser(acceptUser)
            .compose(RxHelper.applySchedulers(this))
            .subscribeWith(object : SimpleObserver<HttpResult<*>>(this) {
                @SuppressLint("CheckResult")
                override fun onSuccess(t: HttpResult<*>) {
                    LogUtils.Logger.d("Mira_HTTP", "分账设置接收用户名认证数据请求成功：$t")
                    when (t.code) {
                        0 -> {
                            miningShareBean.acceptUser = acceptUser
                            // The percent goes back to a fraction to four decimals: "12.5" becomes
                            // 0.125.
                            miningShareBean.sharePercent = NumberUtils.div(contentView.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).text.toString().trim(),"100", 4)
                            miningShareBean.remark = contentView.findViewById<EditText>(R.id.dialog_remark).text.toString().trim()
                            // Holds either "DOGE" alone or nothing.
                            miningShareBean.giftCoins = if (contentView.findViewById<CheckBox>(R.id.dialog_cbox_doge).isChecked) mutableListOf("DOGE") else mutableListOf()

                            onConfirmClickListener(miningShareBean)
                            dismiss()
                        }
                        else -> {
                            // A rejection keeps the dialog open and shows the server's message
                            // under the user field.
                            showTip(t.message)
                        }
                    }
                }

                override fun onError(e: ApiException.ResponseThrowable) {
                    // Request failures show a toast instead of the inline tip, and the dialog
                    // stays open.
                    ToastUtils.show(e.message)
                }
            })
    }

    /**
     * Marks the accept-user field as invalid. AcceptUserWatcher clears this state once the field
     * is emptied.
     */
    fun showTip(message: String) {
        contentView.findViewById<TextView>(R.id.dialog_mining_share_tip1).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.dialog_mining_share_tip1).text = message
        contentView.findViewById<EditText>(R.id.dialog_accept_user).background =
            context?.let { ContextCompat.getDrawable(it, R.drawable.round_edit_info_input_error) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun registerListener() {
        super.registerListener()
        with(ClickUtils) { contentView.findViewById<Button>(R.id.dialog_mining_share_confirm).singleClickListener click@{
            // A value above the remaining share, or equal to zero, returns silently because
            // SharePercentWatcher already shows the reason. For example, with 30 remaining, 45 is
            // blocked and 30 is allowed.
            if (NumberUtils.compare(
                    contentView.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).text.toString().trim(),
                    remainingPercent
                ) > 0
                || NumberUtils.compare(
                    contentView.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).text.toString().trim(),
                    "0"
                ) == 0
            ) {
                return@click
            }
            // The input is lowercased and trimmed before every comparison and the request, so "Bob
            // " and "bob" are treated the same.
            val inputAcceptUser = contentView.findViewById<EditText>(R.id.dialog_accept_user).text.toString().lowercase().trim()
            if (!checkAcceptUserList.isNullOrEmpty() && checkAcceptUserList?.contains(inputAcceptUser) == true) {
                showTip(getString(R.string.mining_share_tip4))
                return@click
            }

            // The user cannot share to their own account name.
            if (inputAcceptUser == AccountUtils.getUserName(context)) {
                showTip(getString(R.string.mining_share_tip1))
                return@click
            }
            // Fields are written and the dialog closes only in the request callback, not here.
            checkAcceptUser(inputAcceptUser)
        } }
    }
}

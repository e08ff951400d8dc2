/*
 * Lets a logged-in user submit a transaction id for acceleration, and shows the free and total
 * acceleration counts. Both buttons run the same checks on the trimmed id. The free path goes
 * through the captcha and submitFreeAccelerate. The paid path refreshes user info, requires 2FA,
 * fetches pay info and then launches the payment screen. Results arrive through flows collected in
 * initDatas, and server codes become a red inline error, a clickable detail link in the same text
 * view, or a toast; pendingPayTxId carries the id between the asynchronous paid steps.
 */
package com.dallavan.pool.modules.home.accelerate

import android.app.Activity
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseWithGeetestActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityTradeAccelerateBinding
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBean
import com.dallavan.pool.modules.home.accelerate.model.Pay4Accelerate
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Transaction accelerator: free acceleration behind the captcha, paid acceleration behind the 2FA
 * check (Pay4AccelerateActivity → AccelerateVerifyActivity report back through activity results).
 */
@Router(path = TxAccelerateActivity.PATH)
@AndroidEntryPoint
class TxAccelerateActivity : Hilt_TxAccelerateActivity<ActivityTradeAccelerateBinding>() {

    private val viewModel: AccelerateViewModel by lazy { createViewModel<AccelerateViewModel>() }

    /**
     * Kept in a field so onDestroy can remove the same watcher that initViews added.
     */
    private var etTxIdTextWatcher: TextWatcher? = null

    // txid waiting for the user-info refresh of the 2FA check
    private var pendingPayTxId: String = ""

    /**
     * Registered as a property initializer, so it exists from construction, before the activity
     * reaches STARTED, as registerForActivityResult requires.
     */
    private val pay4AccelerateLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val accelerateResult = result.data?.getIntExtra(AccelerateVerifyActivity.EXTRA_RESULT, 0)
            // On an accelerated result the field is cleared and the counts reload; on cancel or
            // any other result the typed id stays for another try.
            if (result.resultCode == Activity.RESULT_OK &&
                accelerateResult == AccelerateVerifyActivity.RESULT_ACCELERATED
            ) {
                binding.etTxId.setText("")
                viewModel.fetchTxAcceleratorFree()
            }
        }

    companion object {
        const val PATH = "/home/accelerate/TxAccelerateActivity"

        fun forward2Accelerate() {
            RouteBuilder.create(PATH).navigate()
        }
    }

    override fun initViews() {
        handleClickListener()
        etTxIdTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit, including the setText("") calls after success, wipes the inline error
                // or detail link under the field.
                binding.txAccelerateError.text = ""
            }
        }
        binding.etTxId.addTextChangedListener(etTxIdTextWatcher)
        binding.txHowToUseAccelerate.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(this, LinkInfo.URL_ABOUT_ACCELERATE)
        }
    }

    /**
     * Collectors are attached before the count fetch at the end of this method; showProgress
     * covers that first load, which onRetryLoadData repeats.
     */
    override fun initDatas() {
        showProgress()
        collectLatestLifecycleFlow(viewModel.txAccelerateFreeBeanFlow) {
            binding.txRemainCount4Free.text = it.restNum
            binding.txTotalAccelerateCount.text = it.totalNum
        }
        collectLatestLifecycleFlow(viewModel.freeAccelerateResult) {
            onFreeAccelerateResult(it)
        }
        // Second step of the paid path. Without 2FA, the progress dialog closes, the bind-2FA
        // dialog is shown and the flow ends. With 2FA, the dialog stays open until onPayInfoResult
        // closes it after fetchPayInfo for the saved id.
        collectLatestLifecycleFlow(viewModel.userInfoResult) { result ->
            result.onSuccess {
                if (!UserInfoManager.isHasTwoFA) {
                    dismissProgressDialog()
                    Bind2FADialogFragment.newInstance().show(supportFragmentManager)
                } else {
                    viewModel.fetchPayInfo(pendingPayTxId)
                }
            }.onFailure {
                dismissProgressDialog()
                toast(it.message)
            }
        }
        collectLatestLifecycleFlow(viewModel.payInfoResult) {
            onPayInfoResult(it)
        }
        viewModel.fetchTxAcceleratorFree()
    }

    override fun onDestroy() {
        binding.etTxId.removeTextChangedListener(etTxIdTextWatcher)
        super.onDestroy()
    }

    /**
     * Reads the id again from the field when the captcha returns, so whatever the field holds then
     * is submitted; a null token is sent as an empty string.
     */
    override fun onGeetestResult(tag: Int, geetest: String?) {
        showProgressDialog(false)
        viewModel.submitFreeAccelerate(binding.etTxId.text.toString().trim(), geetest ?: "")
    }

    override fun onRetryLoadData() {
        showProgress()
        viewModel.fetchTxAcceleratorFree()
    }

    override fun onRightImageClick() {
        AccelerateRecordsActivity.jump()
    }

    override fun isNeedGeetest(): Boolean = true

    override fun getImageRightIconId(): Int = R.mipmap.trade_acc_icon_t

    override fun getTitleId(): Int = R.string.tx_accelerate_title

    /**
     * Both buttons share one gate order: ignore fast repeat clicks, hide the keyboard, send
     * logged-out users to login, and reject an empty trimmed id with an inline error; only then
     * does each start its own flow.
     */
    private fun handleClickListener() {
        binding.txFree.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            KeyBoardUtils.closeKeyBoard(binding.etTxId, this)
            if (!UserInfoManager.isLogin) {
                LoginActivity.forward2Login(this)
                return@setOnClickListener
            }
            if (binding.etTxId.text.toString().trim().isEmpty()) {
                showTxError(getString(R.string.tx_accelerate_empty))
                return@setOnClickListener
            }
            binding.txAccelerateError.text = ""
            startGeetest()
        }

        binding.txPay.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            KeyBoardUtils.closeKeyBoard(binding.etTxId, this)
            if (!UserInfoManager.isLogin) {
                LoginActivity.forward2Login(this)
                return@setOnClickListener
            }
            // Trimmed, so "  abc " becomes "abc" and an id of only spaces counts as empty.
            val txid = binding.etTxId.text.toString().trim()
            if (txid.isEmpty()) {
                showTxError(getString(R.string.tx_accelerate_empty))
                return@setOnClickListener
            }
            binding.txAccelerateError.text = ""
            // 2FA check on fresh user info, then the pay info of this txid
            pendingPayTxId = txid
            showProgressDialog(false)
            // First step of the paid path; the userInfoResult collector continues once the refresh
            // finishes.
            viewModel.refreshUserInfo()
        }
    }

    private fun onFreeAccelerateResult(result: Result<NetResponse<AccelerateFreeBean>>) {
        dismissProgressDialog()
        result.onSuccess {
            when (it.code) {
                0 -> {
                    toast(getString(R.string.txAcceleration_submit_success))
                    binding.etTxId.setText("")
                    viewModel.fetchTxAcceleratorFree()
                }
                4001 -> startGeetest()
                // With no data, url is null and isFree is false, so the link opens the detail
                // page.
                13004 -> displayTxDetail(it.code, it.data?.txUrl, it.data?.isFree ?: false)
                else -> displayOtherResult(it.code, it.message)
            }
        }.onFailure {
            toast(it.message)
        }
    }

    /**
     * Code 0 opens the payment screen with only pendingPayTxId, not the returned Pay4Accelerate
     * data; the outcome comes back through pay4AccelerateLauncher.
     */
    private fun onPayInfoResult(result: Result<NetResponse<Pay4Accelerate>>) {
        dismissProgressDialog()
        result.onSuccess {
            when (it.code) {
                0 -> pay4AccelerateLauncher.launch(
                    Pay4AccelerateActivity.createIntent(this, pendingPayTxId)
                )
                13004 -> displayTxDetail(it.code, it.data?.tx_url, it.data?.is_free ?: false)
                else -> displayOtherResult(it.code, it.message)
            }
        }.onFailure {
            toast(it.message)
        }
    }

    private fun showTxError(message: String) {
        binding.txAccelerateError.apply {
            setTextColor(ContextCompat.getColor(this@TxAccelerateActivity, R.color.c_f43636))
            text = message
        }
    }

    /**
     * Codes 13003, 13006 and 13007 become inline errors under the field; any other code clears
     * that line and shows the server message as a toast.
     */
    private fun displayOtherResult(code: Int, message: String?) {
        when (code) {
            13003 -> showTxError(getString(R.string.tx_transaction_id_not_exists))
            13006 -> showTxError(getString(R.string.tx_transaction_id_had_in_blockchain))
            13007 -> showTxError(getString(R.string.tx_transaction_id_has_accelerated))
            else -> {
                binding.txAccelerateError.text = ""
                toast(message)
            }
        }
    }

    // already accelerated: "see" opens the web page (free) or the detail page (paid)
    private fun displayTxDetail(code: Int, url: String?, isFree: Boolean) {
        // Both callers pass 13004, so the prefix is the free-acceleration tip; any other code
        // would leave it empty and make the first span zero-length.
        val firstRowText = if (code == 13004) getString(R.string.tx_use_free_acc_tip) else ""
        // For a 20-character tip the spans are orange over 0..20 and blue plus clickable from 20
        // to the end, so only the trailing "see" text reacts to taps.
        val builder = SpannableStringBuilder(firstRowText + getString(R.string.see))
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_ff5635)),
            0, firstRowText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_2f80ed)),
            firstRowText.length,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (ClickUtils.isFastClick(widget)) {
                    return
                }
                // Reads the field at tap time and does nothing if it is empty.
                val txid = binding.etTxId.text.toString().trim()
                if (txid.isEmpty()) {
                    return
                }
                // A non-empty server url wins; otherwise the detail URL template is filled with
                // the id. Only the free branch opens it; the paid branch opens the detail screen
                // by id.
                val formatUrl = if (url?.isNotEmpty() == true) {
                    url
                } else {
                    LinkInfo.URL_BTC_ACCELERATE_DETAIL.format(txid)
                }
                if (isFree) {
                    WebActivity.forward2Web(this@TxAccelerateActivity, formatUrl)
                } else {
                    AccelerateDetailActivity.forward2AccelerateDetail(txid)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, firstRowText.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed background.
        binding.txAccelerateError.apply {
            text = builder
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(this@TxAccelerateActivity, android.R.color.transparent)
        }
    }
}

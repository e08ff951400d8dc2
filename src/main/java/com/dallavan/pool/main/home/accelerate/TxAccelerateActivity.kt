/*
 * Runs the transaction-acceleration screen, where a signed-in user enters a transaction id and
 * asks for either free or paid acceleration. Free requests first pass the base class's
 * verification step, whose result arrives in onGeetestResult and is posted by accelerateFee; paid
 * requests first reload user info through twoFACheck and then go to submit4Pay. Both network
 * callbacks share one error line, txAccelerateError: displayOtherResult writes red messages there,
 * displayTxDetail writes a clickable "see" link there, and the input's text watcher clears it
 * whenever the id is edited. The remaining and total counts come from AccelerateViewModel's flow
 * and are reloaded after a free success, on retry, and when a Pay4AccelerateSuccessEvent arrives
 * over EventBus.
 */
package com.dallavan.pool.main.home.accelerate

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.didi.drouter.annotation.Router
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseWithGeetestActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityTradeAccelerateBinding
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.accelerate.AccelerateFreeResult
import com.dallavan.pool.model.accelerate.Pay4Accelerate
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.dallavan.pool.router.RouteBuilder

/**
 * The router path is the same PATH constant that forward2Accelerate navigates to, so the two must
 * stay equal.
 */
@Router(path = PATH)
class TxAccelerateActivity : BaseWithGeetestActivity<ActivityTradeAccelerateBinding>() {

    /**
     * Kept in a field so that onDestroy can remove the exact watcher instance that initViews
     * added.
     */
    private var etTxIdTextWatcher: TextWatcher? = null

    // 创建 ViewModel 并注册到页面的 ViewModel 列表
    private val viewModel by lazy {
        // The base class's view-model list may still be null at first access, so it is created
        // here before the new model is added.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // Because this block is lazy, the model is built, passed to registerObs and stored only
        // once, on its first use in initDatas.
        val vm by viewModels<AccelerateViewModel>()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    companion object {
        const val PATH = "/home/accelerate/TxAccelerateActivity"
        /**
         * Opens this screen by route path alone, with no extras, so no context is needed.
         */
        fun forward2Accelerate() {
            RouteBuilder.build(PATH).navigate()
        }
    }

    override fun initViews() {
        // This registration is matched by the unregister call in onDestroy, which keeps
        // onAccelerateSuccess from reaching a destroyed screen.
        EventBus.getDefault().register(this)
        handleClickListener()
        etTxIdTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit, including the programmatic setText("") after a success, clears the error
            // line, so a stale message or "see" link never stays next to a different id.
            override fun afterTextChanged(s: Editable?) {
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

    override fun initDatas() {
        showProgress()
        // Each value emitted by the flow overwrites both count labels, so a later fetch simply
        // replaces the earlier numbers.
        collectLatestLifecycleFlow(viewModel.txAccelerateFreeBeanFlow) {
            binding.txRemainCount4Free.text = it.restNum
            binding.txTotalAccelerateCount.text = it.totalNum
        }

        // The progress indicator shown just above has no matching hide call in this file.
        viewModel.fetchTxAcceleratorFree()
        try {
            // Both pre-draw listeners write these shared locals, so whichever one fires once both
            // heights are known can trigger the resize.
            var freeH = 0
            var totalH = 0
            binding.txFreeNumPerHourTitle.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        freeH = binding.txFreeNumPerHourTitle.measuredHeight
                        totalH = binding.txTotalNumTitle.measuredHeight
                        // A listener removes itself only when its own title has a nonzero height;
                        // until then it keeps firing on every pre-draw pass, and returning true
                        // lets each frame draw normally.
                        if (freeH != 0) {
                            binding.txFreeNumPerHourTitle.viewTreeObserver.removeOnPreDrawListener(
                                this
                            )
                        }
                        // The resize waits until both heights are measured; for example, with
                        // freeH = 60 and totalH = 40, resetTitleH gives the total title a fixed
                        // height of 60.
                        if (freeH != 0 && totalH != 0) {
                            "title1".logD("freeH = $freeH | totalH = $totalH")
                            resetTitleH(freeH, totalH)
                        }
                        return true
                    }
                })

            binding.txTotalNumTitle.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        freeH = binding.txFreeNumPerHourTitle.measuredHeight
                        totalH = binding.txTotalNumTitle.measuredHeight
                        if (totalH != 0) {
                            binding.txTotalNumTitle.viewTreeObserver.removeOnPreDrawListener(this)
                        }
                        if (freeH != 0 && totalH != 0) {
                            Logger.d("title1", "freeH = $freeH", "totalH = $totalH")
                            resetTitleH(freeH, totalH)
                        }
                        return true
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread, so the input and the view can be touched directly; the input
     * is cleared and the counts are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccelerateSuccess(pay4AccelerateSuccessEvent: Pay4AccelerateSuccessEvent) {
        binding.etTxId.setText("")
        viewModel.fetchTxAcceleratorFree()
    }

    override fun onDestroy() {
        // The watcher is detached and the EventBus subscription is dropped before the base class
        // tears down.
        binding.etTxId.removeTextChangedListener(etTxIdTextWatcher)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 动态调整两个title的高度
     */
    private fun resetTitleH(freeH: Int, totalH: Int) {
        // Only the shorter title gets an explicit height matching the taller one, and equal
        // heights change nothing; both casts require the titles to sit in a LinearLayout.
        if (freeH == totalH) {
            return
        }
        val higher = Math.max(freeH, totalH)
        if (freeH > totalH) {
            val params = binding.txTotalNumTitle.layoutParams as LinearLayout.LayoutParams
            params.height = higher
            binding.txTotalNumTitle.layoutParams = params
        } else {
            val params = binding.txFreeNumPerHourTitle.layoutParams as LinearLayout.LayoutParams
            params.height = higher
            binding.txFreeNumPerHourTitle.layoutParams = params
        }
    }

    /**
     * Reads the input again at this point rather than using a saved id, so the id sent is whatever
     * the field holds when verification finishes.
     */
    override fun onGeetestResult(tag: Int, geetest: String?) {
        accelerateFee(binding.etTxId.text.toString().trim(), geetest)
    }

    /**
     * A retry reloads only the free-acceleration counts.
     */
    override fun onRetryLoadData() {
        showProgress()
        viewModel.fetchTxAcceleratorFree()
    }

    override fun onRightImageClick() {
        // Opening the records screen is skipped while the base class's IS_ATTACHED_TO_WINDOW flag
        // is false.
        if (!IS_ATTACHED_TO_WINDOW) {
            return
        }
        AccelerateRecordsActivity.jump()
    }

    override fun isNeedGeetest(): Boolean {
        return true
    }

    override fun getImageRightIconId(): Int {
        return R.mipmap.trade_acc_icon_t
    }

    override fun getTitleId(): Int {
        return R.string.tx_accelerate_title
    }

    /**
     * Both buttons check in the same order: fast-click filter, hide the keyboard, redirect to
     * login if signed out, then reject an empty trimmed id with a red message.
     */
    private fun handleClickListener() {
        binding.txFree.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            KeyBoardUtils.closeKeyBoard(binding.etTxId, this)
            if (!UserInfoManager.isLogin(AppModule.provideContext())) {
                LoginActivity.forward2Login(this)
                return@setOnClickListener
            }
            if (binding.etTxId.text.toString().trim().isEmpty()) {
                binding.txAccelerateError.apply {
                    setTextColor(ContextCompat.getColor(this@TxAccelerateActivity, R.color.c_f43636))
                    text = getString(R.string.tx_accelerate_empty)
                }
                return@setOnClickListener
            }
            binding.txAccelerateError.text = ""
            // The free path does not keep the id here; the request is sent only once verification
            // calls onGeetestResult.
            startGeetest()
        }

        binding.txPay.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            KeyBoardUtils.closeKeyBoard(binding.etTxId, this)
            if (!UserInfoManager.isLogin(AppModule.provideContext())) {
                LoginActivity.forward2Login(this)
                return@setOnClickListener
            }
            val txid = binding.etTxId.text.toString().trim()
            if (txid.isEmpty()) {
                binding.txAccelerateError.apply {
                    setTextColor(ContextCompat.getColor(this@TxAccelerateActivity, R.color.c_f43636))
                    text = getString(R.string.tx_accelerate_empty)
                }
                return@setOnClickListener
            }
            binding.txAccelerateError.text = ""
            // The paid path captures the trimmed id now, so later edits do not change what
            // submit4Pay sends.
            twoFACheck { submit4Pay(txid) }
        }
    }

    /**
     * On code 0 the user info is saved when present and block runs with the progress dialog still
     * open. Any other code, or a transport error, closes the dialog and shows a toast, and block
     * does not run.
     */
    private fun getUserInfo(block: () -> Unit) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getUserInfo()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(result: HttpResult<LoginData>) {
                    if (result.code == 0) {
                        val loginData = result.data
                        if (loginData != null) {
                            UserInfoManager.saveUserInfo(loginData)
                        }
                        block()
                    } else {
                        dismissProgressDialog()
                        toast(result.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }
            })
    }

    /**
     * Fresh user info is loaded before isHasTwoFA is read, so the check uses current server state;
     * without 2FA the dialog is closed and the binding dialog is shown instead of running block.
     */
    private fun twoFACheck(block: () -> Unit) {
        showProgressDialog(false)
        getUserInfo {
            if (!UserInfoManager.isHasTwoFA()) {
                dismissProgressDialog()
                showBind2fa()
            } else {
                block()
            }
        }
    }

    private fun showBind2fa() {
        val bindingFragment = Bind2FADialogFragment.newInstance()
        bindingFragment.show(supportFragmentManager)
    }

    // 使用交易加速
    private fun accelerateFee(txid: String?, geetest: String?) {
        // The body carries only the id, and the verification result goes as a separate argument.
        val jsonObject = JsonObject()
        jsonObject.addProperty("txid", txid)

        HttpRequestManager.createApi(PoolApi::class.java)
            .txAccelerateFree(geetest, jsonObject)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<AccelerateFreeResult>>(this) {
                override fun onSuccess(t: HttpResult<AccelerateFreeResult>) {
                    // The dialog is closed before the result code is checked, so every branch
                    // starts with it dismissed.
                    dismissProgressDialog()
                    val code = t.code
                    when (code) {
                        // 0 成功 使用免费加速
                        0 -> {
                            toast(getString(R.string.txAcceleration_submit_success))
                            binding.etTxId.setText("")
                            viewModel.fetchTxAcceleratorFree()
                        }
                        // 4001 图形验证
                        4001 -> {
                            // Code 4001 starts verification again, and its result loops back
                            // through onGeetestResult into this method.
                            startGeetest()
                        }
                        13004 -> {
                            val data = t.data
                            // Code 13004 shows the "see" link, with isFree taken from the response
                            // data.
                            displayTxDetail(code, data.tx_url, 0, data.is_free)
                        }
                        else -> {
                            displayOtherResult(t.code, t.message)
                        }
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    // Transport errors only show a toast, so the input and the error line stay as
                    // they were.
                    toast(responseThrowable.message)
                    dismissProgressDialog()
                }
            })
    }

    // 使用付费加速
    private fun submit4Pay(txid: String?) {
        // The paid request carries the id as a plain argument and no verification result.
        HttpRequestManager.createApi(PoolApi::class.java)
            .pay4Accelerate(txid)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<Pay4Accelerate>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<Pay4Accelerate>) {
                    dismissProgressDialog()
                    val code = t.code
                    when (code) {
                        // 0 成功
                        0 -> {
                            // On success the payment screen opens with the same id that was
                            // submitted.
                            Pay4AccelerateActivity.forward2Pay4Accelerate(this@TxAccelerateActivity, txid)
                        }
                        13004 -> {
                            val data = t.data
                            displayTxDetail(code, data.tx_url, 1, data.is_free)
                        }
                        else -> {
                            displayOtherResult(t.code, t.message)
                        }
                    }
                }
            })
    }

    private fun displayOtherResult(code: Int, message: String?) {
        // Three codes show a fixed red message in the error line; any other code clears that line
        // and shows the server message as a toast instead.
        when (code) {
            // 13003 交易 ID 不存在
            13003 -> {
                binding.txAccelerateError.apply {
                    setTextColor(ContextCompat.getColor(this@TxAccelerateActivity, R.color.c_f43636))
                    text = getString(R.string.tx_transaction_id_not_exists)
                }
            }
            // 13006 交易 ID 已经上链
            13006 -> {
                binding.txAccelerateError.apply {
                    setTextColor(ContextCompat.getColor(this@TxAccelerateActivity, R.color.c_f43636))
                    text = getString(R.string.tx_transaction_id_had_in_blockchain)
                }
            }
            13007 -> { // 交易 ID 已加速
                binding.txAccelerateError.apply {
                    setTextColor(ContextCompat.getColor(this@TxAccelerateActivity, R.color.c_f43636))
                    text = getString(R.string.tx_transaction_id_has_accelerated)
                }
            }
            else -> {
                binding.txAccelerateError.text = ""
                toast(message)
            }
        }
    }

    // 已经加速了 需要用户操作, 点击 查看 进入不同的页面, 免费进入web页, 付费进入详情
    private fun displayTxDetail(code: Int, url: String?, operate: Int, isFree: Boolean) {
        var firstRowText = ""
        // Only code 13004 gets the tip prefix; for any other code firstRowText stays empty, so the
        // whole text is the link.
        val sb: CharSequence = if (code == 13004) {
            firstRowText = getString(R.string.tx_use_free_acc_tip)
            firstRowText + getString(R.string.see)
        } else {
            firstRowText + getString(R.string.see)
        }
        val builder = SpannableStringBuilder(sb)
        // The tip and the link get separate colors, and the clickable span covers the same range
        // as the link color, from the end of the tip to the end of the text.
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
                    return  // 防连点
                }
                // The id is read from the input at click time; if the field is empty, the click
                // does nothing.
                val txid = binding.etTxId.text.toString().trim()
                if (txid.isEmpty()) {
                    return
                }
                // A non-empty url from the server is used as is; otherwise a default address is
                // built by putting the id into the %1$s placeholder.
                val formatUrl = if (url?.isNotEmpty() == true) {
                    url
                } else {
                    "https://explorer.coinex.com/btc/tx/%1\$s".format(txid)
                }

                // Free accelerations open the web page, and paid ones open the detail screen using
                // only the id.
                if (isFree) {
                    WebActivity.forward2Web(this@TxAccelerateActivity, formatUrl)
                } else {
                    AccelerateDetailActivity.forward2AccelerateDetail(txid)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Turns off the default underline of clickable text, so the link is marked only by
                // its blue color.
                ds.isUnderlineText = false //去掉下划线
            }
        }, firstRowText.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.txAccelerateError.apply {
            text = builder
            // The ClickableSpan needs LinkMovementMethod to receive taps, and the transparent
            // highlight hides the background that would otherwise flash on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(this@TxAccelerateActivity, android.R.color.transparent)
        }
    }
}

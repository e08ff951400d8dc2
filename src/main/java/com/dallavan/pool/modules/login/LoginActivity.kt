/*
 * Runs the sign-in screen: it fills the account field from an intent prefill or from remembered
 * accounts, checks the account and password, runs the Geetest check, and sends the credentials
 * through SignInViewModel. The login click calls checkInput and then startGeetest; onGeetestResult
 * calls login, and the answer comes back through the signInResult flow to onSignInResult. A
 * success saves the user, then routes by targetPath or by the login_business extra read in
 * dealIntent or onNewIntent. The companion helpers build the launch intents, and all but
 * getAddAccountIntent log the current user out first.
 */
package com.dallavan.pool.modules.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.LoginChange
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseWithGeetestActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityLoginBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.model.LoginBody
import com.dallavan.pool.modules.login.register.RegisterActivity
import com.dallavan.pool.modules.mine.safecenter.login.pwd.ResetLoginPwdActivity
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.modules.web.WebLoginRefresh
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.router.URIJumpUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.MyTextWatcher
import kotlinx.coroutines.launch

/**
 * The route path matches PATH in the companion, so forward2LoginByRoute opens this same screen.
 */
@Router(path = "/login/LoginActivity")
class LoginActivity : BaseWithGeetestActivity<ActivityLoginBinding>() {
    private val viewModel by viewModels<SignInViewModel>()

    private var mIsAddAccount = false
    /**
     * Chooses where saveUserInfo goes after a successful login; the values handled are main,
     * for_result, web, bridge and back, and any other value leaves the screen open.
     */
    private var mLoginBusiness = "back"
    private var mUnlockBusiness: String? = null
    private var mOriginUserId: String? = null
    /**
     * Used only by the web and bridge branches of saveUserInfo; an empty string means there is no
     * page to return to.
     */
    private var mUrl: String = ""

    /**
     * When non-empty, it takes priority over mLoginBusiness: saveUserInfo opens this route and
     * closes instead of running the business switch.
     */
    var targetPath: String? = ""

    private var mPrefillAccount = ""
    private var textWatcher: TextWatcher? = null
    private var mPopAdapter: ArrayAdapter<String>? = null
    /**
     * Posted from the focus listener so the dropdown opens after the focus change is handled;
     * onDetachedFromWindow removes it if it is still pending.
     */
    private val mRunnable = Runnable {
        binding.etAccount.showDropDown()
    }

    override fun isNeedLock(): Boolean = false

    override fun isNeedGeetest(): Boolean = true

    override fun dealIntent() {
        super.dealIntent()
        // `it` and `intent` are the same object here; missing extras fall back to back, empty
        // strings, null ids and false for add-account.
        intent?.let {
            mLoginBusiness = it.getStringExtra("login_business") ?: "back"
            mUnlockBusiness = intent.getStringExtra("business")
            mOriginUserId = intent.getStringExtra("userId")
            mUrl = intent.getStringExtra("url") ?: ""
            targetPath = intent.getStringExtra("targetPath") ?: ""

            mPrefillAccount = it.getStringExtra(EXTRA_PREFILL_ACCOUNT) ?: ""
            mIsAddAccount = intent.getBooleanExtra(EXTRA_ADD_ACCOUNT, false)
        }
    }

    override fun initDatas() {
        // The collector is registered before requestDatas so that no sign-in result can arrive
        // before the screen is listening.
        collectLatestLifecycleFlow(viewModel.signInResult) { onSignInResult(it) }
        requestDatas()
    }

    override fun initImmersionBar() {
        val bar = ImmersionBar.with(this, false)
        bar.titleBar(R.id.view_bar, false)
        // Dark status-bar icons are used only in day mode so they stay readable on a light bar.
        if (!isNightMode()) {
            bar.statusBarDarkFont(true, 0.2f)
        }
        bar.init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            finish()
        }
        binding.viewCommonTitleBar.tvBarTitle.isVisible = false

        registerListener()
    }

    private fun checkInputNotEmpty(account: String, pwd: String) {
        // Compares the raw text, so an account of only spaces still enables the button; checkInput
        // trims it later and rejects it.
        binding.txLogin.isEnabled = account.isNotEmpty() && pwd.isNotEmpty()
    }

    private fun setInputAccount(text: String?) {
        if (text.isNullOrEmpty()) {
            binding.etAccount.setText(text)
            return
        }
        binding.etAccount.setText(text)
        // The cursor is moved after a post so that setText has been applied; the equality check
        // skips the move if the text changed in the meantime.
        binding.etAccount.post {
            if (binding.etAccount.text.toString() == text) {
                binding.etAccount.setSelection(text.length)
            }
        }
    }

    private fun requestDatas() {
        // Account choice, traced: a prefill "x" is always kept; with no prefill, the last
        // logged-in account is used, then the first saved one. In add-account mode with no
        // prefill, the field is cleared and the saved-list fallback is skipped, so it stays empty.
        var account = mPrefillAccount
        if (account.isEmpty()) {
            LoginedAccountUtil.getLastLoginedAccount(this)?.let {
                account = it
            }
        }
        if (mIsAddAccount && mPrefillAccount.isEmpty()) {
            account = ""
        }
        if (account.isNullOrEmpty() && !mIsAddAccount) {
            val list = LoginedAccountUtil.getLoginedAccounts(applicationContext)
            if (list.isNotEmpty()) {
                account = list[0]
            }
        }
        setInputAccount(account)
        initAccountList()

        // The clear icon is shown only when the field has text and focus, the same rule the focus
        // listener and the text watcher apply.
        binding.imageDelete.visibility =
            if (binding.etAccount.text.toString().isNotEmpty() && binding.etAccount.hasFocus()) View.VISIBLE else View.GONE
    }

    override fun onBackClick() {
        KeyBoardUtils.closeKeyBoard(currentFocus, AppModule.provideContext())
        // The watcher is detached before the base back handling, so text cleared on the way out
        // does not trigger its visibility and button updates.
        binding.etAccount.removeTextChangedListener(textWatcher)
        super.onBackClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.etAccount.removeCallbacks(mRunnable)
    }

    private fun initAccountList() {
        // Picking a remembered account clears the password so that a password typed for another
        // account is not sent with it.
        binding.etAccount.setOnItemClickListener { _, _, _, _ ->
            binding.inputPwd.setInputContent(null)
        }
        val list = LoginedAccountUtil.getLoginedAccounts(this)
        mPopAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list)
        binding.etAccount.setAdapter(mPopAdapter)
        binding.etAccount.setOnFocusChangeListener { _, hasFocus ->
            if (IS_ATTACHED_TO_WINDOW && hasFocus && mPopAdapter != null && !list.isNullOrEmpty() && list.size > 0) {
                binding.etAccount.post(mRunnable)
            }
            binding.imageDelete.visibility =
                if (binding.etAccount.text.toString().isNotEmpty() && hasFocus) View.VISIBLE else View.GONE
        }
    }

    private fun handleLock(data: LoginData?) {
        // The leave time is stamped before the id check, so this step runs for every login. After
        // that, the method returns if the id is empty or differs from the userId extra.
        UnlockUtil.setLeaveTime(AppModule.provideContext())
        val userId: String = data?.id ?: ""
        if (userId.isEmpty() || userId != mOriginUserId) return
        if (mUnlockBusiness == "unlock") {
            UnlockUtil.setLeaveTime(AppModule.provideContext())
        }
    }

    private fun registerListener() {
        // Runs for the lifetime of the screen; every LoginChange emitted by UserInfoManager
        // reaches onLoginChanged.
        lifecycleScope.launch {
            UserInfoManager.loginChanges.collect { onLoginChanged(it) }
        }
        binding.txRegister.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            RegisterActivity.forward2Register(this)
        }
        binding.txForgetPassword.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            ResetLoginPwdActivity.forward2ResetLoginPwd(this)
        }
        binding.txLogin.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            val account = getInputAccount()
            val pwd = binding.inputPwd.getInputContent()
            // Geetest starts only after local validation passes; the request itself is sent later
            // from onGeetestResult.
            if (checkInput(account, pwd)) {
                startGeetest()
            }
        }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable gives null != 0, which is true, so a null value counts as
                // non-empty for the icon.
                binding.imageDelete.visibility =
                    if (s?.length != 0 && binding.etAccount.hasFocus()) View.VISIBLE else View.GONE

                // Any edit clears an earlier format error so it does not linger while the user
                // corrects the account.
                setAccountNormal()

                // The empty field uses 14sp and typed text uses 16sp, so the size changes as soon
                // as the first character is typed or the last is removed.
                if (s?.length == 0) {
                    binding.etAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                } else {
                    binding.etAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                }
                checkInputNotEmpty(s.toString(), binding.inputPwd.getInputContent())
            }
        }
        binding.etAccount.addTextChangedListener(textWatcher)

        // The password field updates the login button with the same rule as the account watcher,
        // so either field can enable it.
        binding.inputPwd.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val account = binding.etAccount.text.toString()
                val pwd = s?.toString() ?: ""
                checkInputNotEmpty(account, pwd)
            }
        })

        binding.imageDelete.setOnClickListener {
            binding.etAccount.setText(null)
        }
    }

    private fun getInputAccount(): String {
        // Trimmed, so the value validated and sent never has leading or trailing spaces, while the
        // button check uses the raw text.
        return binding.etAccount.text.trim().toString()
    }

    private fun checkInput(account: String?, pwd: String?): Boolean {
        // Order matters: an empty account shows a toast, a malformed one shows the inline error,
        // and only then is the password checked. For example, account "abc" with an empty password
        // shows only the account error.
        if (account.isNullOrEmpty()) {
            toast(getString(R.string.tip_enter_account))
            return false
        }

        if (!RegexUtil.isEmailAddress(account) && !RegexUtil.isPhoneNumber(account)) {
            val title = getString(R.string.tx_login_account_error)
            setAccountError(title)
            return false
        }
        setAccountNormal()

        if (pwd.isNullOrEmpty()) {
            toast(getString(R.string.tip_enter_password))
            return false
        }
        return true
    }

    private fun setAccountError(error: String) {
        binding.txAccountError.text = error
        with(binding.txAccountError) {
            text = error
            visibility = View.VISIBLE
        }
        binding.clAccountInputContainer.setBackgroundResource(R.drawable.shape_login_input_background_error)
    }

    private fun setAccountNormal() {
        with(binding.txAccountError) {
            text = null
            visibility = View.GONE
        }

        binding.clAccountInputContainer.setBackgroundResource(R.drawable.shape_login_input_background)
    }

    /**
     * On LoggedIn the screen closes, and in for_result mode it first sets success=true as the
     * result; LoggedOut changes nothing.
     */
    fun onLoginChanged(change: LoginChange) {
        when (change) {
            is LoginChange.LoggedIn -> {
                if (mLoginBusiness == "for_result") {
                    val returnIntent = Intent()
                    returnIntent.putExtra("success", true)
                    setResult(RESULT_OK, returnIntent)
                }
                finish()
            }
            is LoginChange.LoggedOut -> {
                // do nothing
            }
        }
    }

    private fun onSignInResult(result: Result<NetResponse<LoginData?>>) {
        // Closes the dialog opened by login on every outcome, including failures and the non-zero
        // codes.
        dismissProgressDialog()
        result.onSuccess {
            when (it.code) {
                0 -> {
                    saveUserInfo(it.data as LoginData?)
                }
                // a further verification step is required
                3001 -> {
                    (it.data as LoginData?)?.let { verifyData ->
                        val account = binding.etAccount.text.toString().trim()
                        // Passes the token and all of this screen's routing state, so the
                        // verification screen can finish the same flow this screen would have run.
                        LoginVerifyActivity.forward2LoginVerify(
                            this,
                            verifyData.token,
                            account,
                            mUnlockBusiness,
                            mOriginUserId,
                            verifyData,
                            mLoginBusiness,
                            targetPath,
                            mUrl,
                            mIsAddAccount
                        )
                    }
                }
                // the Geetest check has to be run again
                4001 -> startGeetest()
                else -> toast(it.message)
            }
        }
        // A transport failure shows the exception message as a toast, and the inputs keep their
        // contents.
        result.onFailure { toast(it.message) }
    }

    override fun onGeetestResult(code: Int, geetestValidate: String?) {
        // The inputs are read again here, at the moment the check finishes, not at the moment of
        // the click; the code parameter is not used.
        login(getInputAccount(), binding.inputPwd.getInputContent(), geetestValidate)
    }

    private fun login(account: String, pwd: String, geetest: String?) {
        // Paired with dismissProgressDialog at the start of onSignInResult.
        showProgressDialog(false)
        viewModel.signIn(geetest, LoginBody(account, pwd))
    }

    fun saveUserInfo(loginData: LoginData?) {
        // Order: the user is stored, the trimmed account is remembered for the dropdown, login
        // observers are notified, the lock time is handled, and only then does routing happen. In
        // add-account mode the success toast is skipped.
        UserInfoManager.saveUserInfo(loginData, false)
        val account = binding.etAccount.text.toString()
        LoginedAccountUtil.saveLoginedAccount(this, account.trim())
        UserInfoManager.notifyLoggedIn()
        handleLock(loginData)
        if (!mIsAddAccount) {
            toast(getString(R.string.tip_login_success))
        }
        // With null data, saving and notifying still happen, but the method returns before
        // routing, so the screen is not closed here.
        loginData ?: return
        // An empty account name sends the user to SetAccountActivity, and this screen is not
        // finished on that path.
        if (TextUtils.isEmpty(loginData.account)) {
            SetAccountActivity.forward2SetAccount("0")
        } else {

            if (targetPath.isNullOrEmpty()) {
                logD("login_business = ${mLoginBusiness}")
                when (mLoginBusiness) {
                    "main" -> MainActivity.forward2Main(this)
                    "for_result" -> {
                        val returnIntent = Intent()
                        returnIntent.putExtra("success", true)
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    }
                    "web" -> {
                        if (mUrl.isEmpty()) {
                            AuthRepository.get().notifyWebLoginFinished(WebLoginRefresh())
                            finish()
                        } else {
                            // Only a pool URI with a callback is followed. An http or https
                            // callback reloads the web view at that address; a callback that is
                            // itself a pool URI marks the web flow finished and opens it; anything
                            // else just refreshes.
                            val uri = mUrl.toUri()
                            if (URIJumpUtil.isPoolURI(uri.scheme.orEmpty(), uri.host.orEmpty())) {
                                val callback: String = uri.getQueryParameter("callback").orEmpty()
                                val callbackUri = callback.toUri()
                                if (callback.startsWith("http://") || callback.startsWith("https://")) {
                                    AuthRepository.get()
                                        .notifyWebLoginFinished(WebLoginRefresh(url = callback))
                                    finish()
                                } else if (
                                    URIJumpUtil.isPoolURI(
                                        callbackUri.scheme.orEmpty(),
                                        callbackUri.host.orEmpty(),
                                    )
                                ) {
                                    AuthRepository.get().notifyWebLoginFinished(
                                        WebLoginRefresh(isFinish = true, poolUrl = callback)
                                    )
                                    URIJumpUtil.jump4Uri(this, callback, true)
                                    finish()
                                } else {
                                    AuthRepository.get().notifyWebLoginFinished(WebLoginRefresh())
                                    finish()
                                }
                            } else {
                                AuthRepository.get().notifyWebLoginFinished(WebLoginRefresh())
                                finish()
                            }
                        }
                    }
                    "bridge" -> if (mUrl.isEmpty()) {
                        finish()
                    } else {
                        URIJumpUtil.jump4Uri(this, mUrl)
                        finish()
                    }
                    "back" -> finish()
                }
            } else {
                // orEmpty only satisfies the nullable type, since this branch runs only when
                // targetPath is non-empty.
                RouteBuilder.build(targetPath.orEmpty())
                    .start(this)
                finish()
            }

        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        // A reused instance refreshes the fields: the last or first saved account is prefilled and
        // the password cleared. The prefill and the add-account flag are not re-read, so their
        // values from the first launch remain.
        super.onNewIntent(intent)
        var account = LoginedAccountUtil.getLastLoginedAccount(this)
        if (account.isNullOrEmpty()) {
            LoginedAccountUtil.getLoginedAccounts(applicationContext).takeIf { it.isNotEmpty() }
                ?.let { list -> account = list[0] }
        }
        setInputAccount(account)
        binding.inputPwd.setInputContent(null)

        // Same defaults as dealIntent: a missing business becomes back, and a missing url or
        // targetPath becomes an empty string.
        val business = intent.getStringExtra("login_business")
        mLoginBusiness = business ?: "back"
        mUnlockBusiness = intent.getStringExtra("business")
        mOriginUserId = intent.getStringExtra("userId")
        mUrl = intent.getStringExtra("url") ?: ""
        targetPath = intent.getStringExtra("targetPath") ?: ""
    }

    companion object {
        private const val EXTRA_ADD_ACCOUNT = "add_account"
        private const val EXTRA_PREFILL_ACCOUNT = "prefill_account"

        private const val PATH = "/login/LoginActivity"
        /**
         * Logs out, then opens this screen with CLEAR_TOP. From a non-Activity context the flags
         * are replaced with CLEAR_TOP plus NEW_TASK, because Android needs NEW_TASK to start an
         * activity outside an activity task.
         */
        fun forward2Login(context: Context) {
            UserInfoManager.logout()
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Logs out and opens the screen through the router, passing the caller's bundle plus
         * targetPath, so a successful login continues to that route.
         */
        fun forward2LoginByRoute(context: Context, bundle: Bundle, targetPath: String) {
            UserInfoManager.logout()
            RouteBuilder.build(PATH)
                .withBundle(bundle)
                .putExtra("targetPath", targetPath)
                .start(context)
        }

        /**
         * Does not log out, so the current user stays signed in while another account is added;
         * the caller starts it for a result and gets success=true back.
         */
        fun getAddAccountIntent(context: Context, account: String = ""): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra("login_business", "for_result")
                putExtra(EXTRA_PREFILL_ACCOUNT, account)
                putExtra(EXTRA_ADD_ACCOUNT, true)
            }
        }

        /**
         * Logs out and returns the intent without starting it, so the caller can launch it for a
         * result; the flags follow the same rule as forward2Login.
         */
        fun getLoginIntent(context: Context): Intent {
            UserInfoManager.logout()
            return Intent(context, LoginActivity::class.java).apply {
                putExtra("login_business", "for_result")
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
        }


        /**
         * 登录账号
         */
        fun forward2Login(context: Context, business: String = "back", url: String = "") {
            // The business and url extras become mLoginBusiness and mUrl, which decide the route
            // in saveUserInfo; the defaults, back and an empty url, just close the screen after
            // login.
            UserInfoManager.logout()
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("login_business", business)
                putExtra("url", url)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (context !is Activity) {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            context.startActivity(intent)
        }
    }
}

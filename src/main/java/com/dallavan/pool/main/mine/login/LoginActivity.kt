/*
 * Shows the login screen and runs the sign-in flow. Callers enter through the companion helpers,
 * which clear the current user and post a logout status event. They then open this screen with
 * extras that handleIntent or onNewIntent copy into the login_business, business, userId, url and
 * targetPath fields. The account box is prefilled from saved accounts and offers them as a
 * drop-down, while watchers enable the login button only when both fields have text. Pressing
 * login validates input and starts the Geetest step, whose result sends the loginV2 request; on
 * success saveUserInfo stores the user, then targetPath, or else login_business, picks the next
 * screen.
 */
package com.dallavan.pool.main.mine.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.URIJumpUtil
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.RefreshEvent
import com.dallavan.pool.databinding.ActivityLoginBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.register.RegisterActivity
import com.dallavan.pool.main.mine.safecenter.lock.UnlockUtil
import com.dallavan.pool.main.mine.safecenter.login.pwd.ResetLoginPwdActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.login.LoginBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.MyTextWatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.HasBeenRegisteredEvent
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.event.UserStatusEvent

@Router(path = LoginActivity.PATH)
class LoginActivity : BaseViewBindingActivity<ActivityLoginBinding>() {

    /**
     * Chooses where saveUserInfo navigates after login; "back" is the default here and when the
     * extra is absent, and that branch simply finishes.
     */
    private var mLoginBusiness: String = "back"
    /**
     * Read from the "business" extra; handleLock compares it with "unlock".
     */
    private var mUnlockBusiness: String? = null
    /**
     * Read from the "userId" extra; handleLock only goes on when the logged-in id equals it.
     */
    private var mOriginUserId: String? = null

    /**
     * Route to open after a successful login; when non-empty it takes priority over
     * mLoginBusiness.
     */
    var targetPath: String? = ""
    /**
     * Callback address for the "bridge" and "web" branches of saveUserInfo; an empty string means
     * there is none.
     */
    private var mUrl = ""

    /**
     * Kept so onBackClick can detach the account watcher.
     */
    private var textWatcher: TextWatcher? = null
    private var mPopAdapter: ArrayAdapter<String?>? = null

    /**
     * Posted to the account field so the drop-down opens after the focus change is handled;
     * onDetachedFromWindow removes any pending post.
     */
    private val mRunnable = Runnable { binding.etAccount.showDropDown() } // 显示所有条目

    companion object {
        private const val PATH = "/login/LoginActivity"

        /**
         * Reads the id before clearing user info, so UserStatusEvent(1) can carry the id of the
         * user being logged out; with no logged-in user the id-less event is posted. For a
         * non-Activity context the flags are assigned rather than added, so they become exactly
         * CLEAR_TOP plus NEW_TASK.
         */
        fun forward2Login(context: Context, business: String = "back", url: String = "") {
            val id = if (UserInfoManager.isLogin(AppModule.provideContext())) UserInfoManager.getId() else ""
            UserInfoManager.clearUserInfo(AppModule.provideContext())
            EventBus.getDefault().post(if (id.isNullOrEmpty()) UserStatusEvent(1) else UserStatusEvent(1, id))
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("login_business", business)
            intent.putExtra("url", url)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Same logout-then-open sequence without extras, so handleIntent falls back to "back" and
         * an empty url.
         */
        fun forward2Login(context: Context) {
            val id = if (UserInfoManager.isLogin(AppModule.provideContext())) UserInfoManager.getId() else ""
            UserInfoManager.clearUserInfo(AppModule.provideContext())
            EventBus.getDefault().post(if (id.isNullOrEmpty()) UserStatusEvent(1) else UserStatusEvent(1, id))
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Opens through the router instead of an Intent, passing the caller's bundle plus
         * targetPath so saveUserInfo can route there after login.
         */
        fun forward2LoginByRoute(context: Context, bundle: Bundle, targetPath: String) {
            val id = if (UserInfoManager.isLogin(AppModule.provideContext())) UserInfoManager.getId() else ""
            UserInfoManager.clearUserInfo(AppModule.provideContext())
            EventBus.getDefault().post(if (id.isNullOrEmpty()) UserStatusEvent(1) else UserStatusEvent(1, id))
            RouteBuilder.create(PATH)
                .withBundle(bundle)
                .withString("targetPath", targetPath)
                .start(context)
        }
    }

    /**
     * Missing extras fall back to "back" and empty strings, so the later isEmpty checks on url and
     * targetPath see text rather than null.
     */
    override fun handleIntent(intent: Intent?) {
        intent?.let {
            mLoginBusiness = it.getStringExtra("login_business") ?: "back"
            mUnlockBusiness = it.getStringExtra("business")
            mOriginUserId = it.getStringExtra("userId")
            mUrl = it.getStringExtra("url") ?: ""
            targetPath = it.getStringExtra("targetPath") ?: ""
        }
    }

    override fun registerListener() {
        super.registerListener()
        // Subscribes this activity so onLoginSuccess and onAccountHasRegistered receive events.
        EventBus.getDefault().register(this)
        binding.txRegister.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            RegisterActivity.forward2Register(this@LoginActivity)
        }
        binding.txForgetPassword.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            ResetLoginPwdActivity.forward2ResetLoginPwd(this@LoginActivity)
        }
        // The click only validates input and starts the Geetest step; the request itself is sent
        // from onGeetestResult.
        binding.txLogin.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val account = getInputAccount()
            val pwd = binding.inputPwd.getInputContent()
            if (checkInput(account, pwd)) {
                startGeetest()
            }
        }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field has both text and focus.
                binding.imageDelete.visibility =
                    if (s?.length == 0 || !binding.etAccount.hasFocus()) View.GONE else View.VISIBLE
                // Any edit hides an inline error left by checkInput.
                setAccountNormal()
                // The empty field uses 14sp and any typed text 16sp, so the first typed character
                // switches the size.
                binding.etAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    if (s?.length == 0) 14f else 16f)
                checkInputNotEmpty(s.toString(), binding.inputPwd.getInputContent())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        binding.etAccount.addTextChangedListener(watcher)
        textWatcher = watcher
        // Password edits apply the same enable rule, using the current account text.
        binding.inputPwd.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkInputNotEmpty(binding.etAccount.text.toString(), s?.toString() ?: "")
            }
        })
        // Setting null text fires the watcher, which then hides this icon.
        binding.imageDelete.setOnClickListener { binding.etAccount.setText(null) }
    }

    override fun requestDatas() {
        super.requestDatas()
        // Prefers the last used account, otherwise the first saved one; with neither, the field
        // stays empty.
        var account = LoginedAccountUtil.getLastLoginedAccount(AppModule.provideContext())
        if (account.isNullOrEmpty()) {
            val result = LoginedAccountUtil.getLoginedAccounts(applicationContext)!!
            if (result.isNotEmpty()) {
                account = result[0]
            }
        }
        setInputAccount(account)
        initAccountList()
        // Runs after the prefill, so the icon reflects the restored text and the current focus.
        binding.imageDelete.visibility =
            if (binding.etAccount.text.toString().isEmpty() || !binding.etAccount.hasFocus()) View.GONE else View.VISIBLE
    }

    /**
     * The account is trimmed the same way saveUserInfo trims it before saving; a null geetest
     * value is passed through unchanged.
     */
    override fun onGeetestResult(tag: Int, geetest: String?) {
        login(binding.etAccount.text.toString().trim { it <= ' ' }, binding.inputPwd.getInputContent(), geetest)
    }

    override fun isNeedGeetest(): Boolean {
        return true
    }

    override fun onBackClick() {
        KeyBoardUtils.closeKeyBoard(currentFocus, AppModule.provideContext())
        // Removes the account watcher before the base back handling runs.
        binding.etAccount.removeTextChangedListener(textWatcher)
        super.onBackClick()
    }

    private fun initAccountList() {
        // Picking a saved account from the drop-down clears the password field.
        binding.etAccount.onItemClickListener =
            OnItemClickListener { _: AdapterView<*>?, _: View?, _: Int, _: Long -> binding.inputPwd.setInputContent(null) }
        // The same list is checked below to decide whether the drop-down has anything to show.
        val list = LoginedAccountUtil.getLoginedAccounts(this)
        mPopAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list)
        binding.etAccount.setAdapter(mPopAdapter)
        binding.etAccount.onFocusChangeListener =
            OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                // 已附加到窗口且获得焦点时才弹出历史帐号列表
                if (IS_ATTACHED_TO_WINDOW && hasFocus) {
                    // Posts only when at least one saved account exists; with an empty list, focus
                    // brings no drop-down.
                    if (mPopAdapter != null && list != null && list.size > 0) {
                        binding.etAccount.post(mRunnable)
                    }
                }
                // Uses hasFocus from the event, so losing focus hides the icon even when text
                // remains.
                binding.imageDelete.visibility =
                    if (binding.etAccount.text.toString().isEmpty() || !hasFocus) View.GONE else View.VISIBLE
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a drop-down request still pending from the focus handler.
        binding.etAccount.removeCallbacks(mRunnable)
    }

    /**
     * Checks in order: an empty account shows a toast, an account that is neither an email nor a
     * phone number shows the inline error, then an empty password shows a toast. A valid account
     * clears the inline error before the password is checked.
     */
    private fun checkInput(account: String, pwd: String?): Boolean {
        if (TextUtils.isEmpty(account)) {
            toast(this, getString(R.string.input_email_phone_hint))
            return false
        } else if (!RegexUtil.isEmailAddress(account) && !RegexUtil.isPhoneNumber(account)) {
            setAccountError(getString(R.string.email_phone_invalid))
            return false
        } else {
            setAccountNormal()
        }
        if (TextUtils.isEmpty(pwd)) {
            toast(this, getString(R.string.input_login_password_hint))
            return false
        }
        return true
    }

    /**
     * 获取输入的用户名，去除了前后的空格
     */
    private fun getInputAccount(): String {
        return binding.etAccount.text.toString().trim()
    }

    /**
     * Whitespace counts as text here, so "   " enables the button; checkInput then sees it trimmed
     * to empty and shows the account toast.
     */
    private fun checkInputNotEmpty(account: String, pwd: String) {
        binding.txLogin.isEnabled = account.isNotEmpty() && pwd.isNotEmpty()
    }

    /**
     * 显示错误的提示文本
     */
    private fun setAccountError(error: String) {
        binding.txAccountError.text = error
        binding.txAccountError.text = error
        binding.txAccountError.visibility = View.VISIBLE
        // The red-stroke background marks the account container; setAccountNormal restores the
        // grey one.
        binding.clAccountInputContainer.setBackgroundResource(R.drawable.bg_corner_ffdf2f1f_1px_stroke)
    }

    private fun setAccountNormal() {
        binding.txAccountError.text = null
        binding.txAccountError.visibility = View.GONE
        binding.clAccountInputContainer.setBackgroundResource(R.drawable.bg_corner_ebedf4_1px_stroke)
    }

    /**
     * 填充并激活帐号输入框
     */
    private fun setInputAccount(account: String?) {
        if (account.isNullOrEmpty()) {
            binding.etAccount.setText(account)
        } else {
            binding.etAccount.setText(account)
            binding.etAccount.setSelection(account.length)
        }
    }

    private fun login(account: String, pwd: String, respGeetest: String?) {
        // Both callbacks dismiss the progress dialog before acting on the result.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).loginV2(respGeetest, LoginBody(account, pwd))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(this, responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<LoginData>) {
                    dismissProgressDialog()
                    // Code 0 completes login; 3001 hands the returned token and data, with all
                    // routing fields, to LoginVerifyActivity; 4001 starts the Geetest step again;
                    // any other code shows the server message.
                    when (result.code) {
                        0 -> {
                            saveUserInfo(result.data)
                        }
                        3001 -> {
                            // Without data there is no token to forward, so this branch does
                            // nothing.
                            val data = result.data ?: return
                            LoginVerifyActivity.forward2LoginVerify(this@LoginActivity,
                                data.token,
                                binding.etAccount.text.toString().trim { it <= ' ' },
                                mUnlockBusiness,
                                mOriginUserId,
                                data,
                                mLoginBusiness,
                                targetPath,
                                mUrl)
                        }
                        4001 -> {
                            startGeetest()
                        }
                        else -> {
                            toast(this, result.message)
                        }
                    }
                }
            })
    }

    /**
     * Stores the user and trimmed account, posts UserStatusEvent(0) and shows the success toast
     * before routing; null data stops after these steps. While registered, this activity also
     * receives that event in onLoginSuccess, which finishes it even on branches below that do not
     * call finish.
     */
    fun saveUserInfo(data: LoginData?) {
        UserInfoManager.saveUserInfo(data, false)
        LoginedAccountUtil.saveLoginedAccount(this, binding.etAccount.text.toString().trim { it <= ' ' })
        EventBus.getDefault().post(UserStatusEvent(0))
        handleLock(data)
        toast(this@LoginActivity, getString(R.string.login_success))
        if (data == null) return

        // Returned data with an empty account goes to SetAccountActivity before any other routing.
        if (TextUtils.isEmpty(data.account)) {
            SetAccountActivity.forward2SetAccount("0")
        } else {
            // 优先处理path
            if (!targetPath.isNullOrEmpty()) {
                RouteBuilder.create(targetPath).start(this)
                finish()
                return
            }
            logD(this, "login_business = $mLoginBusiness")
            // A value other than the four handled below leads to no navigation here.
            when (mLoginBusiness) {
                "main" -> {
                    MainActivity.forward2Main(this)
                }
                "bridge" -> {
                    if (mUrl.isEmpty()) {
                        finish()
                        return
                    } else {
                        URIJumpUtil.jump4Uri(this@LoginActivity, mUrl)
                        finish()
                    }
                }
                "web" -> {
                    if (mUrl.isEmpty()) {
                        EventBus.getDefault().post(RefreshEvent())
                        finish()
                        return
                    }
                    // 解析回调地址，判断是刷新网页还是跳转应用内页面
                    val uri = Uri.parse(mUrl)
                    if (URIJumpUtil.isPoolURI(uri.scheme ?: "", uri.host ?: "")) {
                        val callback = uri.getQueryParameter("callback") ?: ""
                        val uri2 = Uri.parse(callback)
                        if (callback.startsWith("http://") || callback.startsWith("https://")) {
                            EventBus.getDefault().post(RefreshEvent(callback))
                            finish()
                            return
                        }
                        if (URIJumpUtil.isPoolURI(uri2.scheme ?: "", uri2.host ?: "")) {
                            // 应用内页面：通知关闭网页并跳转到应用内页面
                            val event = RefreshEvent()
                            event.finish = true
                            event.poolUrl = callback
                            EventBus.getDefault().post(event)
                            URIJumpUtil.jump4Uri(this@LoginActivity, callback, true)
                            finish()
                            return
                        }
                    }
                    EventBus.getDefault().post(RefreshEvent())
                    finish()
                }
                "back" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Records the leave time, then returns unless the returned id is non-empty and equals
     * mOriginUserId; only then is the "unlock" business checked.
     */
    private fun handleLock(data: LoginData?) {
        UnlockUtil.setLeaveTime(AppModule.provideContext())
        if (data?.id.isNullOrEmpty()) return
        if (data?.id != mOriginUserId) return
        if (mUnlockBusiness == "unlock") {
            UnlockUtil.setLeaveTime(AppModule.provideContext())
        }
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(loginEvent: UserStatusEvent) {
        // Status 0 is the value saveUserInfo posts, so a status-0 event from any poster closes
        // this screen.
        if (loginEvent.status == 0) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountHasRegistered(hasBeenRegisteredEvent: HasBeenRegisteredEvent?) {
        hasBeenRegisteredEvent?.run {
            // Prefills the account carried by the event and puts the cursor at its end.
            setInputAccount(hasBeenRegisteredEvent.account)
        }
    }

    override fun isNeedLock(): Boolean {
        return false
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Repeats the prefill from requestDatas, clears the password and re-reads every extra, so
        // a reused instance does not keep the previous caller's routing.
        var account: String? = LoginedAccountUtil.getLastLoginedAccount(this)
        if (account.isNullOrEmpty()) {
            val result = LoginedAccountUtil.getLoginedAccounts(applicationContext)!!
            if (result.isNotEmpty()) account = result[0]
        }
        setInputAccount(account)
        binding.inputPwd.setInputContent(null)
        mLoginBusiness = intent.getStringExtra("login_business") ?: "back"
        mUnlockBusiness = intent.getStringExtra("business")
        mOriginUserId = intent.getStringExtra("userId")
        mUrl = intent.getStringExtra("url") ?: ""
        targetPath = intent.getStringExtra("targetPath") ?: ""
    }
}

/*
 * Drives the sign-in screen. The account field offers saved accounts from AccountHistory in a
 * dropdown, and a watcher on each field enables the login button only while both fields have text.
 * Tapping login validates the input and calls ApiService.login without Geetest values. The reply
 * code then picks a branch: 0 stores the session and routes onward, 3001 hands off to
 * LoginVerifyActivity, 4001 opens the Geetest challenge (whose result re-enters login through
 * onGeetestResult), and other codes are toasted. The launch extras flag, userId, from and
 * targetPath decide what happens after success.
 */
package com.dallavan.pool.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.event.CloseGoogleEvent
import com.dallavan.pool.event.ClosePhoneEvent
import com.dallavan.pool.account.pwd.loginpwd.ResetLoginPwdActivity
import com.dallavan.pool.account.register.RegisterActivity
import com.dallavan.pool.event.AccountRegisteredEvent
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.base.BaseGeetestActivity
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.event.HybridLoadEvent
import com.dallavan.pool.util.AccountCacheUtil
import com.dallavan.pool.util.AccountHistory
import com.dallavan.pool.util.ClickUtils
import com.dallavan.pool.util.InputValidator
import com.dallavan.pool.util.KeyboardUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.util.UserUtils
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.login.LoginBody
import com.dallavan.pool.utils.arouter.login.LoginNavigationCallback
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.edittext.PwdEditText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseGeetestActivity() {
    /**
     * Launch extra, read in initData and again in onNewIntent. The value "close" lets
     * removeStoredAccount act, and the flag is also forwarded to LoginVerifyActivity.
     */
    private var flag: String? = null
    /**
     * Launch extra compared with the returned account id in removeStoredAccount, and forwarded to
     * LoginVerifyActivity.
     */
    private var userId: String? = null
    /**
     * Launch extra read after a successful login: "contract" or "web" keeps MainActivity from
     * opening, and "web" also posts HybridLoadEvent.
     */
    private var from: String? = null
    /**
     * Built once in setupAccountDropdown over the saved accounts; the focus listener opens the
     * dropdown only when this is set.
     */
    private var accountAdapter: AccountAdapter<*>?= null

    /**
     * Filled by ARouter.inject in initListeners from the "targetPath" extra. It stays empty when
     * the screen is opened through start, startWithAccount or launchFrom. When it is non-empty, a
     * successful login navigates to this path instead of MainActivity.
     */
    @Autowired
    @JvmField
    var targetPath: String = ""

    companion object {
        /**
         * Every launcher first clears the stored user, so opening this screen also ends the
         * current session. FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
         * LoginActivity in the task. An Application context has no task of its own, so NEW_TASK is
         * added in that case.
         */
        @JvmStatic
        fun start(context: Context) {
            UserUtils.clearUser(context)
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context is Application) {
                // Assigning flags replaces the value set by addFlags above, so CLEAR_TOP is listed
                // again here.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithAccount(context: Context, flag: String?, userId: String?) {
            UserUtils.clearUser(context)
            val intent = Intent(context, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Read back under the same keys by initData or onNewIntent.
            intent.putExtra("flag", flag)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }

        fun launchFrom(context: Context, from: String?) {
            UserUtils.clearUser(context)
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("from", from)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Launches through ARouter instead of a plain Intent, so the bundle extras and targetPath
         * arrive together, and the inject call in initListeners copies targetPath into the field.
         * ARouter reports the routing outcome to LoginNavigationCallback.
         */
        fun launchWithRoute(context: Context, bundle: Bundle, targetPath: String) {
            UserUtils.clearUser(context)
            ARouter.getInstance().build("/login/LoginActivity").with(bundle)
                .withString("targetPath", targetPath).navigation(context, LoginNavigationCallback())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getTitleBarHeight(): Int {
        return 0
    }

    override fun isStatusBarTranslucent(): Boolean {
        return false
    }

    override fun setupWindow() {
        KeyboardUtils.fixAndroidBug5497(window)
        super.setupWindow()
    }

    override fun initListeners() {
        super.initListeners()
        // Registering here lets the @Subscribe methods below receive events. Injecting here sets
        // targetPath before any tap can reach login.
        EventBus.getDefault().register(this)
        ARouter.getInstance().inject(this)

        findViewById<TextView>(R.id.tx_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tx_forget_password).setOnClickListener(this)
        findViewById<TextView>(R.id.tx_login).setOnClickListener(this)

        // On each edit, the clear icon shows only for non-empty, focused text, and any account
        // error is cleared. The font also grows from 14sp to 16sp once there is text, and the
        // button state is recomputed with the current password.
        findViewById<LoginAutoCompleteTextView>(R.id.et_account).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(edit: Editable) {
                findViewById<ImageView>(R.id.image_delete).visibility = if (edit.isEmpty() || !findViewById<LoginAutoCompleteTextView>(R.id.et_account).hasFocus()) View.GONE else View.VISIBLE
                clearAccountError()
                findViewById<LoginAutoCompleteTextView>(R.id.et_account).setTextSize(TypedValue.COMPLEX_UNIT_SP, if (edit.isEmpty()) 14f else 16f)
                updateLoginButton(edit.toString(), findViewById<PwdEditText>(R.id.input_pwd).inputContent)
            }
        })
        // A password edit recomputes the button state from the current account text; a null
        // Editable counts as empty.
        findViewById<PwdEditText>(R.id.input_pwd).setInputTextWatch(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton(findViewById<LoginAutoCompleteTextView>(R.id.et_account).text.toString(), s?.toString() ?: "")
            }

        })
        findViewById<ImageView>(R.id.image_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text fires the account watcher, which hides this icon and disables
                // the login button.
                findViewById<LoginAutoCompleteTextView>(R.id.et_account).setText(null)
            }

        })
    }

    override fun initData() {
        super.initData()
        // Extras are read here on creation; onNewIntent reads them again when an existing instance
        // gets a new intent.
        val intent = getIntent()
        flag = intent.getStringExtra("flag")
        userId = intent.getStringExtra("userId")
        from = intent.getStringExtra("from")
        // Prefills the last used account. The setText call fires the text watcher, so the font
        // size and button state follow at once.
        setAccountText(AccountHistory.getLastAccount(this))
        setupAccountDropdown()
        // Uses the same rule as the watcher: the icon is hidden when the text is empty or the
        // field is unfocused.
        findViewById<ImageView>(R.id.image_delete).visibility = if (findViewById<LoginAutoCompleteTextView>(R.id.et_account).text.toString().isEmpty() || !findViewById<LoginAutoCompleteTextView>(R.id.et_account).hasFocus()) View.GONE else View.VISIBLE
    }

    /**
     * Sets up the dropdown for account selection.
     * Configures item click listener, adapter, and focus change handling for the account input field.
     * Automatically shows dropdown when field gains focus and has saved accounts.
     */
    private fun setupAccountDropdown() {
        findViewById<LoginAutoCompleteTextView>(R.id.et_account).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Picking a saved account empties the password field, so a password typed for
                // another account is not sent with it.
                findViewById<PwdEditText>(R.id.input_pwd).setInputContent(null)
            }
        })
        // The focus listener checks this same list instance for entries before opening the
        // dropdown.
        val list = AccountHistory.getAccounts(this)
        accountAdapter = AccountAdapter(this, android.R.layout.simple_list_item_1, list)
        findViewById<LoginAutoCompleteTextView>(R.id.et_account).setAdapter(accountAdapter)
        findViewById<LoginAutoCompleteTextView>(R.id.et_account).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The dropdown opens only when all of these hold: the activity is in the
                // foreground (isForeground, from the base class), the field has just gained focus,
                // the adapter exists, and at least one saved account is present.
                if (isForeground && hasFocus && findViewById<LoginAutoCompleteTextView?>(R.id.et_account) != null) {
                    if (accountAdapter != null) {
                        if (list != null && list.size > 0) {
                            // Posting runs showDropDown on a later turn of the UI message queue,
                            // after the focus change has been handled.
                            findViewById<LoginAutoCompleteTextView>(R.id.et_account).post(object : Runnable {
                                override fun run() {
                                    findViewById<LoginAutoCompleteTextView>(R.id.et_account).showDropDown()
                                }
                            })
                        }
                    }
                }
                // Runs on every focus change, so leaving the field hides the clear icon even when
                // text remains.
                findViewById<ImageView>(R.id.image_delete).visibility = if (findViewById<LoginAutoCompleteTextView>(R.id.et_account).text.toString().isEmpty() || !hasFocus) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Clears account error display and resets input field background.
     * Hides the error message and returns input field to normal state.
     */
    private fun clearAccountError() {
        findViewById<TextView>(R.id.tx_account_error).setText(null)
        findViewById<TextView>(R.id.tx_account_error).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.cl_account_input_container).setBackgroundResource(R.drawable.bg_account_input_container)
    }

    /**
     * Validates account and password input before login.
     * Displays appropriate error messages for invalid or empty inputs.
     *
     * @return true if input is valid, false otherwise.
     */
    private fun validateInput(account: String, pwd: String): Boolean {
        // Checks run in order and stop at the first failure: an empty account shows a toast, an
        // account that is neither an email nor a mobile number shows the inline error, and an
        // empty password shows a toast. For example, account "abc" fails the second check, so the
        // password is never examined.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(R.string.account_input_placeholder))
            return false
        }
        if (!InputValidator.isEmail(account) && !InputValidator.isMobile(account)) {
            showAccountError(getString(R.string.account_illegal))
            return false
        }

        // The inline error is cleared only once the account passes, so it stays visible until a
        // valid account is checked or the text changes.
        clearAccountError()
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(R.string.pwd_input_placeholder))
            return false
        }
        return true
    }

    /**
     * Executes login API call with geetest validation.
     * Handles success by navigating to main screen or login verification.
     * Handles errors by showing appropriate messages or geetest challenge.
     *
     * @param challenge Geetest challenge string.
     * @param validate Geetest validate string.
     * @param seccode Geetest seccode string.
     */
    private fun login(account: String, pwd: String, challenge: String?, validate: String?, seccode: String?) {
        // The three Geetest values are null on a first attempt and filled only when called from
        // onGeetestResult. The dialog is dismissed in both onSuccess and onError.
        showProgressDialog(false)
        HttpClient.create(ApiService::class.java)
            .login(challenge, validate, seccode, LoginBody(account, pwd))
            .compose(HttpClient.applySchedulers(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(data: HttpResult<LoginData>) {
                    dismissProgressDialog()
                    dismissGeetest()
                    // Reply codes: 0 completes the login, 3001 passes the returned token and data
                    // to LoginVerifyActivity, 4001 opens the Geetest challenge, and any other code
                    // toasts the server message.
                    if (data.getCode() == 0) {
                        onLoginSucceeded(data.getData())
                    } else if (data.getCode() == 3001) {
                        // If the reply is 3001 but carries no data, nothing happens beyond closing
                        // the dialog.
                        data.getData()?.let { loginData ->
                            LoginVerifyActivity.start(
                                this@LoginActivity ,
                                loginData.getToken() ,
                                findViewById<LoginAutoCompleteTextView>(R.id.et_account)
                                    .getText().toString().trim() { it <= ' ' } ,
                                flag ,
                                userId ,
                                loginData ,
                                from ,
                                targetPath
                            )
                        }
                    } else if (data.getCode() == 4001) {
                        // The challenge result arrives in onGeetestResult, which repeats the login
                        // with the three Geetest values.
                        startGeetest()
                    } else {
                        ToastUtils.showToast(data.getMessage())
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissGeetest()
                    dismissProgressDialog()
                    // Any failure only shows a toast; both fields keep their contents so the user
                    // can retry.
                    ToastUtils.showToast(responseThrowable.message)
                }
            })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.getId()) {
            R.id.tx_login -> {
                // isFastClick drops rapid repeat taps on the same view, so one press sends one
                // request.
                if (ClickUtils.isFastClick(v)) return
                // Returns the account text with surrounding whitespace trimmed.
                var account: String = requestGeetest()
                var pwd: String = findViewById<PwdEditText>(R.id.input_pwd).getInputContent()
                if (validateInput(account, pwd)) {
                    login(account, pwd, null,  null,  null)
                }
            }

            R.id.tx_register -> {
                if (ClickUtils.isFastClick(v)) return
                RegisterActivity.start(this)
            }

            R.id.tx_forget_password -> {
                if (ClickUtils.isFastClick(v)) return
                ResetLoginPwdActivity.start(this)
            }
        }
    }

    /**
     * Rereads both fields rather than reusing the first attempt's values, so edits made while the
     * challenge was open are the ones sent.
     */
    override fun onGeetestResult(status: Int, challenge: String, validate: String, seccode: String) {
        var account: String = findViewById<LoginAutoCompleteTextView>(R.id.et_account).getText().toString().trim { it <= ' ' }
        var pwd: String = findViewById<PwdEditText>(R.id.input_pwd).getInputContent()
        dismissGeetest()
        login(account, pwd, challenge, validate, seccode)
    }

    /**
     * Both branches set the text; a non-empty account also moves the cursor to its end.
     */
    private fun setAccountText(account: String?) {
        if (account == null || account.isEmpty()) {
            findViewById<LoginAutoCompleteTextView>(R.id.et_account).setText(account)
        } else {
            findViewById<LoginAutoCompleteTextView>(R.id.et_account).setText(account)
            findViewById<LoginAutoCompleteTextView>(R.id.et_account).setSelection(account.length)
        }
    }

    /**
     * Updates login button state based on account and password input.
     * Enables button when both fields have content, disables otherwise.
     */
    private fun updateLoginButton(account: String, pwd: String) {
        // Only checks for emptiness; format checks wait until validateInput runs on tap.
        findViewById<TextView>(R.id.tx_login).setEnabled(account.isNotEmpty() && pwd.isNotEmpty())
    }

    /**
     * Displays account error message and updates input field styling.
     */
    private fun showAccountError(errorMsg: String) {
        findViewById<TextView>(R.id.tx_account_error).setText(errorMsg)
        findViewById<TextView>(R.id.tx_account_error).setText(errorMsg)
        findViewById<TextView>(R.id.tx_account_error).setVisibility(View.VISIBLE)
        // Switches to the error background; clearAccountError restores the normal one.
        findViewById<ConstraintLayout>(R.id.cl_account_input_container).setBackgroundResource(R.drawable.bg_account_input_container_error)
    }

    /**
     * Either close event finishes this screen, whatever its payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateGoogle(event: CloseGoogleEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdatePhone(event: ClosePhoneEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountHasRegistered(event: AccountRegisteredEvent?) {
        // Prefills the newly registered account; the text watcher then updates the font and button
        // state.
        if (event != null) {
            setAccountText(event.account)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(loginEvent: LoginEvent) {
        // Type 0 is what onLoginSucceeded posts, so a successful login also finishes this activity
        // through this handler. The rest of onLoginSucceeded still runs, because finish only
        // schedules the close.
        if (loginEvent.type == 0) {
            finish()
        }
    }

    /**
     * Handles successful login by saving account, caching data, and routing navigation.
     * Saves account to history, sends login event, removes cached account if needed,
     * marks user as logged in, shows success toast, and navigates to appropriate screen.
     */
    fun onLoginSucceeded(loginData: LoginData?) {
        // These steps run before the null check below, so a null loginData still reaches
        // saveLoginData, the account history, the LoginEvent and the success toast.
        UserUtils.saveLoginData(this, loginData)
        var accountValue = findViewById<LoginAutoCompleteTextView>(R.id.et_account).getText().toString().trim() { it <= ' ' }
        AccountHistory.addAccount(this, accountValue)
        EventBus.getDefault().post(LoginEvent(0))
        removeStoredAccount(loginData)
        markLoggedIn(loginData)
        ToastUtils.showContextToast(this, getString(R.string.login_success))
        if (loginData == null) {
            return
        }
        // An empty account opens SetAccountActivity with "0" and skips the routing below.
        var account = loginData.account
        if (TextUtils.isEmpty(account)) {
            SetAccountActivity.start(this, "0")
        } else {
            UserUtils.saveAccount(account)
            // Routing for a non-empty account: a targetPath takes precedence. Otherwise, from
            // "contract" or "web" only finishes the screen (posting HybridLoadEvent for "web").
            // Any other from, including null, opens MainActivity and returns before finish.
            if (targetPath.isNullOrEmpty()) {
                if (TextUtils.equals( from , "contract" ) || TextUtils.equals( from , "web" )) {
                    if (TextUtils.equals( from , "web" )) {
                        EventBus.getDefault().post(HybridLoadEvent())
                    }
                } else {
                    MainActivity.start(this)
                    return
                }
            } else {
                ARouter.getInstance().build(targetPath).navigation(this)
            }
            finish()
        }
    }

    /**
     * Runs when an existing instance receives a new launch intent. It resets the account to the
     * last saved one, empties the password and replaces the three extras; targetPath keeps its
     * earlier value.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.setAccountText(AccountHistory.getLastAccount(this))
        findViewById<PwdEditText>(R.id.input_pwd).setInputContent(null)
        flag = intent.getStringExtra("flag")
        userId = intent.getStringExtra("userId")
        from = intent.getStringExtra("from")
    }

    /**
     * Removes stored account data when login flag is "close".
     * Clears account from cache if it matches the userId from intent.
     */
    private fun removeStoredAccount(loginData: LoginData?) {
        // Acts only when flag is "close". It drops the cached entry when the logged-in id equals
        // the userId passed at launch and the cache holds a non-empty value for that id.
        if ("close" == flag) {
            if (loginData == null) {
                return
            }
            val accountId = loginData.id
            if (TextUtils.isEmpty(accountId)) {
                return
            }
            if (accountId == userId && !TextUtils.isEmpty(AccountCacheUtil.getCache(this, accountId))) {
                AccountCacheUtil.removeCache(this, accountId)
            }
        }
    }

    private fun requestGeetest(): String {
        // Trims with Kotlin's default whitespace trim, while the other readers of this field trim
        // characters up to ' '.
        return findViewById<LoginAutoCompleteTextView>(R.id.et_account).getText().toString().trim()
    }

    /**
     * Marks the application as logged in; the "verifyGestureByPwd" flag sets it as well.
     */
    private fun markLoggedIn(loginData: LoginData?) {
        if ("verifyGestureByPwd" == flag) {
            (applicationContext as PoolApplication).setLogin(true)
        }
        (applicationContext as PoolApplication).setLogin(true)
    }
}

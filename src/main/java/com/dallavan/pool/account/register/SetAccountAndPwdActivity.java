/*
 * Second registration step: reads the invite code and token from the intent, lets the user choose
 * an account name and enter the password twice, and sends all four values to signUp. The confirm
 * button stays disabled until all three fields are filled, and validateInput checks them again on
 * tap. On a code-0 reply that carries data, the login data and account are stored, a LoginEvent
 * with status 0 is posted, and RegisterSuccessActivity is started. A CloseRegisterEvent, including
 * the one posted from closeActivity, finishes this screen.
 */
package com.dallavan.pool.account.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.main.mine.register.CloseRegisterEvent;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.EditGroupUtil;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.register.SignUpBody;
import com.dallavan.pool.widget.edittext.InputField;
import com.dallavan.pool.widget.edittext.NormalEditText;
import com.dallavan.pool.widget.edittext.PwdEditText;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SetAccountAndPwdActivity extends BaseActionbarActivity {
    public static final SetAccountAndPwdActivity.Launcher launcher = new SetAccountAndPwdActivity.Launcher();
    /**
     * Both come from the extras written by Launcher.start and are read back only in submitSignUp;
     * either is null if its extra was missing.
     */
    private String inviteCode;
    private String token;

    /**
     * Raw map from view id to View, created lazily by findCachedView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return 2131492974;
    }

    @Override
    protected int getNavigationMode() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return 2131756062;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = this.getIntent();
        this.inviteCode = intent.getStringExtra("inviteCode");
        // A missing extra leaves the field null, and it is then sent to signUp as it is.
        this.token = intent.getStringExtra("token");
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        // Registration lets onCloseRegister receive CloseRegisterEvent on the main thread.
        EventBus.getDefault().register(this);
        ((TextView) this.findCachedView(R.id.tx_confirm)).setOnClickListener(this);
        EditGroupUtil editGroupUtil = EditGroupUtil.INSTANCE;
        InputField[] indputFields = new InputField[3];
        NormalEditText accountNameInput = (NormalEditText) this.findCachedView(R.id.input_account_name);
        indputFields[0] = accountNameInput;
        PwdEditText pwdEditText = (PwdEditText) this.findCachedView(R.id.input_pwd);
        indputFields[1] = pwdEditText;
        PwdEditText pwdEditText1 = (PwdEditText) this.findCachedView(R.id.input_pwd_again);
        indputFields[2] = pwdEditText1;
        // The confirm button is enabled only while all inputs are filled
        editGroupUtil.bindInputs(CollectionsKt.listOf(indputFields), enabled -> {
            TextView txConfirm = (TextView) SetAccountAndPwdActivity.this.findCachedView(R.id.tx_confirm);
            txConfirm.setEnabled(enabled);
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void closeActivity() {
        // Posting instead of finishing closes this screen and RegisterActivity together through
        // their onCloseRegister handlers.
        EventBus.getDefault().post(new CloseRegisterEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCloseRegister(CloseRegisterEvent closeEvent) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == 2131297626) {
            // Rapid repeat taps are dropped. The progress dialog is shown here rather than in
            // submitSignUp, whose callbacks rely on this caller having opened it.
            if (ClickUtils.isFastClick(v)) {
                return;
            }

            String accountName = ((NormalEditText) this.findCachedView(R.id.input_account_name)).getInputContent();
            String pwd = ((PwdEditText) this.findCachedView(R.id.input_pwd)).getInputContent();
            String againPwd = ((PwdEditText) this.findCachedView(R.id.input_pwd_again)).getInputContent();
            if (this.validateInput(accountName, pwd, againPwd)) {
                this.showProgressDialog(false);
                this.submitSignUp(accountName, pwd);
            }
        }

    }

    /**
     * Checks stop at the first failure in this order: name present, name format, password present,
     * password format, confirmation present, confirmation matches. Empty values get a toast, while
     * format and match failures set an error on the field itself. For example, a valid password
     * with a different non-empty confirmation fails only at the last step, on the confirmation
     * field.
     */
    private final boolean validateInput(String accountName, String pwd, String confirmPwd) {
        if (TextUtils.isEmpty(accountName)) {
            ToastUtil.show(this.getString(2131755902));
            return false;
        } else if (!InputValidator.isAccountName(accountName)) {
            ((NormalEditText) this.findCachedView(R.id.input_account_name)).setError(this.getString(2131755911));
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this.getString(2131755920));
            return false;
        } else if (!InputValidator.isPassword(pwd)) {
            ((PwdEditText) this.findCachedView(R.id.input_pwd)).setError(this.getString(2131755914));
            return false;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.show(this.getString(2131755929));
            return false;
        } else if (!this.passwordsMatch(pwd, confirmPwd)) {
            ((PwdEditText) this.findCachedView(R.id.input_pwd_again)).setError(this.getString(2131756178));
            return false;
        } else {
            return true;
        }
    }

    private final boolean passwordsMatch(String pwd, String againPwd) {
        // True when the password is non-empty and equal to the confirmation, or when both are
        // empty: ("a1","a1") → true, ("a1","") → false, ("","") → true. validateInput rejects an
        // empty password earlier, so there only the first case applies.
        return !TextUtils.isEmpty(pwd) && TextUtils.equals(pwd, againPwd) || TextUtils.isEmpty(pwd) && TextUtils.isEmpty(againPwd);
    }

    private final void submitSignUp(String accountName, String pwd) {
        // Sends account name, password, invite code and token to signUp; the result is handled on
        // the schedulers from HttpClient.applySchedulers.
        HttpClient.create(ApiService.class).signUp(new SignUpBody(accountName, pwd, this.inviteCode, this.token))
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.ResultObserver<HttpResult<LoginData>>(this) {

                    @Override
                    protected void onSuccess(HttpResult<LoginData> result) {
                        SetAccountAndPwdActivity.this.dismissProgressDialog();
                        if (result.getCode() == 0) {
                            LoginData data = result.getData();
                            // A code-0 reply without data dismisses the dialog but stores nothing
                            // and stays on this screen.
                            if (data == null) {
                                return;
                            }
                            // Login data and account are saved before LoginEvent is posted, and
                            // the success screen starts last. This screen stays open until a
                            // CloseRegisterEvent finishes it.
                            AccountUtils.saveLoginData(AppContext.getContext(), data);
                            AccountUtils.saveAccount(data.getAccount());
                            EventBus.getDefault().post(new LoginEvent(0));
                            RegisterSuccessActivity.launcher.start(SetAccountAndPwdActivity.this);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiException.ResponseThrowable responseThrowable) {
                        // Failures close the dialog and toast the throwable's message, leaving the
                        // fields as they were for another try.
                        SetAccountAndPwdActivity.this.dismissProgressDialog();
                        ToastUtil.show(responseThrowable.getMessage());
                    }
                });
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer key; a stored null is looked up again on the next
        // call.
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.findViewById(id);
            this.viewCache.put(id, rootView);
            return rootView;
        } else {
            return cachedView;
        }
    }

    public static final class Launcher {
        /**
         * Puts the invite code and token under the same keys that initData reads; either may be
         * null.
         */
        public final void start(Context context, String inviteCode, String token) {
            Intent intent = new Intent(context, SetAccountAndPwdActivity.class);
            intent.putExtra("inviteCode", inviteCode);
            intent.putExtra("token", token);
            context.startActivity(intent);
        }

        private Launcher() {
        }
    }
}

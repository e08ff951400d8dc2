/*
 * Shared base for screens that set a new password from two InputLayout fields. A submit click runs
 * validateInputs, then the isExtraValid hook, and calls the subclass's submitPassword with the
 * first field only when both pass. isConfirmMatch is a helper that subclasses can use inside that
 * hook. operateToken comes from the intent for subclasses to send. The activity registers on
 * EventBus and finishes on either an UpdateLoginPwdCloseEvent or a PayPwdUpdatedEvent.
 */
package com.dallavan.pool.account.pwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.UpdateLoginPwdCloseEvent;
import com.dallavan.pool.event.PayPwdUpdatedEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.input.InputLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseUpdatePwdSubmitActivity extends BaseActivity {
    protected InputLayout passwordInput;
    protected InputLayout confirmInput;
    protected TextView submitButton;
    protected String operateToken;

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Required for the two close subscribers at the end of the class.
        EventBus.getDefault().register(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        operateToken = getIntent().getStringExtra("operateToken");
    }

    /**
     * Checks only for emptiness, password first: an empty password shows the password-empty toast
     * even when confirm is also empty. Two non-empty values return true with no toast.
     */
    protected boolean validateInputs(String password, String confirm) {
        int res;
        if (TextUtils.isEmpty(password)) {
            res = R.string.login_password_cant_null;
        } else if (TextUtils.isEmpty(confirm)) {
            res = R.string.repeat_pwd_hint2;
        } else {
            return true;
        }
        ToastUtil.show(getString(res));
        return false;
    }

    /**
     * Hook for subclass rules such as length or matching; the base accepts every pair.
     */
    protected boolean isExtraValid(String password, String confirm) {
        return true;
    }

    protected boolean isConfirmMatch(String password, String confirm) {
        // An empty confirm counts as a mismatch, so two empty strings do not match; otherwise the
        // two strings must be equal.
        return !TextUtils.isEmpty(confirm) && confirm.equals(password);
    }

    protected abstract void submitPassword(String password);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd_input;
    }

    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordInput = findViewById(R.id.passwordInput);
        confirmInput = findViewById(R.id.confirmInput);
        submitButton = findViewById(R.id.submitButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submitButton:
                // A rapid repeat click is dropped before either field is read.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                String password = passwordInput.getInputContent();
                String confirm = confirmInput.getInputContent();
                if (validateInputs(password, confirm)) {
                    if (isExtraValid(password, confirm)) {
                        submitPassword(password);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateLoginPwd(UpdateLoginPwdCloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePayPwd(PayPwdUpdatedEvent event) {
        finish();
    }
}

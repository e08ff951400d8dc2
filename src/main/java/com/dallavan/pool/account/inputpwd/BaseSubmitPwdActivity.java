/*
 * Provides the shared single-field password screen. initViews sets the field's filters, hint and
 * input type from subclass hooks. initData then reads "operateToken", lets the subclass parse its
 * extras, and sets the toggle icon, title and optional tip, relying on the views initViews found.
 * A submit click is debounced, checked for emptiness and minimum length, then passed to submitPwd.
 * It finishes on PayPwdUpdateEvent or ResetLoginPwdEvent.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.event.PayPwdUpdateEvent;
import com.dallavan.pool.event.ResetLoginPwdEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.textview.AutofitTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSubmitPwdActivity extends BaseActivity {
    /**
     * Taken from the "operateToken" extra in initData, null when absent, and available to
     * subclasses for their requests.
     */
    protected String operateToken;
    protected TextInputEditText pwdEdit;
    protected TextInputLayout pwdLayout;
    private AutofitTextView titleView;
    private TextView tipView;
    private TextView submitView;

    // Rejects typed text that does not match the password pattern
    private InputFilter createPwdFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the newly inserted text is tested, and find() accepts a match anywhere in
                // it. Returning "" drops the insertion; null keeps it.
                Pattern emojiPattern = Pattern.compile(getPwdRegex());
                Matcher emojiMatcher = emojiPattern.matcher(source.toString());
                if (!emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Submit clicks are handled in onClick below, which matches this view's id.
        submitView.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    // 14 sp while empty and 18 sp once the field has text.
                    pwdEdit.setTextSize(14);
                } else {
                    pwdEdit.setTextSize(18);
                }

            }
        });
        // Registration lets the two @Subscribe methods close this screen when their events are
        // posted.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");

        // Runs after operateToken is assigned, so subclasses can use it while parsing.
        parseIntent(intent);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_register_pwd);
        // pwdLayout is assigned in initViews, so this would fail if initData ran first.
        pwdLayout.setPasswordVisibilityToggleDrawable(drawable);

        titleView.setText(getTitleRes());
        // The tip shows only if a subclass returns a non-zero resource from getTipRes. The default
        // 0 hides the tip view completely.
        if (getTipRes() != 0) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(getTipRes());
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    protected int getTipRes() {
        return 0;
    }


    protected abstract void parseIntent(Intent intent);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pay_pwd_input_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();
        submitView = findViewById(R.id.update_pay_pwd_input_pwd_submit_tv);
        pwdEdit = findViewById(R.id.update_pay_pwd_input_pwd_et);
        // Filters are set only for a positive max length. With no regex only the LengthFilter
        // applies; otherwise the length cut runs before the pattern filter.
        if (getMaxLength() > 0) {
            if (TextUtils.isEmpty(getPwdRegex())) {
                pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
            } else {
                pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength()), createPwdFilter()});
            }
        }
        if (getHintRes() != 0) {
            pwdEdit.setHint(getHintRes());
        }
        pwdEdit.setInputType(getInputType());

        // These three views are used only later in initData, which is why they can be found after
        // the field setup.
        pwdLayout = findViewById(R.id.update_pay_pwd_input_pwd_layout);
        titleView = findViewById(R.id.input_pwd_title);
        tipView = findViewById(R.id.update_pay_pwd_tip);
    }


    protected abstract int getTitleRes();

    protected abstract int getHintRes();

    protected abstract int getInputType();

    /**
     * The default null means createPwdFilter is never installed unless a subclass supplies a
     * pattern.
     */
    protected String getPwdRegex() {
        return null;
    }

    protected String getLengthErrorMessage() {
        return String.format(getString(R.string.login_pwd_length_hint), getMinLength());
    }

    protected abstract int getMaxLength();

    protected int getMinLength() {
        return 6;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_pay_pwd_input_pwd_submit_tv:
                // Returns early when ClickUtils.isFastClick reports a rapid repeat, so one burst
                // of taps gives a single submit.
                if (ClickUtils.isFastClick(v))
                    return;
                String pwd = pwdEdit.getText().toString();
                String msg = "";
                // Unlike the two-field screen, nothing is trimmed here. Three spaces fail the
                // length check (3 < 6), while six spaces pass and reach submitPwd.
                if (TextUtils.isEmpty(pwd)) {
                    msg = getString(R.string.update_pay_pwd_input_new_pwd_hint);
                } else if (pwd.length() < getMinLength()) {
                    msg = getLengthErrorMessage();
                } else {
                    submitPwd(pwd);
                    return;
                }
                // Only the error branches get here; a successful submit returned above.
                ToastUtil.show(this, msg);
                break;
        }
    }

    protected abstract void submitPwd(String pwd);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPwdUpdate(PayPwdUpdateEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetLoginPwd(ResetLoginPwdEvent event) {
        finish();
    }

}

/*
 * Provides the shared screen for setting a password with a confirmation field. initViews sets up
 * both fields the same way from subclass hooks: max length, an optional character regex, hint and
 * input type, plus the visibility-toggle icon. The text watchers enlarge each field's text once it
 * has content. submit checks both fields before calling the subclass's submitPwd. It keeps the
 * "operateToken" extra for subclasses and finishes on either UpdateLoginPwdCloseEvent or
 * PayPwdUpdateEvent.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.event.UpdateLoginPwdCloseEvent;
import com.dallavan.pool.event.PayPwdUpdateEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.textview.AutofitTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInputPwdActivity extends BaseActivity {
    private AutofitTextView titleView;
    private TextInputLayout newPwdLayout;
    private TextInputLayout confirmPwdLayout;

    private TextInputEditText newPwdEdit;
    private TextInputEditText confirmPwdEdit;

    /**
     * Read from the "operateToken" extra in initData, and null when absent.
     */
    protected String operateToken;

    // Rejects typed text that does not match the password pattern
    private InputFilter createPwdFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The regex is compiled again on every edit. Only the inserted text (source) is
                // tested, not the existing text (dest). find() needs just one match anywhere, so
                // with "[a-z]" an insertion of "A1b" is kept because of "b", while "A1" is
                // dropped. Returning "" discards the insertion; null keeps it unchanged.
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
    protected void onBackClick() {
        // Back navigates to the safe-center screen through its static jump call instead of the
        // default back behaviour.
        SafeCenterActivity.jump();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);
        newPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The field uses 14 sp while empty (hint showing) and 18 sp once it has content.
                // The confirm watcher below does the same for its own field.
                if (TextUtils.isEmpty(s.toString())) {
                    newPwdEdit.setTextSize(14);
                } else {
                    newPwdEdit.setTextSize(18);
                }
            }
        });

        confirmPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    confirmPwdEdit.setTextSize(14);
                } else {
                    confirmPwdEdit.setTextSize(18);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        // titleView is found in initViews, so that method must run before this one.
        titleView.setText(getTitleRes());
    }

    protected abstract int getTitleRes();

    protected int getRightMenuRes() {
        return 0;
    }

    protected abstract int getInputType();

    protected abstract int getHintRes();

    protected abstract int getMaxLength();

    /**
     * The default minimum of 6 is used both by submit's length checks and in the length error
     * text.
     */
    protected int getMinLength() {
        return 6;
    }

    /**
     * Null by default, so unless a subclass overrides this, no character filter is installed, only
     * the length filter.
     */
    protected String getPwdRegex() {
        return null;
    }

    protected String getLengthErrorMessage() {
        // Fills the format string with getMinLength(), which is 6 unless overridden.
        return String.format(getString(R.string.login_pwd_length_hint), getMinLength());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateLoginPwd(UpdateLoginPwdCloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPwdUpdate(PayPwdUpdateEvent event) {
        finish();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = findViewById(R.id.input_pwd_title);
        newPwdLayout = findViewById(R.id.input_pwd_new_layout);
        confirmPwdLayout = findViewById(R.id.input_pwd_confirm_layout);
        newPwdEdit = findViewById(R.id.input_pwd_new_et);
        confirmPwdEdit = findViewById(R.id.input_pwd_confirm_et);
        // Filters are set only for a positive max length; otherwise the fields keep their layout
        // filters. Android applies filters in array order, so length is cut before the pattern
        // check.
        if (getMaxLength() > 0) {
            if (TextUtils.isEmpty(getPwdRegex())) {
                newPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
                confirmPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
            } else {
                newPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength()), createPwdFilter()});
                confirmPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength()), createPwdFilter()});
            }
        }

        // A hint resource of 0 means no hint is set, and the layout's own hint stays.
        if (getHintRes() != 0) {
            newPwdEdit.setHint(getHintRes());
            confirmPwdEdit.setHint(getHintRes());
        }
        newPwdEdit.setInputType(getInputType());
        confirmPwdEdit.setInputType(getInputType());

        Drawable drawable = getResources().getDrawable(R.drawable.icon_register_pwd);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_register_pwd);

        // Each layout gets its own Drawable object, from two separate getDrawable calls.
        newPwdLayout.setPasswordVisibilityToggleDrawable(drawable);
        confirmPwdLayout.setPasswordVisibilityToggleDrawable(drawable1);
    }

    /**
     * Both checks use trimmed text, so whitespace-only input counts as empty. For example, "
     * abc12  " trims to length 5, below 6, and gives the length error despite 9 characters. This
     * method does not compare the two values.
     */
    public void submit(View view) {

        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        String errorMsg = "";
        if (TextUtils.isEmpty(newPwd.trim())) {
            errorMsg = getString(R.string.login_pwd_is_null_hint);
        } else if (newPwd.trim().length() < getMinLength()) {
            errorMsg = getLengthErrorMessage();
        } else {
            if (TextUtils.isEmpty(confirmPwd.trim())) {
                errorMsg = getString(R.string.confirm_login_pwd_is_null_hint);
            } else if (confirmPwd.trim().length() < getMinLength()) {
                errorMsg = getLengthErrorMessage();
            } else {
                // The untrimmed strings are passed on, so any surrounding spaces reach submitPwd.
                submitPwd(newPwd, confirmPwd);
                return;
            }
        }
        // Reached only when one of the checks above set an error message.
        ToastUtil.show(this, errorMsg);
    }

    protected abstract void submitPwd(String newPwd, String confirmPwd);
}

/*
 * Provides the shared email-entry screen for the account flow. It reads the "operateToken" extra
 * and any subclass-specific extras, labels the submit view with the subclass title, and checks the
 * typed address before passing it to the subclass's submitEmail. It relies on initViews running
 * before initListeners and initData, because both use submitView. While registered on the default
 * EventBus, it finishes itself when an EmailUpdatedEvent arrives.
 */
package com.dallavan.pool.account.inputemail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInputEmailActivity extends BaseActivity {
    /**
     * Set in initData from the "operateToken" intent extra, and null when that extra is absent.
     * Subclasses send it with their API requests.
     */
    protected String operateToken;

    private TextView submitView;
    private EditText emailEdit;

    @Override
    protected void initListeners() {
        super.initListeners();
        // This registration is what lets onCloseUpdateEmail close the screen when any page posts
        // EmailUpdatedEvent.
        EventBus.getDefault().register(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        // Runs after operateToken is assigned, so subclasses can already read it while parsing
        // their own extras.
        parseIntent(intent);

        submitView.setText(getTitleRes());
    }

    protected abstract void parseIntent(Intent intent);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_login_pwd_input_email;
    }

    @Override
    protected void initViews() {
        super.initViews();
        emailEdit = findViewById(R.id.update_login_pwd_input_email_et);
        submitView = findViewById(R.id.update_login_pwd_input_email_submit_tv);
    }

    protected int getRightMenuRes() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_login_pwd_input_email_submit_tv:
                String email = emailEdit.getText().toString();
                int resId = 0;
                // Emptiness is checked before format, so a blank field gets the "please enter"
                // prompt rather than the format error. A non-empty value that
                // InputValidator.isEmail rejects falls through to email_incorrect.
                if(TextUtils.isEmpty(email)){
                    resId = R.string.email_please_put;
                }else if (InputValidator.isEmail(email)) {
                    submitEmail(email);
                    // Returning here skips the toast below, so a toast only appears for the two
                    // error cases.
                    return;
                }else{
                    resId = R.string.email_incorrect;
                }
                ToastUtil.show(this, getString(resId));
                break;
        }
    }

    protected abstract void submitEmail(String email);

    protected abstract int getTitleRes();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateEmail(EmailUpdatedEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, which is where finish() is
        // called.
        finish();
    }
}

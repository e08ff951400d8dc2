/*
 * A base screen for entering a phone number. The country code comes from a separate picker screen,
 * which reports the choice back as a CountryCodeItem event. The number comes from an edit field.
 * requestData reads the "operateToken" extra, then lets the subclass read its own extras, then
 * sets the submit view's text from the subclass. A submit click checks only that the number is not
 * empty and then hands it to submitPhone. Any AccountChangedEvent closes the screen.
 */
package com.dallavan.pool.account.inputphone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.event.AccountChangedEvent;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.account.register.CountryCodeItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseInputPhoneActivity extends BaseActivity {
    private TextView countryCodeView;
    private EditText phoneInput;
    private TextView hintView;
    /**
     * Country code used until a CountryCodeItem event arrives. It is stored without the plus sign,
     * which is added only in the label.
     */
    protected String countryCode = "86";
    /**
     * Read from the "operateToken" extra in requestData; subclasses send it with their requests.
     */
    protected String operateToken;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_input_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();

        countryCodeView = findViewById(R.id.country_code_view);
        phoneInput = findViewById(R.id.phone_edit);
        // The same view is the submit button and carries the hint text from getHintResId.
        hintView = findViewById(R.id.submit_view);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Registration is what lets onCloseUpdatePhone and onUpdateCountryCode receive events.
        EventBus.getDefault().register(this);

        countryCodeView.setOnClickListener(this);
        hintView.setOnClickListener(this);
    }

    @Override
    protected void requestData() {
        super.requestData();

        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        // operateToken is set before handleIntent, so subclasses can already use it there.
        handleIntent(intent);

        int hintResId = getHintResId();
        // A zero id stands for no resource, so the layout's own text is kept.
        if (hintResId != 0) {
            hintView.setText(hintResId);
        }
    }

    /**
     * Called once from requestData so a subclass can read its own extras.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Resource id for the submit view's text; returning 0 keeps the layout text.
     */
    protected abstract int getHintResId();

    /**
     * Receives only non-empty input; the chosen country code is in countryCode.
     */
    protected abstract void submitPhone(String phone);

    protected int getTitleBarLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.country_code_view:
                openCountryPicker();
                break;

            case R.id.submit_view:
                String phone = phoneInput.getText().toString();
                // Only emptiness is checked; format and length are not checked here.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, getString(R.string.error_input_phone));
                    return;
                }

                submitPhone(phone);
                break;

            default:
                break;
        }
    }

    /**
     * Started without asking for a result; the choice returns through onUpdateCountryCode.
     */
    private void openCountryPicker() {
        Intent intent = new Intent(this, ChoseCountryCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on the main thread for any AccountChangedEvent, even one posted by another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(AccountChangedEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCountryCode(CountryCodeItem value) {
        // A null item is ignored and the previous code is kept.
        if (value == null) {
            return;
        }

        countryCode = value.getKey();
        countryCodeView.setText("+" + countryCode);
    }
}

/*
 * Manages notice settings for the user id given in the intent's "id" extra: an on/off switch, a
 * rate entered as a percentage, and a list of notice emails. initData calls loadNoticeSettings,
 * which keeps the server's NoticeSettingData in noticeSetting and fills the switch, rate text and
 * email rows. Toggling the switch or confirming a rate goes through updateNoticeState, which
 * reloads settings after turning on and hides the details after turning off. Emails are added or
 * removed on screen only after the server accepts, without a reload. ArithmeticNoticeEvent is
 * posted when settings load as on and when notices are turned off.
 */
package com.dallavan.pool.account.accountmanage;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.event.ArithmeticNoticeEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.NoticeSettingData;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SwitchView;
import com.dallavan.pool.widget.TextWithDrawableView;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;
import com.dallavan.pool.widget.dialog.accountmanage.InputDialog;
import com.dallavan.pool.widget.dialog.accountmanage.InputResult;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ArithmeticNoticeActivity extends BaseActivity {
    private SwitchView noticeSwitch;
    private TextWithDrawableView rateView;
    private TextView accountText;
    private LinearLayout noticeContainer;
    private LinearLayout emailContainer;
    private TextWithDrawableView addEmailView;

    private String userId;
    private RelativeLayout accountRow;

    /**
     * Last settings returned with code 0, rate kept in its stored form; null until such a reply
     * arrives, and reset to null when one carries no data. While null, toggling the switch sends
     * no update.
     */
    private NoticeSettingData noticeSetting;

    protected int getToolbarLayout() {
        return 2131230966;
    }

    @Override
    protected int getToolbarColor() {
        return Color.WHITE;
    }

    @Override
    protected int getLayoutId() {
        return 2131492903;
    }

    /**
     * Same loading sequence that initData runs.
     */
    protected void loadData() {
        showLoading();
        loadNoticeSettings();
    }

    protected int getToolbarRes() {
        return 2131230966;
    }

    @Override
    protected int getTitleRes() {
        return 2131755131;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // Both clickable views share this activity as listener and are told apart by id.
        if (id == R.id.rate_field) {
            showRateDialog();
        } else if (id == R.id.tv_add_email) {
            showAddEmailDialog();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Sent as the target id with every settings and email request below.
        userId = getIntent().getStringExtra("id");
        String account = AccountUtils.getAccount(this);
        // The account row is hidden when no account is stored; setText still runs either way.
        if (TextUtils.isEmpty(account)) {
            accountRow.setVisibility(View.GONE);
        } else {
            accountRow.setVisibility(View.VISIBLE);
        }
        accountText.setText(account);

        showLoading();
        loadNoticeSettings();
    }

    @Override
    protected void initViews() {
        super.initViews();
        noticeSwitch = findViewById(R.id.delegate_switch);
        rateView = findViewById(R.id.rate_field);
        accountText = findViewById(R.id.tv_account);
        noticeContainer = findViewById(R.id.ll_notice_container);
        emailContainer = findViewById(R.id.ll_email_container);
        addEmailView = findViewById(R.id.tv_add_email);
        accountRow = findViewById(R.id.ll_account_row);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Each toggle first sets the switch's shown state, then sends the stored rate with the new
        // on/off value; until noticeSetting is loaded no request is sent and only the switch
        // changes.
        noticeSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView buttonView) {
                        buttonView.setOpened(true);
                        if (noticeSetting != null) {
                            // The rate comes unconverted from noticeSetting, because
                            // loadNoticeSettings converts only a local copy for display.
                            String rate = noticeSetting.getFloat_rate();
                            updateNoticeState(rate, true);
                        }
                    }

                    @Override
                    public void toggleToOff(SwitchView buttonView) {
                        buttonView.setOpened(false);
                        if (noticeSetting != null) {
                            String rate = noticeSetting.getFloat_rate();
                            updateNoticeState(rate, false);
                        }
                    }
                });

        rateView.setOnClickListener(this);
        addEmailView.setOnClickListener(this);
    }

    private void loadNoticeSettings() {
        ApiClient.getService()
                .getNoticeSetting(userId)
                .subscribe(
                        new BaseObserver<HttpResult<NoticeSettingData>>(this) {
                            @Override
                            public void onFailure(ApiErrors.ApiError error) {
                                // A failed load switches to the network-error state as well as
                                // showing the message.
                                if (isFinishing()) {
                                    return;
                                }
                                showNetError();
                                ToastUtil.show(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult<NoticeSettingData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                // Content is shown before the null check, so the loading state
                                // ends even for a null reply.
                                showContent();
                                if (result == null) {
                                    return;
                                }

                                if (result.getCode() == 0) {
                                    NoticeSettingData data = result.getData();
                                    // Assigned before the null check, so a reply with no data
                                    // clears any earlier settings.
                                    noticeSetting = data;
                                    if (data == null) {
                                        return;
                                    }
                                    // When on, the rate text and email rows are refreshed and the
                                    // event is posted; when off, only the switch and the hidden
                                    // container change, and the earlier rate text and rows stay as
                                    // they were.
                                    if (data.isIs_on()) {
                                        noticeSwitch.setOpened(true);
                                        noticeContainer.setVisibility(View.VISIBLE);
                                        String rate = data.getFloat_rate();
                                        if (!TextUtils.isEmpty(rate)) {
                                            // The stored rate becomes a percentage for display by
                                            // multiplying by 100, the inverse of the division in
                                            // showRateDialog; the event below gets this converted
                                            // value, or the raw value when it is empty.
                                            rate = AmountUtils.multiply(rate, "100", 2);
                                            rateView.setText(rate + "%");
                                        }
                                        showEmails(data);
                                        EventBus.getDefault()
                                                .post(new ArithmeticNoticeEvent(true, rate));
                                    } else {
                                        noticeSwitch.setOpened(false);
                                        noticeContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        });
    }

    private void showAddEmailDialog() {
        InputDialog dialog =
                new InputDialog(this) {
                    @Override
                    protected InputResult validate(String inputValue) {
                        // Returning an InputResult reports a problem, empty input or a non-email,
                        // each with its own message resource; returning null means neither check
                        // failed.
                        if (TextUtils.isEmpty(inputValue)) {
                            return new InputResult(2131756032, true);
                        } else if (!InputValidator.isEmail(inputValue)) {
                            return new InputResult(2131755466, true);
                        }

                        return null;
                    }
                };

        dialog.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        dialog.setOnInputConfirmListener(
                new InputDialog.OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String inputValue) {
                        // The address is sent to the server; a row only appears after it accepts.
                        addEmail(inputValue);
                    }
                });
        dialog.setTitleText(getString(2131755081));
        dialog.show();
    }

    private void showRateDialog() {
        InputDialog dialog =
                new InputDialog(this) {
                    @Override
                    protected void onInputChanged(final Editable s) {
                        String newValue = s.toString();
                        if (!TextUtils.isEmpty(newValue)) {
                            if (newValue.startsWith(".")) {
                                s.delete(0, 1);
                                newValue = s.toString();
                                if (TextUtils.isEmpty(newValue)) {
                                    return;
                                }
                            }

                            // Float.parseFloat accepts a trailing dot, so "12." parses as 12 while
                            // the user is still typing decimals.
                            float rate = Float.parseFloat(newValue);
                            if (rate > 100) {
                                s.delete(newValue.length() - 1, newValue.length());
                                newValue = s.toString();
                            }

                            // dotIndex and the length both come from the text as it stands after
                            // any deletion above.
                            int dotIndex = newValue.indexOf(".");
                            if (dotIndex != -1
                                    && dotIndex + 1 < newValue.length()) {
                                if (newValue.substring(dotIndex + 1).length() > 2) {
                                    s.delete(newValue.length() - 1, newValue.length());
                                }
                            }
                        }
                    }

                    // Zero or a negative value is rejected, so "0" and "0.00" both count as
                    // invalid.
                    @Override
                    protected boolean isInputInvalid(String inputValue) {
                        float rate = Float.parseFloat(inputValue);
                        return rate <= 0;
                    }
                };
        dialog.setTitleText(getString(2131755921));
        dialog.setOnInputConfirmListener(
                new InputDialog.OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String inputValue) {
                        // The percentage goes back to the stored fraction form by dividing by 100,
                        // and confirming a rate always sends the notice as on.
                        String setValue = AmountUtils.divide(inputValue, "100");
                        updateNoticeState(setValue, true);
                    }
                });
        dialog.setInputType(
                InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialog.setEmptyTip(2131756043);
        dialog.setHintText(getString(2131755922));
        dialog.show();
    }

    private void showEmails(NoticeSettingData data) {
        // Clearing first keeps a reload from duplicating rows; with no data or an empty list the
        // container stays empty.
        emailContainer.removeAllViews();
        if (data == null) {
            return;
        }

        final List<String> emails = data.getNotice_emails();
        if (emails == null || emails.size() <= 0) {
            return;
        }

        // Passing i as the index appends each row after the previous one, keeping list order.
        for (int i = 0; i < emails.size(); i++) {
            addEmailRow(emails.get(i), i);
        }
    }

    private void updateNoticeState(String rate, final boolean isOn) {
        // The state is sent as the text "true" or "false".
        String state = isOn ? "true" : "false";
        ApiClient.getService()
                .updateNoticeSetting(rate, state, userId)
                .subscribe(
                        new BaseObserver<HttpResult>(this) {
                            @Override
                            public void onFailure(ApiErrors.ApiError error) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult result) {
                                if (isFinishing()) {
                                    return;
                                }

                                if (result == null) {
                                    return;
                                }

                                if (result.getCode() == 0) {
                                    // On success the switch matches the requested state; turning
                                    // on reloads settings, which refreshes the rate, emails and
                                    // event, while turning off posts the event with a null rate
                                    // and hides the details.
                                    noticeSwitch.setOpened(isOn);
                                    if (isOn) {
                                        noticeContainer.setVisibility(View.VISIBLE);
                                        loadNoticeSettings();
                                    } else {
                                        EventBus.getDefault().post(new ArithmeticNoticeEvent(false, null));
                                        noticeContainer.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        });
    }

    /** 添加邮箱 */
    private void addEmail(final String email) {
        ApiClient.getService()
                .addNoticeAccount("email", email, userId)
                .subscribe(
                        new BaseObserver<HttpResult>(this) {
                            @Override
                            public void onFailure(ApiErrors.ApiError error) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(error.getMessage());
                            }

                            @Override
                            public void onNext(HttpResult result) {
                                if (isFinishing()) {
                                    return;
                                }

                                if (result == null) {
                                    return;
                                }

                                // The new address is inserted at index 0, so it shows at the top
                                // without reloading the list.
                                if (result.getCode() == 0) {
                                    ToastUtil.show(
                                            getString(
                                                    2131755082));
                                    addEmailRow(email, 0);
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        });
    }

    /**
     * row is the email's row view, taken when the remove icon was tapped. It is dropped after the
     * server confirms, wherever it stands by then.
     */
    private void confirmDeleteEmail(final String email, final View row) {
        // deleteEmail runs only from the confirm callback below.
        ConfirmDialog dialog = new ConfirmDialog<>(this);
        dialog.setTitle(getString(2131755427));
        dialog.setContent(getString(2131755423));
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialogView view) {
                super.onConfirm(view);
                deleteEmail(email, row);
            }
        });
        dialog.show();
    }

    private void deleteEmail(String email, final View row) {
        // On failure or a non-zero code the row stays; only code 0 removes it.
        ApiClient.getService()
                .deleteNoticeAccount("email", email, userId)
                .subscribe(
                        new BaseObserver<HttpResult>(this) {
                            @Override
                            public void onFailure(ApiErrors.ApiError error) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(error.getMessage());
                            }
                            @Override
                            public void onNext(HttpResult result) {
                                if (isFinishing()) {
                                    return;
                                }

                                if (result == null) {
                                    return;
                                }

                                if (result.getCode() == 0) {
                                    ToastUtil.show(
                                            getString(
                                                    2131755428));
                                    // Removes this email's row, wherever rows added or removed
                                    // meanwhile have moved it.
                                    emailContainer.removeView(row);
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        });
    }

    private void addEmailRow(final String email, final int pos) {
        // Inflated without a parent and then inserted at pos: showEmails passes list indexes to
        // append in order, while addEmail passes 0 to put new rows first.
        final View view = LayoutInflater.from(this).inflate(2131493372, null, false);
        TextView textView = view.findViewById(R.id.tv_email);
        ImageView removeView = view.findViewById(R.id.iv_remove);
        textView.setText(email);
        // The address rides on the remove icon's tag, and the click handler reads it back from
        // there.
        removeView.setTag(email);
        removeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String email = (String) v.getTag();
                        // rows shift when others are added or removed, so pass the row, not its position
                        confirmDeleteEmail(email, view);
                    }
                });
        emailContainer.addView(view, pos);
    }
}

/*
 * Lets the user list, create, hide and unhide sub-accounts. initView wires up the add button, the
 * show-all checkbox and the adapter. initData then loads the login data and the account list, and
 * the adapter receives the login id. Every server call goes through ApiClient with an ApiObserver,
 * ignores its result once the screen is finishing, and shows errors as toasts. The accounts list
 * and the showAll flag are shared state that refreshList pushes into the adapter; visibility
 * changes and new accounts are also posted on EventBus as AccountRemovedEvent and
 * AccountCreatedEvent.
 */
package com.dallavan.pool.account.accountmanage;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.event.AccountCreatedEvent;
import com.dallavan.pool.event.AccountRemovedEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.accountmanage.AccountVisibleBody;
import com.dallavan.pool.model.accountmanage.CreateAccountData;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.base.http.ApiErrors.ApiError;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;
import com.dallavan.pool.widget.dialog.input.BottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives showAccount and hideAccount callbacks from the adapter's rows.
 */
public class AccountEditActivity extends BaseNormalActivity implements AccountAdapter.AccountAdapterListener {

    private TextView addButton;
    private ListView accountList;
    /**
     * Replaced whole by each successful list load, and edited in place by visibility changes and
     * account creation; null until one of those succeeds.
     */
    protected List<JsonObject> accounts;
    private CheckBox visibleCheckBox;
    /**
     * Mirrors the checkbox and starts false, so the first load passes hide = true; refreshList
     * hands it to the adapter.
     */
    protected boolean showAll;

    private String userId;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountEditActivity.class);
        context.startActivity(intent);
    }

    private AccountAdapter adapter;

    @Override
    protected int getTitleRes() {
        return R.string.account_manage;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account_edit;
    }

    @Override
    protected void initView() {
        super.initView();
        accountList = findViewById(R.id.account_list);
        visibleCheckBox = (CheckBox) findViewById(R.id.account_visible_check);
        addButton = findViewById(R.id.add_account);
        addButton.setOnClickListener(view -> {
            // Repeated fast taps are ignored, so only one dialog opens.
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            BottomDialog dialog = new BottomDialog(this);
            dialog.setTitle(getString(R.string.plz_input_subaccount_name));
            dialog.setHint(getString(R.string.account_alphabet_limit));
            dialog.setConfirmText(getString(R.string.create_account));
            dialog.setCancelText(R.string.cancel);
            dialog.setListener(new EditDialogListener(this));
            dialog.show();
        });
        visibleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip fetches a list for the new mode; loadAccounts drops any late answer
                // for the old mode. Checking the box sends hide = false.
                showAll = isChecked;
                showLoading();
                loadAccounts(!showAll);
            }
        });
        adapter = new AccountAdapter(this);
        adapter.setListener(this);
        accountList.setAdapter(adapter);
    }

    /**
     * Sends the new visibility for one account and, on success, removes that row from the current
     * list, since it no longer belongs to the mode shown. isVisible is the string "true" or
     * "false" from showAccount or hideAccount; parsed to a boolean, it goes into
     * AccountRemovedEvent together with the row's "account" name. A null account does nothing.
     */
    private void updateVisibility(JsonObject account, String isVisible) {
        if (account == null) {
            return;
        }
        showLoading();
        // The row must carry an "id" member.
        String accountId = account.get("id").getAsString();
        ApiClient.getApi()
            .setAccountVisible(accountId, isVisible)
            .subscribe(new ApiObserver<HttpResult<AccountVisibleBody>>(this) {
                @Override
                public void onFailure(ApiError e) {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    ToastUtil.show(e.getMessage());
                }

                @Override
                public void onNext(HttpResult<AccountVisibleBody> body) {
                    if (isFinishing()) {
                        return;
                    }
                    if (body == null) {
                        return;
                    }
                    if (body.getCode() == 0) {
                        // JsonObject equality compares members, so the first row with the same
                        // members is removed.
                        accounts.remove(account);
                        refreshList();
                        EventBus.getDefault().post(new AccountRemovedEvent(Boolean.parseBoolean(isVisible), account.get("account").getAsString()));
                        hideLoading();
                    } else {
                        hideLoading();
                        ToastUtil.show(body.getMessage());
                    }
                }
            });
    }

    // Entry point used by the create-account dialog listener.
    static void requestCreateAccount(AccountEditActivity activity, String accountName) {
        activity.createAccount(accountName);
    }

    /**
     * No loading indicator is shown for this call, so its failure path hides none.
     */
    private void createAccount(String accountName) {
        ApiClient.getApi()
            .createAccount(accountName)
            .subscribe(new ApiObserver<HttpResult<CreateAccountData>>(this) {
                @Override
                public void onFailure(ApiError e) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.show(e.getMessage());
                }

                @Override
                public void onNext(HttpResult<CreateAccountData> createAccountData) {
                    if (isFinishing()) {
                        return;
                    }
                    if (createAccountData == null) {
                        return;
                    }
                    if (createAccountData.getCode() == 0) {
                        ToastUtil.show(createAccountData.getMessage());
                        CreateAccountData data = createAccountData.getData();
                        // In show-all mode nothing is appended locally. Otherwise a row with only
                        // "id" and "account" is added, so the list updates without a reload.
                        if (data != null && !showAll) {
                            JsonObject account = new JsonObject();
                            account.addProperty("id", data.getId());
                            account.addProperty("account", data.getAccount());
                            if (accounts == null) {
                                accounts = new ArrayList<>();
                            }
                            accounts.add(account);
                            adapter.refresh();
                        }
                        // Posted for every successful creation, whatever the mode.
                        EventBus.getDefault().post(new AccountCreatedEvent());
                    } else {
                        ToastUtil.show(createAccountData.getMessage());
                    }
                }
            });
    }

    /**
     * hide is the flag sent to getAccountList, and callers pass !showAll, so it records which mode
     * the request was made for. Example: with showAll false a request goes out with hide = true;
     * if the box is then checked, showAll becomes true, and the late answer has hide == showAll,
     * so it is ignored.
     */
    private void loadAccounts(boolean hide) {
        ApiClient.getApi()
            .getAccountList(hide)
            .subscribe(new ApiObserver<HttpResult<List<JsonObject>>>(this) {
                @Override
                public void onFailure(ApiError e) {
                    if (isFinishing()) {
                        return;
                    }
                    hideLoading();
                    ToastUtil.show(e.getMessage());
                }

                @Override
                public void onNext(HttpResult<List<JsonObject>> result) {
                    if (isFinishing()) {
                        return;
                    }
                    // A list requested for the other mode is dropped; the pending request for the
                    // current mode will answer and hide the indicator.
                    if (hide == showAll) {
                        return;
                    }
                    hideLoading();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() == 0) {
                        // The response's list replaces the old one rather than being merged into
                        // it.
                        accounts = result.getData();
                        if (!hide) {
                            // In show-all mode the first entry of the response is removed before
                            // display.
                            accounts.remove(0);
                        }
                        refreshList();
                    } else {
                        ToastUtil.show(result.getMessage());
                    }
                }
            });
    }

    @Override
    protected void initData() {
        super.initData();
        loadLoginData();
        // No loading indicator is shown here, but a matching list answer still calls hideLoading.
        loadAccounts(!showAll);
    }

    protected void loadLoginData() {
        ApiClient.getApi()
            .getLoginData()
            .subscribe(new ApiObserver<HttpResult<LoginData>>(this) {
                @Override
                public void onFailure(ApiError e) {
                    if (isFinishing()) {
                        return;
                    }
                    ToastUtil.show(e.getMessage());
                }

                @Override
                public void onNext(HttpResult<LoginData> body) {
                    if (isFinishing()) {
                        return;
                    }
                    if (body == null) {
                        return;
                    }
                    if (body.getCode() == 0) {
                        LoginData data = body.getData();
                        if (data != null) {
                            // The id is kept, passed to the adapter, and the rows are redrawn.
                            userId = data.getId();
                            adapter.setUserId(userId);
                            adapter.refresh();
                        }
                    } else {
                        ToastUtil.show(body.getMessage());
                    }
                }
            });
    }

    /**
     * Gives the current list and mode to the adapter and redraws; call this after replacing or
     * editing accounts.
     */
    protected void refreshList() {
        adapter.setAccounts(accounts);
        adapter.setShowAll(showAll);
        adapter.refresh();
    }

    @Override
    public void showAccount(JsonObject account) {
        // Unhiding is sent at once, without confirmation.
        updateVisibility(account,"true");
    }

    @Override
    public void hideAccount(JsonObject account) {
        // Hiding asks first; only onConfirm sends the change.
        AlertDialogBuilder<DialogHolder> builder = new AlertDialogBuilder<>(this);
        builder.setTitle(getString(R.string.dialog_hide_account_title));
        builder.setMessage(getString(R.string.dialog_hide_account_message));
        builder.setIcon(R.drawable.ic_dialog_hide_account);
        builder.setCallback(new DialogCallback<DialogHolder>() {
            @Override
            public void onConfirm(DialogHolder holder) {
                super.onConfirm(holder);
                updateVisibility(account,"false");
            }
        });
        builder.show();
    }
}

/*
 * Shows the delegate accounts of the account whose id arrives in the "id" extra, and lets the user
 * add or remove them. initData attaches the adapter to the shared delegates list and fetches it. A
 * long press on a row opens a small popup tagged with the row position; tapping the popup opens a
 * confirmation dialog, and confirming sends the delete request and drops the item from the list on
 * success. The add icon opens AddAuthActivity only when AccountUtils.hasTwoFactor is true,
 * otherwise it offers Google or phone setup. Events posted through EventBus reload the list, which
 * needs initListeners to have registered this activity.
 */
package com.dallavan.pool.account.accountmanage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.CloseAddDelegateEvent;
import com.dallavan.pool.event.CloseDeleteDelegateEvent;
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity;
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.DelegateAccountItem;
import com.dallavan.pool.widget.common.ActionSheetDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthDelegateActivity extends BaseNormalActivity {

    private DelegateAccountAdapter adapter;
    private String accountId;
    private ListView listView;
    /**
     * Backing list handed to the adapter through setData. Loads and deletes change this same
     * instance in place and then call adapter.refresh, rather than giving the adapter a new list.
     */
    private List<DelegateAccountItem> delegates;
    /**
     * Created on the first long press and reused afterwards; its content view carries the pressed
     * row position as a tag.
     */
    private PopupWindow popupWindow;

    /**
     * Builds a 140 by 60 dp popup from layout_popup_wallet. Being focusable and outside-touchable
     * with a transparent background lets a tap outside dismiss it. Tapping the content closes the
     * popup and reads back the tag set by the long-press listener, so the tag must be set before
     * the popup is shown.
     */
    private void createPopupWindow() {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_popup_wallet, null, false);
        int width = DensityUtils.dp2px(this, 140);
        int height = DensityUtils.dp2px(this, 60);
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Unboxes the Integer stored by setTag(position) in onItemLongClick.
                int position = (int) v.getTag();
                showDeleteDialog(position);
            }
        });
    }

    /**
     * Fetches the delegates for accountId. Each callback returns early once the activity is
     * finishing, so no view is touched after close. On error it switches to the network error
     * state; on a response it shows content first, then replaces the rows only when the code is 0,
     * and otherwise toasts the server message.
     */
    private void loadDelegates() {
        ApiClient.getService().getDelegateAccounts(accountId)
                .subscribe(new BaseObserver<HttpResult<List<DelegateAccountItem>>>(this) {
                    @Override
                    public void onError(ApiErrors.ApiError apiError) {
                        if (isFinishing()) {
                            return;
                        }
                        showNetError();
                        ToastUtil.show(apiError.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<List<DelegateAccountItem>> result) {
                        if (isFinishing()) {
                            return;
                        }
                        showContent();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            List<DelegateAccountItem> data = result.getData();
                            // Clear then addAll keeps the list instance the adapter was given, so
                            // a reload replaces the rows instead of appending to them.
                            delegates.clear();
                            delegates.addAll(data);
                            adapter.refresh();
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the delete for the item's target user id under accountId. The server message is
     * toasted for every non-null response, but the item leaves the local list only when the code
     * is 0, so a failed delete keeps the row.
     */
    private void deleteDelegate(DelegateAccountItem item) {
        ApiClient.getService().deleteDelegateAccount(item.getTarget_user_id(), accountId).subscribe(new BaseObserver<HttpResult>(this) {
            @Override
            public void onError(ApiErrors.ApiError apiError) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(apiError.getMessage());
            }

            @Override
            public void onNext(HttpResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                int code = result.getCode();
                ToastUtil.show(result.getMessage());
                if (code == 0) {
                    // Removes by object, using the item captured when the dialog was built rather
                    // than a position.
                    delegates.remove(item);
                    adapter.refresh();
                }
            }
        });
    }

    /**
     * Looks up the row at position and formats delete_delegate_hint with its target user name.
     * deleteDelegate runs only from onConfirm, after the listener's own super.onConfirm.
     */
    private void showDeleteDialog(int position) {
        DelegateAccountItem item = delegates.get(position);
        if (item != null) {
            String delegateName = item.getTarget_user_name();
            ConfirmDialog dialog = new ConfirmDialog<>(this);
            dialog.setMessage(String.format(getString(R.string.delete_delegate_hint), delegateName));
            dialog.setIcon(2131231424);
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialogView v) {
                    super.onConfirm(v);
                    deleteDelegate(item);
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs the same loading-then-fetch sequence that initData ends with, so the screen can be
     * reloaded.
     */
    protected void loadData() {
        showLoading();
        loadDelegates();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow == null) {
                    createPopupWindow();
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                View contentView = popupWindow.getContentView();
                contentView.setTag(position); // set position tag
                // Places the popup flush with the right screen edge (screen width minus its 140 dp
                // width) and 29 dp (44 minus 15) below the row's top. For example, at density 3 on
                // a 1080 px wide screen, x is 1080 - 420 = 660 px and y is the row top plus 87 px.
                popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY,
                        DensityUtils.getScreenWidth(AuthDelegateActivity.this) - DensityUtils.dp2px(AuthDelegateActivity.this, 140),
                        location[1] + DensityUtils.dp2px(AuthDelegateActivity.this, 44) - DensityUtils.dp2px(AuthDelegateActivity.this, 15));
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Reads the account id from the "id" extra before the first fetch, because every request
     * passes it. It then attaches the adapter to the empty list and starts loading.
     */
    @Override
    protected void initData() {
        super.initData();
        accountId = getIntent().getStringExtra("id");

        adapter = new DelegateAccountAdapter(this);
        delegates = new ArrayList<>();
        adapter.setData(delegates);
        listView.setAdapter(adapter);

        showLoading();
        loadDelegates();
    }

    /**
     * The add icon goes straight to AddAuthActivity with the same account id only when a second
     * factor is bound. Otherwise an action sheet sends the user to bind Google or phone
     * verification first.
     */
    @Override
    public void onRightLastIconClick(View v) {
        if (AccountUtils.hasTwoFactor(AppContext.getContext())) {
            startActivity(new Intent(this, AddAuthActivity.class).putExtra("id", accountId));
        } else {
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.setListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onGoogleClick() {
                    startActivity(UpdateGoogleActivity.Companion.createIntent(AuthDelegateActivity.this, null));
                }

                @Override
                public void onPhoneClick() {
                    startActivity(UpdatePhoneActivity.Companion.createIntent(AuthDelegateActivity.this, null));
                }
            });
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected int getTitleResId() {
        return R.string.authorized_agent;
    }

    @Override
    public int getRightLastIconId() {
        return R.drawable.selector_add;
    }

    /**
     * A successful add elsewhere reloads the list behind the loading state; an unsuccessful one
     * leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseAddDelegate(CloseAddDelegateEvent event) {
        if (event.isSuccess()) {
            showLoading();
            loadDelegates();
        }
    }

    /**
     * Unlike onCloseAddDelegate, this reload skips showLoading, so the current rows stay visible
     * until the response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDeleteDelegate(CloseDeleteDelegateEvent event) {
        if (event.isSuccess()) {
            loadDelegates();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(2131297116);
    }
}

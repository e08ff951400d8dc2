/*
 * Lists the user's observer accounts with pull-to-refresh and lets the user add or remove them.
 * initData attaches the adapter and fetches the list; each successful fetch replaces the observers
 * field with the server's list and hands it to the adapter. A long press shows a popup tagged with
 * the row position, tapping it asks for confirmation, and confirming deletes by the observer's id
 * and user id, removing the item from observers on success. An AddObserverEvent from EventBus
 * reloads the list, and the add icon needs a bound second factor before it opens
 * AddObserverActivity.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.AddObserverEvent;
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity;
import com.dallavan.pool.account.observer.ObserverAdapter;
import com.dallavan.pool.modules.observer.add.AddObserverActivity;
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.observer.ObserverItem;
import com.dallavan.pool.widget.common.ActionSheetDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ObserverListActivity extends BaseNormalActivity {

    private ObserverAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful load, then the list object returned by the server, also
     * passed to the adapter. Deletes remove from it and notify the adapter.
     */
    private List<ObserverItem> observers;
    private PopupWindow popupWindow;

    /**
     * Builds the 140 by 60 dp delete popup once. Its click handler reads the row position from the
     * Integer tag that onItemLongClick stores before showing it.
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
                int position = (int) v.getTag();
                showDeleteDialog(position);
            }
        });
    }

    /**
     * Both callbacks stop the swipe spinner, so a pull-to-refresh ends whether the request fails
     * or succeeds. The isFinishing guards skip all view work once the activity is closing.
     */
    private void loadObservers() {
        ApiClient.getService().getObserverList()
                .subscribe(new BaseObserver<HttpResult<List<ObserverItem>>>() {
                    @Override
                    public void onError(ApiErrors.ApiError apiError) {
                        if (isFinishing()) {
                            return;
                        }
                        showNetError();
                        refreshLayout.setRefreshing(false);
                        ToastUtil.show(apiError.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<List<ObserverItem>> result) {
                        if (isFinishing()) {
                            return;
                        }
                        showContent();
                        refreshLayout.setRefreshing(false);
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            // The field takes the new list object itself rather than being
                            // refilled, and the adapter is pointed at it with setData before
                            // notifyDataSetChanged.
                            observers = result.getData();
                            adapter.setData(observers);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * The ids are sent as strings made from the ints read in showDeleteDialog. The message is
     * toasted for any non-null response, but the row is removed only when the code is 0.
     */
    private void deleteObserver(ObserverItem item, int id, int user_id) {
        ApiClient.getService().deleteObserver(String.valueOf(id), String.valueOf(user_id)).subscribe(new BaseObserver<HttpResult>(this) {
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
                    observers.remove(item);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Copies id, user_id and remark out of the row before showing the dialog, so the request uses
     * the values the user saw. The remark fills delete_observer_hint.
     */
    private void showDeleteDialog(int position) {
        ObserverItem item = observers.get(position);
        if (item != null) {
            int id = item.getId();
            int user_id = item.getUser_id();
            String observerName = item.getRemark();
            ConfirmDialog dialog = new ConfirmDialog<>(this);
            dialog.setMessage(String.format(getString(R.string.delete_observer_hint), observerName));
            dialog.setIcon(2131231424);
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialogView v) {
                    super.onConfirm(v);
                    deleteObserver(item, id, user_id);
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the loading state and fetches the list again, the same steps initData ends with.
     */
    protected void loadData() {
        showLoading();
        loadObservers();
    }

    /**
     * Registers with EventBus, sets up the long-press popup and makes a swipe reload the list
     * without showLoading, since the swipe spinner already shows progress.
     */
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
                // Aligns the popup with the right screen edge and 65 dp (80 minus 15) below the
                // row's top. For example, at density 2 on a 720 px wide screen, x = 720 - 280 =
                // 440 px and y is the row top plus 130 px.
                popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY,
                        DensityUtils.getScreenWidth(ObserverListActivity.this) - DensityUtils.dp2px(ObserverListActivity.this, 140),
                        location[1] + DensityUtils.dp2px(ObserverListActivity.this, 80) - DensityUtils.dp2px(ObserverListActivity.this, 15));
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadObservers();
            }
        });
    }

    /**
     * Needs no intent extra, since the list request takes no arguments; the adapter gets its data
     * only when the first fetch succeeds.
     */
    @Override
    protected void initData() {
        super.initData();

        adapter = new ObserverAdapter(this);
        listView.setAdapter(adapter);

        showLoading();
        loadObservers();
    }

    /**
     * Opens AddObserverActivity only when a second factor is bound; otherwise an action sheet
     * leads to Google or phone verification setup first.
     */
    @Override
    public void onRightLastIconClick(View v) {
        if (AccountUtils.hasTwoFactor(AppContext.getContext())) {
            startActivity(new Intent(this, AddObserverActivity.class));
        } else {
            ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.setListener(new ActionSheetDialog.ActionSheetListener() {
                @Override
                public void onGoogleClick() {
                    startActivity(UpdateGoogleActivity.Companion.createIntent(ObserverListActivity.this, null));
                }

                @Override
                public void onPhoneClick() {
                    startActivity(UpdatePhoneActivity.Companion.createIntent(ObserverListActivity.this, null));
                }
            });
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observer_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.observable_account;
    }

    @Override
    public int getRightLastIconId() {
        return R.drawable.selector_add;
    }

    /**
     * Reloads behind the loading state on every AddObserverEvent; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddObserverSuccess(AddObserverEvent event) {
        showLoading();
        loadObservers();
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(2131297120);
        refreshLayout = findViewById(R.id.refresh_layout);
    }
}

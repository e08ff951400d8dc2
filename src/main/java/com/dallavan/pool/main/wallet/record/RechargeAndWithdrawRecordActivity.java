/*
 * Lists a user's deposit or withdrawal records for one coin, paging them from
 * ApiService.getRecords into a list shared with RecordAdapter. The coin comes from the start
 * intent and the type starts as withdraw. Two popups let the user change either one, which resets
 * to the first page, clears the list and reloads. Pull-to-refresh resets the page and load-more
 * advances it, and a failed or rejected request steps the page back. Each request bumps
 * loadGeneration, and a response that is not the latest is ignored, so a slow earlier reply cannot
 * overwrite the results for the current filter.
 */
package com.dallavan.pool.main.wallet.record;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dallavan.pool.R;
import com.dallavan.pool.account.minermanage.GroupPopupAdapter;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseLightActionBarModeActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.main.Constants;
import com.dallavan.pool.modules.wallet.assetrecord.OrderDetailActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.RecordsBean;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ThemeUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RechargeAndWithdrawRecordActivity extends BaseLightActionBarModeActivity {
    private LinearLayout coinLayout;
    private TextView coinText;
    private LinearLayout typeLayout;
    private TextView typeText;
    private String type;
    private String typeName;
    private String coin;
    private LoadMoreRecyclerView recyclerView;

    /**
     * Indexed by the type popup's position, so its order must match R.array.records_type_list:
     * index 0 is deposit and index 1 is withdraw.
     */
    private String[] typeKeys = new String[]{"deposit", "withdraw"};

    /**
     * Sent with each request. It is reset to FIRST_PAGE on a filter change or refresh and
     * incremented by load-more; onSuccess treats page 1 as a fresh list.
     */
    private int page = Constants.FIRST_PAGE;
    private RecordAdapter adapter;
    /**
     * Set once the first page has been shown; the coin and type popups wait for it.
     */
    private boolean contentLoaded;
    /**
     * The same list instance given to RecordAdapter; it is cleared and refilled in place, then
     * adapter.refresh() redraws it.
     */
    private List<RecordsBean.DataBean> records;
    /**
     * Counts requests, so only the response to the latest request is applied.
     */
    private int loadGeneration;

    private void refreshTypeText() {
        typeText.setText(typeName);
    }

    private void refreshCoinText() {
        coinText.setText(coin);
    }

    /**
     * The coin to filter by travels under key4Coin, and initData reads it back as the first
     * filter.
     */
    public static void start(Context context, String coinName) {
        Intent intent = new Intent(context, RechargeAndWithdrawRecordActivity.class);
        intent.putExtra("key4Coin", coinName);
        context.startActivity(intent);
    }

    private void loadRecords() {
        // Example: two quick filter changes issue requests 1 and 2. If request 1 answers last, it
        // sees loadGeneration 2 and returns without touching the list or any loading indicator.
        final int generation = ++loadGeneration;
        RxHelper.getService(ApiService.class)
                .getRecords(type, coin, Constants.PAGE_LIMIT_10, page)
                .compose(RxHelper.bindLifecycle(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<RecordsBean>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<RecordsBean> result) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // The loading indicators end before the result checks below, so they stop
                        // even when the body, or its data, is null.
                        showContent();
                        contentLoaded = true;
                        finishRefresh();
                        dismissLoading();
                        recyclerView.finishLoadMore();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            RecordsBean data = result.getData();
                            if (data == null) {
                                return;
                            }
                            recyclerView.setHasMoreData(data.isHas_next());
                            List<RecordsBean.DataBean> records1 = data.getData();
                            // Page 1 replaces the list, and the empty view appears only when that
                            // first page brings no rows; later pages append to what is shown.
                            if (page == 1) {
                                records.clear();
                                if (!CollectionUtils.isNotEmpty(records1)) {
                                    showEmpty(getString(R.string.nodata), R.drawable.bg_no_data);
                                }
                            }
                            if (records1 != null) {
                                records.addAll(records1);
                            }
                            adapter.refresh();
                        } else {
                            ToastUtil.show(result.getMessage());
                            rollBackPage();
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        dismissLoading();
                        finishRefresh();
                        recyclerView.finishLoadMore();
                        // Only a failed first page swaps the content for the network-error view; a
                        // failed later page keeps the rows already shown.
                        if (page == 1) {
                            showNetError();
                        }
                        ToastUtil.show(error.getMessage());
                        rollBackPage();
                    }
                });
    }

    /**
     * Undoes the load-more increment so the next load asks for the same page, and page 1 never
     * goes lower. Example: page 3 fails, page drops to 2, and the next load-more requests 3 again.
     */
    private void rollBackPage() {
        if (page > 1) {
            page--;
        }
    }

    private void showTypePopup(View coinLayout) {
        // A popup position indexes both this list and typeKeys.
        final List<String> typeList = Arrays.asList(this.getResources().getStringArray(R.array.records_type_list));
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_coin_choose));
        popup.setWidth(DensityUtils.getScreenWidth(this) / 2);
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        popup.setAnchorView(coinLayout);
        popup.setModal(true);
        popup.setAnimationStyle(R.style.choose_area_popup_anim);
        final GroupPopupAdapter adapter = new GroupPopupAdapter();
        adapter.setData(typeList);
        adapter.setSelectedGroupName(typeName);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = typeList.get(position);
                // Picking the type already shown returns early and leaves the popup open; the
                // empty check keeps equals off a null name.
                if (!TextUtils.isEmpty(typeName)) {
                    if (typeName.equals(s)) {
                        return;
                    }
                }
                typeName = s;
                type = typeKeys[position];
                refreshTypeText();
                popup.dismiss();
                // Page, list and adapter are reset and redrawn before the request, so rows of the
                // old type are not shown while the new type loads.
                page = Constants.FIRST_PAGE;
                records.clear();
                RechargeAndWithdrawRecordActivity.this.adapter.setType(type);
                RechargeAndWithdrawRecordActivity.this.adapter.refresh();
                setLoading(false);
                loadRecords();
            }
        });
        popup.show();
        if (popup.getListView() != null) {
            popup.getListView().setDivider(getResources().getDrawable(R.drawable.shape_divider));
        }
    }

    private void showCoinPopup(View coinLayout) {
        final List<String> coinList = CoinUtils.getCoinList(AppContext.getContext());
        // With no coins known, no popup appears at all.
        if (!CollectionUtils.isNotEmpty(coinList)) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_coin_choose));
        popup.setWidth(DensityUtils.getScreenWidth(this) / 2);
        popup.setHeight(ListPopupWindow.WRAP_CONTENT);
        popup.setAnchorView(coinLayout);
        popup.setModal(true);
        popup.setAnimationStyle(R.style.choose_area_popup_anim);
        final GroupPopupAdapter adapter = new GroupPopupAdapter();
        adapter.setData(coinList);
        adapter.setSelectedGroupName(coin);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = coinList.get(position);
                // Picking the coin already shown returns early and leaves the popup open.
                if (!TextUtils.isEmpty(coin)) {
                    if (coin.equals(s)) {
                        return;
                    }
                }
                coin = s;
                refreshCoinText();
                popup.dismiss();

                // Same reset as a type change, but the adapter's type is left as it is.
                page = Constants.FIRST_PAGE;
                records.clear();
                RechargeAndWithdrawRecordActivity.this.adapter.refresh();
                setLoading(false);
                loadRecords();
            }
        });
        popup.show();
        if (popup.getListView() != null) {
            popup.getListView().setDivider(getResources().getDrawable(R.drawable.shape_divider));
        }
    }

    @Override
    protected void requestData() {
        showProgress();
        loadRecords();
    }

    @Override
    protected void onRefresh() {
        // The old rows stay visible until the response arrives; onSuccess clears them because page
        // is back at 1.
        page = Constants.FIRST_PAGE;
        loadRecords();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        coinLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();

        coin = intent.getStringExtra("key4Coin");
        typeName = getString(R.string.withdraw);
        // Starts on withdraw; typeKeys[1] matches the withdraw label set just above.
        type = typeKeys[1];
        refreshCoinText();
        refreshTypeText();

        records = new ArrayList<>();

        // The adapter gets the records list itself, which is why every load can refill records and
        // then call adapter.refresh().
        adapter = new RecordAdapter(this, type, (ArrayList) records);
        adapter.setOnItemClickListener(new RecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecordsBean.DataBean dataBean) {
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                if (dataBean == null) {
                    return;
                }
                String id = dataBean.getId();
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                // The detail screen gets the business "deposit" or "withdraw". Any other type
                // opens nothing.
                switch (type) {
                    case "deposit":
                        OrderDetailActivity.forward2OrderDetail(RechargeAndWithdrawRecordActivity.this, id, "deposit");
                        break;
                    case "withdraw":
                        OrderDetailActivity.forward2OrderDetail(RechargeAndWithdrawRecordActivity.this, id, "withdraw");
                        break;
                    default:
                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setRecyclerViewListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before loading; rollBackPage undoes this if the request fails or is
                // rejected.
                page++;
                loadRecords();
            }
        });

        showProgress();
        loadRecords();
    }

    @Override
    protected int getToolbarColor() {
        return -11908534;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_and_withdraw_record;
    }

    @Override
    protected int getTitleResId() {
        return R.string.deposit_and_withdrawal_records;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.coin_layout:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                // The popups stay closed until a successful response sets contentLoaded; a first
                // load that fails keeps them closed until a later load succeeds.
                if (contentLoaded) {
                    showCoinPopup(v);
                }
                break;
            case R.id.record_type_layout:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (contentLoaded) {
                    showTypePopup(v);
                }
                break;
            default:
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
        coinText = (TextView) findViewById(R.id.txt_coin);
        typeLayout = (LinearLayout) findViewById(R.id.record_type_layout);
        typeText = (TextView) findViewById(R.id.txt_record_type);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The title uses 14 in the dark theme and 18 otherwise.
        if (ThemeUtils.isDarkTheme(this)) {
            mTxTitle.setTextSize(14);
        } else {
            mTxTitle.setTextSize(18);
        }
    }
}

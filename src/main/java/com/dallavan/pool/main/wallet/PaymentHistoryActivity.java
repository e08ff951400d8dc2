/*
 * Lists balance-history entries for one coin, filtered by business type, a page at a time under
 * month header rows. onCreate reads the coin list and the starting coin, builds the type map for
 * that coin, sets up the list and both selector popups, then loads the first page. Picking a coin
 * rebuilds the type map and labels; picking a type changes the filter; both reset page and
 * refresh. Pull-to-refresh restarts at the first page, load-more advances page, and a failed
 * load-more steps page back. updateList turns each page into header and entry rows through
 * buildSections.
 */
package com.dallavan.pool.main.wallet;

import com.dallavan.pool.main.Constants;
import com.dallavan.pool.utils.DateUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.main.MinerManagerPopupAdapter;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.BalanceHistoryBean;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.BusinessTypesUtil;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinPageNavigator;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ToastUtil;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;
import com.meltavio.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class PaymentHistoryActivity extends BaseActionBarActivity implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener<BalanceHistoryBean.DataBean>,
        ZRecyclerView.PullLoadMoreListener {

    /**
     * Coin codes from CoinUtils; coinCodes holds the same codes as an array for the coin popup, so
     * a popup position indexes both.
     */
    private List<String> coins;
    private String[] coinCodes;
    /**
     * Coin being shown: first the "coin" intent extra, later whichever code is picked in the coin
     * popup.
     */
    private String coin;
    private ListPopupWindow coinPopup;

    private ZRecyclerView recyclerView;
    private PaymentHistoryAdapter adapter;
    private RelativeLayout emptyView;

    private LinearLayout coinSelector;
    private TextView coinText;
    private MinerManagerPopupAdapter coinAdapter;

    private LinearLayout typeSelector;
    private TextView typeText;

    /**
     * Labels of typeMap in map order, so a type popup position is also an index into this array.
     */
    private String[] typeLabels;
    /**
     * Label of the chosen type; loadHistory turns it back into a type key with getKeyByValue.
     */
    private String selectedLabel;
    private ListPopupWindow typePopup;
    private MinerManagerPopupAdapter typeAdapter;
    /**
     * Business type key to display label for the current coin, replaced on each reloadTypeMap.
     */
    private LinkedHashMap<String, String> typeMap;
    /**
     * Page number sent with each request; reset to FIRST_PAGE on every refresh and increased by
     * load-more.
     */
    private int page = Constants.FIRST_PAGE;

    /**
     * Turns one page of entries into rows, setting each entry's type to 0 and its month and time
     * strings, and putting a type-1 month header before any entry whose month starts a new group.
     * For example, with a page whose months are A, A, B, a refresh gives header A, entry, entry,
     * header B, entry; the same page appended after rows ending in month A gives entry, entry,
     * header B, entry. The beans are changed in place.
     */
    private List<BalanceHistoryBean.DataBean> buildSections(List<BalanceHistoryBean.DataBean> list, boolean isRefresh, String lastFormatedTime) {
        List<BalanceHistoryBean.DataBean> sectionList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BalanceHistoryBean.DataBean item = list.get(i);
            item.setItemType(0);
            long timestamp = item.getTime();
            String high = DateUtils.formatTime(timestamp, "yyyy-MM");
            String low = DateUtils.formatTime(timestamp, "MM-dd HH:mm");
            item.setHeightFormatedTime(high);
            item.setLowFormatedTime(low);

            // The first entry gets a header on every refresh, and on an append only when its month
            // differs, ignoring case, from the month of the last row already shown.
            if (i == 0) {
                if (isRefresh || lastFormatedTime.compareToIgnoreCase(item.getHeightFormatedTime()) != 0) {
                    addHeaderAndItem(sectionList, item);
                } else {
                    sectionList.add(item);
                }
            } else {
                // Later entries are compared with the previous entry of the same page, so a month
                // change inside a page starts a new header.
                BalanceHistoryBean.DataBean previousItem = list.get(i - 1);
                String previousFormatedTime = previousItem.getHeightFormatedTime();
                String itemHeightFormatedTime = item.getHeightFormatedTime();
                if (previousFormatedTime.compareToIgnoreCase(itemHeightFormatedTime) == 0) {
                    sectionList.add(item);
                } else {
                    addHeaderAndItem(sectionList, item);
                }
            }
        }
        return sectionList;
    }


    /**
     * Opens this screen for the given coin, which onCreate reads back from the "coin" extra.
     */
    public static void start(Context context, String coin) {
        Intent intent = new Intent(context, PaymentHistoryActivity.class);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    /**
     * Shows a popup and sets its divider; a null popup, as from an unknown view in onClick, is
     * ignored.
     */
    private void showPopup(ListPopupWindow popup) {
        if (popup != null) {
            popup.show();
            // The popup's list view is created by show(), so the divider can only be set after
            // that call.
            if (popup.getListView() != null)
                popup.getListView().setDivider(getResources().getDrawable(R.drawable.split_line));
        }
    }

    /**
     * Adds a header row holding only the item type 1 and the item's month, then the item itself.
     */
    private void addHeaderAndItem(List<BalanceHistoryBean.DataBean> sectionList, BalanceHistoryBean.DataBean item) {
        BalanceHistoryBean.DataBean high = new BalanceHistoryBean.DataBean();
        high.setItemType(1);
        high.setHeightFormatedTime(item.getHeightFormatedTime());
        sectionList.add(high);
        sectionList.add(item);
    }

    private void showData(List<BalanceHistoryBean.DataBean> addList, boolean isRefresh) {
        // Replaces the first coin code shown by initViews with the current coin after each
        // successful load.
        coinText.setText(coin);
        typeText.setText(selectedLabel);
        updateList(addList, isRefresh);
    }


    /**
     * Builds the type filter popup and its adapter, and reloads the type map so the labels and
     * first selection match the current coin.
     */
    private void initToolbar() {
        typePopup = new ListPopupWindow(this);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow));
        typePopup.setWidth(DensityUtils.dp2px(180));
        typePopup.setHeight(DensityUtils.dp2px(400));
        typePopup.setVerticalOffset(DensityUtils.dp2px(5));
        typePopup.setAnchorView(findViewById(R.id.type_popup_anchor));
        typePopup.setDropDownGravity(Gravity.BOTTOM);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape_view_mo));
        typePopup.setModal(true);

        typeAdapter = new MinerManagerPopupAdapter(this);

        reloadTypeMap();

        typeAdapter.setData(typeLabels);
        typePopup.setAdapter(typeAdapter);
        typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A type pick updates the selection, resets to the first page and reloads the list
                // from scratch.
                typeAdapter.setSelectedPosition(position);
                typePopup.dismiss();
                selectedLabel = typeLabels[position];
                page = Constants.FIRST_PAGE;
                loadHistory(true);
            }
        });
    }

    /**
     * Builds the coin popup from coinCodes and marks the current coin as selected.
     */
    private void initCoinPopup() {
        coinPopup = new ListPopupWindow(this);
        coinPopup.setWidth(DensityUtils.dp2px(180));
        coinPopup.setVerticalOffset(DensityUtils.dp2px(5));
        coinPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        coinPopup.setAnchorView(findViewById(R.id.coin_popup_anchor));
        coinPopup.setDropDownGravity(Gravity.BOTTOM);
        coinPopup.setModal(true);
        coinPopup.setAnimationStyle(R.style.PopupAnimation);

        coinAdapter = new MinerManagerPopupAdapter(this);

        coinAdapter.setData(coinCodes);
        coinPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape_view_mo));

        // indexOf gives -1 when the starting coin is not in the coin list.
        int currentPosition = coins.indexOf(coin);
        coinAdapter.setSelectedPosition(currentPosition);
        coinPopup.setAdapter(coinAdapter);
        coinPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                coinAdapter.setSelectedPosition(position);
                coinPopup.dismiss();
                // Coin comes from coinCodes at the picked position, matching the adapter's data.
                coin = coinCodes[position];

                // A new coin can have other business types, so the map, labels and type selection
                // are rebuilt before the type adapter is refreshed and the list reloaded.
                reloadTypeMap();

                //重新加载typeText
                typeAdapter.setData(typeLabels);
                typeAdapter.notifyDataSetChanged();

                page = Constants.FIRST_PAGE;

                loadHistory(true);
            }
        });
    }

    private void initEmptyView() {
        // Empty-state view with the no-data image and text, shown by the list when it has no rows.
        emptyView = (RelativeLayout) View.inflate(this, R.layout.layout_empty_view, null);
        TextView errorTv = (TextView) emptyView.findViewById(R.id.tv_error);
        ImageView noDataImg = (ImageView) emptyView.findViewById(R.id.img_miner_no_data);
        noDataImg.setBackgroundResource(R.drawable.img_empty);
        errorTv.setText(R.string.payment_history_no_data);
        recyclerView.setBackgroundResource(R.color.list_background);
        recyclerView.setEmptyView(emptyView);
    }

    private void initViews() {
        recyclerView = (ZRecyclerView) findViewById(R.id.zrecyclerView);
        recyclerView.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);

        // The list adapter gets the type map built by reloadTypeMap in onCreate before this method
        // runs.
        adapter = new PaymentHistoryAdapter(this, typeMap);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setPullLoadMoreListener((ZRecyclerView.PullLoadMoreListener) this);

        //币种选择
        coinSelector = (LinearLayout) findViewById(R.id.coin_selector);
        coinSelector.setOnClickListener(this);
        coinText = (TextView) findViewById(R.id.coin_text);
        // Shows the first coin code until the first successful load, or an empty string when there
        // are no coins.
        coinText.setText(coinCodes != null && coinCodes.length > 0 ? coinCodes[0] : "");
        ImageView coinIndicator = (ImageView) findViewById(R.id.coin_indicator);
        Drawable coinIndicatorDrawable = coinIndicator.getDrawable();
        coinIndicatorDrawable.setColorFilter(getResources().getColor(R.color.text_color_mo), PorterDuff.Mode.SRC_ATOP);

        //类型选择
        typeSelector = (LinearLayout) findViewById(R.id.type_selector);
        typeSelector.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.type_text);

        ImageView typeIndicator = (ImageView) findViewById(R.id.type_indicator);
        Drawable typeIndicatorDrawable = typeIndicator.getDrawable();
        typeIndicatorDrawable.setColorFilter(getResources().getColor(R.color.text_color_mo), PorterDuff.Mode.SRC_ATOP);

        // The popups need their anchor views and coinCodes, and the empty view needs recyclerView,
        // all of which exist by this point.
        initCoinPopup();
        initToolbar();
        initEmptyView();
    }

    /**
     * Loads the type map for the current coin and rebuilds typeLabels from its values in map
     * order. The first label becomes the selected filter; with an empty map the label is an empty
     * string, which getKeyByValue turns into a null key.
     */
    private void reloadTypeMap() {
        typeMap = BusinessTypesUtil.INSTANCE.getBusinessTypesByCoin(coin);

        // The list adapter and type adapter are still null on the first call from onCreate, hence
        // both null checks.
        if (adapter != null) {
            adapter.setTypeMap(typeMap);
        }

        Collection<String> values = typeMap.values();
        typeLabels = new String[values.size()];
        values.toArray(typeLabels);

        selectedLabel = typeLabels != null && typeLabels.length > 0 ? typeLabels[0] : "";
        if (typeAdapter != null) {
            typeAdapter.setSelectedPosition(0);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // interface
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onLoadMore() {
        //加载更多
        page++;
        // page is advanced before the request; loadHistory steps it back if the request fails.
        loadHistory(false);
    }

    @Override
    public void onItemClick2(View view, int position, BalanceHistoryBean.DataBean entity) {
        String business = entity.getBusiness();
        if ("withdraw".equals(business) || "payment".equals(business)) {
            CoinPageNavigator.getInstance().showDetail(PaymentHistoryActivity.this, entity.getObject_id(), 1);
        } else if ("deposit".equals(business)) {
            CoinPageNavigator.getInstance().showDetail(PaymentHistoryActivity.this, entity.getObject_id(), 0);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // internal method
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void updateList(List<BalanceHistoryBean.DataBean> addList, boolean isRefresh) {
        // A refresh ignores the rows already shown and builds a new list that starts with a
        // header. Appending continues from the month of the last entry in adapter.getDataList().
        String lastFormatedTime = "";
        if (isRefresh) {
            List<BalanceHistoryBean.DataBean> itemList = buildSections(addList, isRefresh, lastFormatedTime);
            adapter.replaceAll(itemList);
        } else {
            ArrayList<BalanceHistoryBean.DataBean> dataList = adapter.getDataList();
            if (dataList.size() > 0) {
                lastFormatedTime = dataList.get(dataList.size() - 1).getHeightFormatedTime();
            }
            List<BalanceHistoryBean.DataBean> itemList = buildSections(addList, isRefresh, lastFormatedTime);
            adapter.addAll(itemList);
        }

        // Sets the empty view again when no rows remain, such as after a refresh that returned an
        // empty page.
        if (adapter.getDataList().size() == 0) {
            recyclerView.setEmptyView(emptyView);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Searches typeMap for the key whose label equals the given one. The loop visits every key and
     * keeps the last match, and it returns null when no label matches.
     */
    public String getKeyByValue(String selectedLabel) {
        String keyValue = null;
        Set<String> keys = typeMap.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (typeMap.get(key).equals(selectedLabel)) {
                keyValue = key;
            }
        }
        return keyValue;
    }

    public void loadHistory(final boolean isRefresh) {
        // Requests PAGE_LIMIT_10 entries of the current page for the current coin and type key. On
        // success showData refreshes the selector texts and rows; either way the pull or load-more
        // state of the list is ended.
        ApiClient.getApi().getBalanceHistory(coin, getKeyByValue(selectedLabel), Constants.PAGE_LIMIT_10, page).subscribe(new BaseObserver<HttpResult<BalanceHistoryBean>>(this) {

            @Override
            public void onApiError(ApiErrors.ApiError apiError) {
                LogUtils.log("PaymentHistoryActivity", "getPaymentHistoryData code:" + apiError.getCode() + " message:" + apiError.getMessage());
                // Steps page back after a failed load-more so the next attempt asks for the same
                // page; refreshes and the first page are left alone.
                if (!isRefresh && page > 1) page--;
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onNext(HttpResult<BalanceHistoryBean> result) {
                if (result == null) return;
                if (result.getCode() == 0) {
                    // A code of 0 marks success; any other code shows the server message instead.
                    showData(result.getData().getData(), isRefresh);
                } else {
                    ToastUtil.show(PaymentHistoryActivity.this, result.getMessage());
                    // Same rollback as on an API error.
                    if (!isRefresh && page > 1) page--;
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // interface
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // The coin and type selectors share this click handler; other views leave the popup null.
        ListPopupWindow popup = null;
        switch (v.getId()) {
            case R.id.coin_selector:
                popup = coinPopup;
                break;

            case R.id.type_selector:
                popup = typePopup;
                break;

            default:
                break;

        }
        showPopup(popup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);

        Intent intent = getIntent();
        // A null coin list is replaced with an empty one so the array copy and popup still work.
        coins = CoinUtils.getCoins(this);
        if (coins == null)
            coins = new ArrayList<>();
        coinCodes = new String[coins.size()];
        coins.toArray(coinCodes);

        coin = intent.getStringExtra("coin");

        // The type map must be built before initViews, which hands it to the list adapter and
        // builds the type popup.
        reloadTypeMap();

        initViews();
        loadHistory(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at the first page and replaces all rows.
        page = Constants.FIRST_PAGE;
        loadHistory(true);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
        setStatusBarBackground(ThemeManager.getInstance().getStatusBarColor(), 255);
        setToolbarBackground(getResources().getDrawable(R.drawable.ic_header_background), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());
        getLeftContainer().setVisibility(View.GONE);
        getCenterTitle().setText(getResources().getString(R.string.payment_history_title));
        getCenterTitle().setTextColor(getResources().getColor(R.color.permission_detail_color_mo));
        getCenterIcon().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);
        setDividerVisible(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.permission_detail_color_mo), PorterDuff.Mode.SRC_ATOP);
    }
}

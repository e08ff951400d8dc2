/*
 * Lists the workers of one group for a coin, page by page, with a popup to switch groups and three
 * header columns to sort by. The launching Intent supplies the coin, the starting group id, the
 * sort key and a name-to-id group map. The map's keys, in insertion order, become groupNames, so a
 * row index in the popup is also the entry position that indexOfGroup counts. Every change of
 * group or sort resets page to the first page and asks MinerManagerPresenter for it. The presenter
 * answers through onWorkerListLoaded, which replaces or appends rows depending on the page.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.main.Constants;
import com.dallavan.pool.utils.CoinPageNavigator;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.main.MinerManagerPopupAdapter;
import com.dallavan.pool.model.LinkedHashMapWrapper;
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;
import com.meltavio.gui.zrecyclerview.ZRecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MinerManagerActivity extends BaseActionBarActivity implements MinerManagerView, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener<MinerManagerWorkerListBean.DataBean>, ZRecyclerView.PullLoadMoreListener {

    private String coin;
    /**
     * Page sent with each request. onLoadMore increments it; every refresh, group switch or sort
     * change resets it to Constants.FIRST_PAGE.
     */
    private int page = Constants.FIRST_PAGE;
    /**
     * Group name to group id, in the order the caller supplied. It is only read here, never
     * modified.
     */
    private LinkedHashMap<String, String> groupMap;
    private String groupId;
    private String sortBy = "name";
    /**
     * One order flag shared by all three sort columns. Clicking a different column still flips it
     * from its previous value rather than starting at ascending.
     */
    private String sortOrder = "asc";
    private ListPopupWindow sortPopup;
    private MinerManagerPopupAdapter popupAdapter;
    private String[] groupNames;
    private MinerManagerPresenter presenter;
    /**
     * Server sort keys sent as sortBy by the three header columns.
     */
    private String sortByLastActive = "last_active";
    private String sortByHashrate = "recent_hashrate";
    private String sortByName = "name";
    private RelativeLayout emptyView;
    private MinerManagerAdapter adapter;
    private ZRecyclerView recyclerView;
    private View headerView;

    /**
     * Reverse lookup by value: returns the first name whose id equals groupId, or "" if none does.
     * groupId must be non-null, since equals is called on it.
     */
    private String getGroupNameOf(String groupId) {
        for (Map.Entry<String, String> entry : groupMap.entrySet()) {
            String name = entry.getKey();
            if (groupId.equals(entry.getValue())) {
                return name;
            }
        }
        return "";
    }

    /**
     * Counts entries in the same insertion order used to fill groupNames until it reaches the id,
     * so the result is the matching popup row. An unknown id falls back to row 0. Example: for
     * {A→1, B→2, C→3} and id "3" it returns 2.
     */
    private int indexOfGroup(String groupId) {
        int pos = 0;
        for (Map.Entry<String, String> entry : groupMap.entrySet()) {
            String name = entry.getKey();
            if (groupId.equals(entry.getValue())) {
                return pos;
            }
            pos++;
        }
        return 0;
    }

    /**
     * Every list request goes through here, with page size Constants.PAGE_LIMIT_20 and the current
     * group, page and sort. The presenter must already exist; onCreate creates it before the first
     * call.
     */
    private void loadWorkers(boolean showAnimation) {
        presenter.getWorkerList(showAnimation, coin, groupId, page, Constants.PAGE_LIMIT_20, sortBy, sortOrder);
    }

    /**
     * Builds the group-picker popup anchored under the toolbar and preselects the starting group.
     * It reads groupNames, groupMap and groupId, so onCreate must fill them before initViews calls
     * this.
     */
    private void initToolbar() {
        sortPopup = new ListPopupWindow(this);
        sortPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setAnchorView(getToolbar());
        sortPopup.setDropDownGravity(Gravity.BOTTOM);
        sortPopup.setAnimationStyle(R.style.BottomPopupAnim);
        sortPopup.setModal(true);
        popupAdapter = new MinerManagerPopupAdapter(this);
        sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_miner_manager_pop));
        popupAdapter.setItems(groupNames);
        getCenterTitle().setText(getGroupNameOf(groupId));
        popupAdapter.setSelectedPosition(indexOfGroup(groupId));
        sortPopup.setAdapter(popupAdapter);
        sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupAdapter.setSelectedPosition(i);
                sortPopup.dismiss();
                String newName = groupNames[i];
                groupId = groupMap.get(newName);
                getCenterTitle().setText(newName);
                page = Constants.FIRST_PAGE;
                loadWorkers(false);
            }
        });
    }

    /**
     * Inflates a fresh empty-state layout on each call and registers it with the list, which shows
     * it when the adapter has no rows.
     */
    private void showEmptyView() {
        emptyView = (RelativeLayout) View.inflate(this, R.layout.layout_miner_manager_empty, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        emptyImage.setBackgroundResource(R.mipmap.img_empty_common);
        emptyText.setText(R.string.page_empty_hint);
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Wires the three sort columns to onClick and enables pull-to-refresh and load-more with this
     * activity as listener. It seeds the adapter with an empty result before the popup is built.
     */
    private void initViews() {
        recyclerView = (ZRecyclerView) findViewById(R.id.main_recycler);

        headerView = findViewById(R.id.miner_manager_header);
        LinearLayout activeSort = (LinearLayout) headerView.findViewById(R.id.sort_active);
        activeSort.setOnClickListener(this);
        LinearLayout hashSort = (LinearLayout) headerView.findViewById(R.id.recent_hashrate_miner_manager);
        hashSort.setOnClickListener(this);
        LinearLayout nameSort = (LinearLayout) headerView.findViewById(R.id.name_sort);
        nameSort.setOnClickListener(this);

        recyclerView.setSwipeRefreshEnable(true);
        recyclerView.setPullLoadMoreListener((ZRecyclerView.PullLoadMoreListener) this);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);

        adapter = new MinerManagerAdapter(this);
        recyclerView.setAdapter(adapter);
        showEmptyView();
        // The adapter is already set just above, so this takes the replace path.
        showWorkers(new MinerManagerWorkerListBean(), false);

        initToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miner_manager);

        Intent intent = getIntent();
        coin = intent.getStringExtra("coin");

        groupId = intent.getStringExtra("group_id");
        groupMap = ((LinkedHashMapWrapper) getIntent().getSerializableExtra("group_name")).getLinkedHashMap();

        // sortBy from the Intent overrides the "name" default; sortOrder keeps its "asc" default.
        sortBy = intent.getStringExtra("sort_by");


        // The LinkedHashMap's key order fixes the popup row order, and indexOfGroup relies on the
        // same order.
        groupNames = new String[groupMap.size()];

        int i = 0;
        for (String groupKey : groupMap.keySet()) {
            groupNames[i++] = groupKey;
        }

        initViews();
        // The presenter is created after initViews but before the first loadWorkers call, which
        // needs it.
        presenter = new MinerManagerPresenter();
        presenter.attachView(this);

        // Makes the center title area clickable; its clicks arrive in onClick.
        getCenterContainer().setOnClickListener(this);

        loadWorkers(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        setStatusBarBackground(getResources().getDrawable(R.drawable.status_bar_bg), 0xff);
        setToolbarBackground(ThemeManager.getInstance().getToolbarBackground(), 0xff);
        StatusBarUtil.setStatusBarStyle(getWindow());

        getCenterContainer().setVisibility(View.VISIBLE);
        setDividerVisible(true);

        getLeftContainer().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text_color), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadWorkers(true);
    }

    @Override
    public void onItemClick2(View view, int position, MinerManagerWorkerListBean.DataBean bean) {
        CoinPageNavigator.getInstance().startMinerDetail(this, coin, String.valueOf(bean.getId()), bean.getName(), bean.getHashrate_10min(), bean.getHashrate_1hour(), bean.getHashrate_1day());
    }

    /**
     * Creates the adapter on first use; otherwise it appends to or replaces the current rows and
     * redraws the whole list.
     */
    public void showWorkers(MinerManagerWorkerListBean listBean, boolean append) {
        if (adapter == null) {
            adapter = new MinerManagerAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.replaceAll(listBean.getData());
        } else {
            List<MinerManagerWorkerListBean.DataBean> list = listBean.getData();
            if (append) {
                adapter.addAll(list);
            } else {
                adapter.replaceAll(list);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onWorkerListLoaded(boolean success, MinerManagerWorkerListBean listBean) {
        showWorkers(listBean, !success || page > 1);
        recyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_container:
                showSortPopup();
                break;
            case R.id.sort_active:
                page = Constants.FIRST_PAGE;

                if ("asc".equals(sortOrder)) {
                    sortOrder = "desc";
                } else {
                    sortOrder = "asc";
                }
                sortBy = sortByLastActive;
                loadWorkers(false);
                break;
            case R.id.recent_hashrate_miner_manager:
                page = Constants.FIRST_PAGE;

                if ("asc".equals(sortOrder)) {
                    sortOrder = "desc";
                } else {
                    sortOrder = "asc";
                }
                sortBy = sortByHashrate;
                loadWorkers(false);
                break;
            case R.id.name_sort:
                page = Constants.FIRST_PAGE;

                if ("asc".equals(sortOrder)) {
                    sortOrder = "desc";
                } else {
                    sortOrder = "asc";
                }
                sortBy = sortByName;

                loadWorkers(false);
                break;
            default:
                break;
        }
    }

    /**
     * ListPopupWindow creates its ListView only when shown. That is why the divider and background
     * are applied after show, guarded against null.
     */
    private void showSortPopup() {
        if (sortPopup != null) {
            sortPopup.show();
            if (sortPopup.getListView() != null) {
                sortPopup.getListView().setDivider(getResources().getDrawable(R.drawable.divider_miner_manager));
                sortPopup.getListView().setBackground(getResources().getDrawable(R.drawable.bg_miner_manager));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        page = Constants.FIRST_PAGE;
        loadWorkers(false);
    }
}

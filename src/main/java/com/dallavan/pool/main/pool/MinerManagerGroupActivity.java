/*
 * Shows the worker groups of one coin and opens the worker list for a tapped group. initToolbar
 * makes the request at creation and on each pull-to-refresh. The response replaces the adapter
 * rows and rebuilds groupMap from group name to id. The tapped row's handler wraps that map and
 * passes it to the next screen, together with the group's id and the "name" sort key. Load-more is
 * turned off, so only refresh triggers a reload.
 */
package com.dallavan.pool.main.pool;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.utils.CoinPageNavigator;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.LinkedHashMapWrapper;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;
import com.meltavio.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MinerManagerGroupActivity extends BaseActionBarActivity implements ZRecyclerView.PullLoadMoreListener {

    private ZRecyclerView recyclerView;
    private MinerManagerGroupAdapter adapter;
    private String coin;
    /**
     * Group name to id, in response order. It is rebuilt only when a response has at least one
     * group, so an empty response keeps the previous map. Names are keys, so two groups with the
     * same name keep only the later id.
     */
    private LinkedHashMap<String, String> groupMap = new LinkedHashMap<>();
    private String sortBy = "name";

    /**
     * Despite its name, this fetches the coin's worker groups, so coin must be set before calling.
     * Both the success path and the error path end the refresh indicator.
     */
    private void initToolbar() {
        ApiClient.getApi().getWorkerGroups(coin).subscribe(new BaseObserver<HttpResult<ArrayList<MinerManagerGroupBean>>>(this) {

            @Override
            public void onError(ApiErrors.ApiError error) {
                LogUtils.e("MinerManagerGroupActivity", "getGroupData code:" + error.getCode() + " message:" + error.getMessage());
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onNext(HttpResult<ArrayList<MinerManagerGroupBean>> response) {
                if (response == null)
                    return;

                if (response.getCode() == 0) {
                    // Rows are replaced first, then the map is rebuilt from the same list so the
                    // two match.
                    showGroups(response.getData(), true);
                    int size = response.getData().size();
                    if (size > 0) {
                        groupMap.clear();
                    }
                    for (int i = 0; i < size; i++) {
                        MinerManagerGroupBean item = response.getData().get(i);
                        groupMap.put(item.getGroup_name(), item.getGroup_id());
                    }

                } else {
                    ToastUtil.show(MinerManagerGroupActivity.this, response.getMessage());
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void initViews() {
        recyclerView = (ZRecyclerView) findViewById(R.id.group_recycler);

        recyclerView.setSwipeRefreshEnable(true);
        recyclerView.setIsProceeConflict(true);
        recyclerView.setLoadMoreEnable(false);

        recyclerView.setPullLoadMoreListener(this);
        // Seeds an empty adapter before any data arrives. The item click listener reads coin and
        // groupMap only when a row is tapped, so it uses their values at that time.
        showGroups(new ArrayList<MinerManagerGroupBean>(), false);
        recyclerView.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MinerManagerGroupBean>() {
            @Override
            public void onItemClick2(View view, int position, MinerManagerGroupBean item) {
                CoinPageNavigator.getInstance().startMinerManager(MinerManagerGroupActivity.this, coin, new LinkedHashMapWrapper(groupMap), item.getGroup_id(), sortBy);
            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The first call creates the adapter and adds the list. Later calls replace the rows when
     * clearPrevData is set and append otherwise, then redraw.
     */
    public void showGroups(ArrayList<MinerManagerGroupBean> groupList, boolean clearPrevData) {
        if (adapter == null) {
            adapter = new MinerManagerGroupAdapter(this);
            adapter.addAll(groupList);
            recyclerView.setAdapter(adapter);
        } else {
            if (clearPrevData) {
                adapter.replaceAll(groupList);
            } else {
                adapter.addAll(groupList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miner_manager_group);

        initViews();

        // coin is read after initViews, which works because the click listener reads it lazily. It
        // must precede initToolbar, which sends it in the request.
        coin = getIntent().getStringExtra("coin");
        initToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setStatusBarBackground(getResources().getDrawable(R.drawable.status_bar_bg), 0xff);
        setToolbarBackground(ThemeManager.getInstance().getToolbarBackground(), 0xff);
        StatusBarUtil.setStatusBarStyle(getWindow());

        getLeftContainer().setVisibility(View.VISIBLE);
        getLeftTitle().setText(getResources().getString(R.string.miner_manager_group));
        getLeftTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.toolbar_text_size));
        getLeftTitle().setTextColor(getResources().getColor(R.color.toolbar_text_color));
        getLeftIcon().setVisibility(View.GONE);

        getCenterContainer().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.toolbar_text_color), PorterDuff.Mode.SRC_ATOP);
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
        initToolbar();
    }
}

/*
 * Shows the paged list of announcements and opens an entry's article in WebActivity when it is
 * tapped. onCreate builds the ZRecyclerView and its adapter, then requests page 1. Pull-to-refresh
 * resets pageIndex to 1 and load-more increments it, and both go through requestList. The loading
 * flag is set before each request and cleared in either callback, so a second request cannot start
 * while one is pending. Results reach showList, which replaces the rows on refresh, appends them
 * on load-more, and leaves further loading enabled only when a full page came back.
 */
package com.dallavan.pool.main.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.modules.web.WebActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.AnnouncementListBean;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;
import com.meltavio.gui.zrecyclerview.ZRecyclerView;

public class SettingCallBoardActivity extends BaseSettingActivity implements
        BaseRecyclerAdapter.OnItemClickListener<AnnouncementListBean.DataBean>,
        ZRecyclerView.PullLoadMoreListener {
    private ZRecyclerView recyclerView;
    private CallBoardAdapter adapter;
    /**
     * 1-based page number sent to getAnnouncementList; it is raised before a load-more request and
     * lowered again if that request errors or returns a non-zero code.
     */
    private int pageIndex = 1;
    /**
     * Page size, and also the threshold in showList: a smaller count turns load-more off.
     */
    private int pageSize = 10;
    private boolean loading = false;
    private RelativeLayout emptyView;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingCallBoardActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_call_board);
        initViews();
        requestList(false);
    }

    @Override
    public String initToolbar() {
        return getResources().getString(R.string.setting_call_board);
    }

    @Override
    protected boolean isLockEnabled() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is pending, so pageIndex is not reset underneath a load-more
        // that has not finished.
        if (!loading) {
            pageIndex = 1;
            requestList(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            // Raised before the request; the failure paths in requestList lower it again. Example:
            // pages 1 and 2 are loaded, a failed load asks for 3 and drops back to 2, and the next
            // scroll asks for 3 again.
            pageIndex++;
            requestList(true);
        }
    }

    @Override
    public void onItemClick2(View view, int position, AnnouncementListBean.DataBean dataBean) {
        //点击过快控制
        if (ClickUtils.isFastClick(view)) {
            return;
        }

        String url = dataBean.getArticle_url();
        WebActivity.Companion.forward2Web(this, url);
    }

    public void showList(AnnouncementListBean announcementListBean, boolean isRefresh) {
        if (announcementListBean == null) {
            return;
        }
        if (adapter == null) {
            adapter = new CallBoardAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.replaceAll(announcementListBean.getData());
        } else {
            // isRefresh is true for page-1 requests from onCreate and onRefresh, which replace the
            // rows; load-more pages are appended.
            if (isRefresh) {
                adapter.replaceAll(announcementListBean.getData());
            } else {
                adapter.addAll(announcementListBean.getData());
            }
            adapter.notifyDataSetChanged();
        }
        if (announcementListBean != null) {
            // A count of at least pageSize keeps load-more on. With pageSize 10, a count of 10
            // leaves it enabled and a count of 7 turns it off.
            recyclerView.setLoadMoreEnable(announcementListBean.getCount() >= pageSize);
        }
    }

    /**
     * isLoad marks a load-more request. It decides whether a failure lowers pageIndex again, and
     * its negation becomes showList's isRefresh flag.
     */
    private void requestList(final boolean isLoad) {
        loading = true;
        ApiClient.getApi().getAnnouncementList(pageIndex, pageSize).subscribe(new BaseObserver<HttpResult<AnnouncementListBean>>(this) {
            @Override
            public void onApiError(ApiErrors.ApiError error) {
                // Cleared first so that a later refresh or load-more is not blocked by this failed
                // call.
                loading = false;
                if (isLoad) {
                    pageIndex--;
                }
                LogUtils.log("SettingCallBoardActivity", "getAnnouncementList code:" + error.getCode() + " " +
                        "message:" + error.getMessage());
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onNext(HttpResult<AnnouncementListBean> httpResult) {
                loading = false;
                if (httpResult == null) {
                    return;
                }
                // Code 0 means success. Any other code shows the server's message and, for
                // load-more, lowers the page number again.
                if (httpResult.getCode() == 0) {
                    showList(httpResult.getData(), !isLoad);
                } else {
                    if (isLoad) {
                        pageIndex--;
                    }
                    ToastUtil.show(SettingCallBoardActivity.this, httpResult.getMessage());
                }
                // Ends the pull or load-more indicator once a response with a body has been
                // handled.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    private void initEmptyView() {
        emptyView = (RelativeLayout) View.inflate(this, R.layout
                .layout_no_data, null);
        TextView tvTips = (TextView) (emptyView.findViewById(R.id.tv_empty_tips));
        ImageView ivIcon = (ImageView) (emptyView.findViewById(R.id.iv_empty));
        ivIcon.setBackgroundResource(R.mipmap.img_transaction_nobill);
        tvTips.setText(R.string.setting_notice_empty);
        // Hands the inflated no-data view, with its icon and empty-notice text, to the recycler
        // view through setEmptyView.
        recyclerView.setEmptyView(emptyView);
    }


    private void initViews() {
        recyclerView = (ZRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setSwipeRefreshEnable(true);
        recyclerView.setPullLoadMoreListener((ZRecyclerView.PullLoadMoreListener) this);
        // Load-more starts off; showList turns it on only after a full page arrives.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener) this);
        adapter = new CallBoardAdapter(this);
        recyclerView.setAdapter(adapter);
        // Called last because it needs recyclerView, which is assigned above.
        initEmptyView();
    }
}

/*
 * Lists daily smart-mining profit records page by page for a date range the user picks, and opens
 * a detail screen for a tapped row. initView builds the list and adapter, initData sets a default
 * range and sends the first request, and initListener hooks up load-more, row taps and the two
 * date fields. Each request sends pageIndex, pageSize (20), startDate and endDate. Page 1 replaces
 * profitList and later pages append to it, and the adapter is always handed that same list. A
 * failed later page rolls pageIndex back, so the next load-more asks for that page again.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.pool.earnings.DateSelectDialog;
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitBean;
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SmartMiningDailyProfitActivity extends BaseActionbarActivity {
    /**
     * Static entry point; the null argument only selects the constructor that takes a
     * DefaultConstructorMarker.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Range bounds as yyyy-MM-dd strings. initData sets them, the date picker replaces them, and
     * requestProfitData sends them unchanged.
     */
    private String endDate;
    /**
     * Rows gathered across all loaded pages. After setProfitList the adapter holds this same list,
     * so clearing or appending here changes what it shows once it is notified.
     */
    private final List<SmartMiningDailyProfitBean.DataBean> profitList = new ArrayList<>();
    private SmartMiningDailyProfitAdapter profitAdapter;
    private LoadMoreRecyclerView profitRecyclerView;
    private final int pageSize = 20;
    /**
     * One-based page to request next. Refresh and retry reset it to 1, load-more increments it,
     * and a failed later page decrements it.
     */
    private int pageIndex = 1;
    private String startDate;
    private TextView startDateView;
    private TextView endDateView;

    public static final class Factory {
        private Factory() {
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, SmartMiningDailyProfitActivity.class));
        }
    }

    /**
     * Decides from the gathered list, not from the last page. A page 2 with zero rows still shows
     * content if page 1 had rows.
     */
    private final void updateViewState() {
        if (this.profitList.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * Both TextViews are assigned in initView. Calling this earlier throws Kotlin's
     * UninitializedPropertyAccessException instead of a NullPointerException.
     */
    private final void updateDateViews() {
        TextView textView = this.startDateView;
        if (textView != null) {
            textView.setText(this.startDate);
            TextView endTextView = this.endDateView;
            if (endTextView != null) {
                endTextView.setText(this.endDate);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTxEndDate");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTxStartDate");
            throw null;
        }
    }

    /**
     * Builds the request from the current page and range and binds it to the activity lifecycle.
     * Both callbacks below end the refresh and load-more indicators.
     */
    private final void requestProfitData() {
        HttpClient.createService(ApiService.class).getSmartMiningDailyProfit(this.pageIndex, this.pageSize, this.startDate, this.endDate).compose(HttpClient.bindLifecycle(this)).subscribe(new HttpClient.HttpObserver<HttpResult<SmartMiningDailyProfitBean>>(this) {
            @Override
            protected void onSuccess(HttpResult<SmartMiningDailyProfitBean> result) {
                Intrinsics.checkNotNullParameter(result, "result");
                // Stopping both indicators first means they also end when the server returns a
                // non-zero code.
                SmartMiningDailyProfitActivity.this.finishRefresh();
                SmartMiningDailyProfitActivity.this.profitRecyclerView.loadMoreComplete();
                if (result.getCode() == 0) {
                    SmartMiningDailyProfitBean profitBean = result.getData();
                    // Page 1 replaces the rows, so a refresh or a new date range does not keep
                    // rows from the previous query.
                    if (SmartMiningDailyProfitActivity.this.pageIndex == 1) {
                        SmartMiningDailyProfitActivity.this.profitList.clear();
                    }
                    Intrinsics.checkNotNullExpressionValue(profitBean, "smartMiningDailyProfitBean");
                    List<SmartMiningDailyProfitBean.DataBean> pageData = profitBean.getData();
                    // A null page list leaves the rows, the adapter and the has-more flag
                    // untouched. With pageSize 20, a page of 20 rows keeps load-more on, while a
                    // page of 13 turns it off.
                    if (pageData != null) {
                        SmartMiningDailyProfitActivity.this.profitList.addAll(pageData);
                        SmartMiningDailyProfitActivity.this.profitAdapter.setProfitList(SmartMiningDailyProfitActivity.this.profitList);
                        // The whole list is redrawn because a response can either replace or
                        // append rows.
                        SmartMiningDailyProfitActivity.this.profitAdapter.notifyDataSetChanged();
                        // a full page means there may be more to load
                        SmartMiningDailyProfitActivity.this.profitRecyclerView.setHasMoreData(pageData.size() >= SmartMiningDailyProfitActivity.this.pageSize);
                    }
                    SmartMiningDailyProfitActivity.this.updateViewState();
                } else {
                    // A non-zero code on a later page undoes the load-more increment and keeps the
                    // rows already shown. Only a first-page failure switches to the error state,
                    // and the server message is toasted in both cases.
                    if (SmartMiningDailyProfitActivity.this.pageIndex > 1) {
                        SmartMiningDailyProfitActivity.this.pageIndex--;
                    } else {
                        SmartMiningDailyProfitActivity.this.showError();
                    }
                    ToastUtil.show(SmartMiningDailyProfitActivity.this, result.getMessage());
                }
            }

            @Override
            protected void onFailure(ExceptionHandler.ApiException responseThrowable) {
                Intrinsics.checkNotNullParameter(responseThrowable, "responseThrowable");
                // Same rollback as for a non-zero code, but no toast is shown here.
                if (SmartMiningDailyProfitActivity.this.pageIndex > 1) {
                    SmartMiningDailyProfitActivity.this.pageIndex--;
                } else {
                    SmartMiningDailyProfitActivity.this.showError();
                }
                SmartMiningDailyProfitActivity.this.finishRefresh();
                SmartMiningDailyProfitActivity.this.profitRecyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * type is 0 when the start field was tapped and 1 for the end field. The picker receives both
     * current bounds either way.
     */
    private final void showDatePicker(int type) {
        // mask 8 leaves the fourth argument at its default value
        DateSelectDialog dialog = DateSelectDialog.Factory.create$default(DateSelectDialog.companion, this.startDate, this.endDate, type, false, 8, null);
        Function3<View, String, String, Unit> onDateSelected = new Function3<View, String, String, Unit>() {
            @Override
            public Unit invoke(View view, String start, String end) {
                Intrinsics.checkNotNullParameter(view, "view");
                // The picker returns both bounds, and both are replaced even if only one was
                // edited.
                SmartMiningDailyProfitActivity.this.startDate = start;
                SmartMiningDailyProfitActivity.this.endDate = end;
                SmartMiningDailyProfitActivity.this.updateDateViews();
                SwipeRefreshLayout refreshLayout = SmartMiningDailyProfitActivity.this.refreshLayout;
                // Turns on the pull-to-refresh spinner by hand, because the reload below is
                // started from code rather than by a pull gesture. onRefresh then reloads from
                // page 1.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                SmartMiningDailyProfitActivity.this.onRefresh();
                return Unit.INSTANCE;
            }
        };
        dialog.setOnDateSelectListener(onDateSelected);
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onRetry() {
        // Unlike onRefresh, retry shows the full loading state, since it is reached from the error
        // view. Both start again at page 1.
        showLoading();
        this.pageIndex = 1;
        requestProfitData();
    }

    @Override
    protected void onRefresh() {
        this.pageIndex = 1;
        requestProfitData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        this.profitRecyclerView.setRecyclerViewListener(new LoadMoreRecyclerView.LoadMoreRecyclerViewListener() {
            @Override
            public final void onLoadMore() {
                // The page is advanced before the request; the request callbacks undo this if the
                // page fails.
                int currentPage = SmartMiningDailyProfitActivity.this.pageIndex;
                SmartMiningDailyProfitActivity.this.pageIndex = currentPage + 1;
                SmartMiningDailyProfitActivity.this.requestProfitData();
            }
        });
        this.profitAdapter.setOnItemClickListener(new SmartMiningDailyProfitAdapter.ItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // position comes from the row's view tag and indexes the same list the adapter
                // draws from, so the tapped row and its record match.
                SmartMiningDailyProfitBean.DataBean dataBean = SmartMiningDailyProfitActivity.this.profitList.get(position);
                SmartMiningDailyProfitDetailActivity.start(SmartMiningDailyProfitActivity.this, dataBean.getId());
            }
        });
        TextView textView = this.startDateView;
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    // Taps for which ClickUtils.isFastClick returns true are ignored; otherwise
                    // the start field opens the picker with type 0.
                    if (!ClickUtils.isFastClick(view)) {
                        SmartMiningDailyProfitActivity.this.showDatePicker(0);
                    }
                }
            });
            TextView endTextView = this.endDateView;
            if (endTextView != null) {
                endTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkNotNullExpressionValue(view, "it");
                        if (!ClickUtils.isFastClick(view)) {
                            SmartMiningDailyProfitActivity.this.showDatePicker(1);
                        }
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTxEndDate");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTxStartDate");
            throw null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // the range runs from six months ago until today
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // Calendar field 2 is MONTH, so this moves the start back six months. Calendar clamps the
        // day for shorter months, so 31 August becomes the last day of February.
        startCalendar.add(2, -6);
        int endYear = endCalendar.get(1);
        // MONTH is zero-based, so adding 1 gives 1 to 12. Fields 1 and 5 are YEAR and
        // DAY_OF_MONTH.
        int endMonth = endCalendar.get(2) + 1;
        int endDay = endCalendar.get(5);
        int startYear = startCalendar.get(1);
        int startMonth = startCalendar.get(2) + 1;
        int startDay = startCalendar.get(5);
        // Month and day are zero-padded to two digits so the strings read yyyy-MM-dd. Month 3 and
        // day 7 become "03" and "07".
        String startMonthText = String.valueOf(startMonth);
        if (startMonth < 10) {
            StringBuilder sb = new StringBuilder();
            sb.append('0');
            sb.append(startMonth);
            startMonthText = sb.toString();
        }
        String startDayText = String.valueOf(startDay);
        if (startDay < 10) {
            StringBuilder sb = new StringBuilder();
            sb.append('0');
            sb.append(startDay);
            startDayText = sb.toString();
        }
        String endMonthText = String.valueOf(endMonth);
        if (endMonth < 10) {
            StringBuilder sb = new StringBuilder();
            sb.append('0');
            sb.append(endMonth);
            endMonthText = sb.toString();
        }
        String endDayText = String.valueOf(endDay);
        if (endDay < 10) {
            StringBuilder sb = new StringBuilder();
            sb.append('0');
            sb.append(endDay);
            endDayText = sb.toString();
        }
        this.startDate = startYear + "-" + startMonthText + "-" + startDayText;
        this.endDate = endYear + "-" + endMonthText + "-" + endDayText;
        // The fields are shown first, and then the loading state stays until the first response
        // arrives.
        updateDateViews();
        showLoading();
        requestProfitData();
    }

    @Override
    protected void onRightClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        CommonExplainDialog explainDialog = CommonExplainDialog.Companion.newInstance(getString(2131755325), getString(2131756092));
        explainDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return 2131492978;
    }

    @Override
    protected int getTitleRes() {
        return 2131755395;
    }

    @Override
    protected int getRightIconRes() {
        return 2131231165;
    }

    @Override
    protected void initView() {
        // Each lookup goes through checkNotNullExpressionValue, so a layout missing one of these
        // ids fails here rather than later.
        super.initView();
        View startDateFound = findViewById(R.id.tx_start_date);
        Intrinsics.checkNotNullExpressionValue(startDateFound, "findViewById(R.id.tx_start_date)");
        this.startDateView = (TextView) startDateFound;
        View endDateFound = findViewById(R.id.tx_end_date);
        Intrinsics.checkNotNullExpressionValue(endDateFound, "findViewById(R.id.tx_end_date)");
        this.endDateView = (TextView) endDateFound;
        View profitFound = findViewById(R.id.rv_profit);
        Intrinsics.checkNotNullExpressionValue(profitFound, "findViewById(R.id.rv_profit)");
        this.profitRecyclerView = (LoadMoreRecyclerView) profitFound;
        LoadMoreRecyclerView loadMoreRecyclerView = this.profitRecyclerView;
        if (loadMoreRecyclerView != null) {
            // Orientation 1 is VERTICAL in LinearLayoutManager, not reversed.
            loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            LoadMoreRecyclerView decoratedRecyclerView = this.profitRecyclerView;
            if (decoratedRecyclerView != null) {
                decoratedRecyclerView.addItemDecoration(new LinearItemDecoration(ContextCompat.getColor(this, 2131100074), DensityUtils.dp2px(8.0f), false, true));
                // The adapter starts with no list, so getItemCount returns 0 until the first page
                // is handed over.
                this.profitAdapter = new SmartMiningDailyProfitAdapter(this);
                LoadMoreRecyclerView adapterRecyclerView = this.profitRecyclerView;
                if (adapterRecyclerView != null) {
                    SmartMiningDailyProfitAdapter smartMiningDailyProfitAdapter = this.profitAdapter;
                    if (smartMiningDailyProfitAdapter != null) {
                        adapterRecyclerView.setAdapter(smartMiningDailyProfitAdapter);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mProfitAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRvProfit");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mRvProfit");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mRvProfit");
            throw null;
        }
    }
}

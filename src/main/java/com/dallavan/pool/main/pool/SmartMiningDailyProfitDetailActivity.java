/*
 * Shows the breakdown of one daily smart-mining profit record in a two-column grid. handleIntent
 * reads the record id that start put under "id". initData and onRetry both show the loading state
 * and call loadDetail, which requests the detail for "bitcoin" and that id. A response with code 0
 * hands its bean to the adapter and redraws. A non-zero code or a failed request switches to the
 * error state and toasts the message.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitDetailBean;

public class SmartMiningDailyProfitDetailActivity extends BaseActionbarActivity {
    private RecyclerView recyclerView;
    private SmartMiningDailyProfitDetailAdapter adapter;
    private String recordId;

    private void loadDetail() {
        // The request is bound to the activity lifecycle and reuses whatever recordId handleIntent
        // stored.
        HttpClient.createService(ApiService.class).getSmartMiningDailyProfitDetail("bitcoin", recordId).compose(HttpClient.bindLifecycle(this)).subscribe(new HttpClient.HttpObserver<HttpResult<SmartMiningDailyProfitDetailBean>>(this) {
            @Override
            protected void onSuccess(HttpResult<SmartMiningDailyProfitDetailBean> httpResult) {
                if (httpResult.getCode() == 0) {
                    // Content is shown before the data is checked. A null body therefore leaves
                    // the grid with its previous bean, which is none on the first load.
                    SmartMiningDailyProfitDetailActivity.this.showContent();
                    SmartMiningDailyProfitDetailBean smartMiningDailyProfitDetailBean = httpResult.getData();
                    if (smartMiningDailyProfitDetailBean != null) {
                        SmartMiningDailyProfitDetailActivity.this.adapter.setBean(smartMiningDailyProfitDetailBean);
                        SmartMiningDailyProfitDetailActivity.this.adapter.notifyDataSetChanged();
                    }
                } else {
                    SmartMiningDailyProfitDetailActivity.this.showError();
                    ToastUtil.show(httpResult.getMessage());
                }
            }

            @Override
            protected void onFailure(ExceptionHandler.ApiException apiException) {
                ToastUtil.show(apiException.getMessage());
                SmartMiningDailyProfitDetailActivity.this.showError();
            }
        });
    }

    /**
     * Puts the id into the "id" extra that handleIntent reads back when the activity is created.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SmartMiningDailyProfitDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onRetry() {
        showLoading();
        loadDetail();
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        loadDetail();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // getStringExtra gives null when the extra is absent, and that value is passed on to the
        // request unchanged.
        recordId = intent.getStringExtra("id");
    }

    @Override
    protected void onRightClick(View view) {
        CommonExplainDialog.Companion.newInstance(getString(2131755325), getString(2131756092)).showDialog(getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return 2131492979;
    }

    @Override
    protected int getTitleRes() {
        return 2131755971;
    }

    @Override
    protected int getRightIconRes() {
        return 2131231165;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.rv_profit);
        adapter = new SmartMiningDailyProfitDetailAdapter(this);
        // Two cells per row. What appears is driven by setBean followed by notifyDataSetChanged in
        // loadDetail.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Shows a summary of the account's profit-coin settings and opens the screen for each algorithm.
 * initData takes the account id from the intent and calls loadProfitCoin, which fetches
 * ProfitCoinData, keeps it in profitCoinData and fills the Bitcoin and Zcash descriptions.
 * Clicking a row passes the account id and the loaded data to BitcoinSettingActivity or
 * ZcashSettingActivity. When those screens save a change they post a ProfitCoinChangedEvent, which
 * this screen receives on the main thread and answers by loading again.
 */
package com.dallavan.pool.account.smartmining;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.ProfitCoinChangedEvent;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartMiningSettingActivity extends BaseNormalActivity {
    private RelativeLayout bitcoinLayout;
    private RelativeLayout zcashLayout;
    private TextView bitcoinModeText;
    private TextView zcashText;

    /**
     * Null until the first successful load; row clicks are ignored while it is null, so the child
     * screens are only started with data.
     */
    private ProfitCoinData profitCoinData;
    private String accountId;

    private void loadProfitCoin() {
        ApiClient.getService().getProfitCoin(accountId).subscribe(new BaseObserver<HttpResult<ProfitCoinData>>(this) {
            @Override
            public void onApiError(ApiErrors.ApiError error) {
                if (isFinishing()) return;
                // A failed request switches to the network-error state; onRetryLoadData shows
                // loading again and repeats the fetch.
                showNetError();
                ToastUtil.showToast(error.getMessage());
            }

            @Override
            public void onNext(HttpResult<ProfitCoinData> result) {
                if (isFinishing()) return;
                // Content is shown before the checks, so an empty or rejected response still
                // leaves the loading state.
                showContent();
                if (null == result) {
                    return;
                }
                if (0 == result.getCode()) {
                    profitCoinData = result.getData();
                    if (null == profitCoinData) {
                        return;
                    }
                    String bitcoin = profitCoinData.getBitcoin();
                    String zcash = profitCoinData.getZcash();
                    ProfitCoinData.ModeBean mode = profitCoinData.getMode();
                    // Without mode data neither description is filled, the Zcash one included,
                    // although profitCoinData is already kept for the child screens.
                    if (null == mode) {
                        return;
                    }
                    // Manual mode names the fixed coin through profit_coin_name; any other value,
                    // null included, shows the generic profit_coin_fluctuate text.
                    if ("manual".equals(mode.getBitcoin())) {
                        bitcoinModeText.setText(getString(R.string.profit_coin_name, bitcoin));
                    } else {
                        bitcoinModeText.setText(getString(R.string.profit_coin_fluctuate));
                    }
                    zcashText.setText(getString(R.string.profit_coin_name, zcash));
                } else {
                    ToastUtil.showToast(result.getMessage());
                }
            }
        });
    }

    public static void start(Context context, String accountId) {
        Intent intent = new Intent(context, SmartMiningSettingActivity.class);
        intent.putExtra("id", accountId);
        context.startActivity(intent);
    }

    @Override
    public void onRetryLoadData() {
        showLoading();
        loadProfitCoin();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registering here lets the Subscribe method below receive the events that the child
        // screens post after a save.
        EventBus.getDefault().register(this);
        bitcoinLayout.setOnClickListener(this);
        zcashLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        accountId = intent.getStringExtra("id");
        showLoading();
        loadProfitCoin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_mining_setting;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_smart_mining_coin_setting;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bitcoin_setting_layout) {
            if (null == profitCoinData) {
                return;
            }
            BitcoinSettingActivity.start(this, accountId, profitCoinData);
        } else if (id == R.id.zcash_setting_layout) {
            if (null == profitCoinData) {
                return;
            }
            ZcashSettingActivity.start(this, accountId, profitCoinData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartMiningSettingUpdateEvent(ProfitCoinChangedEvent event) {
        // The event's payload is not read; a fresh fetch rebuilds both descriptions and the data
        // passed to the child screens.
        loadProfitCoin();
    }

    @Override
    protected void initViews() {
        super.initViews();
        bitcoinLayout = (RelativeLayout) findViewById(R.id.bitcoin_setting_layout);
        zcashLayout = (RelativeLayout) findViewById(R.id.zcash_setting_layout);
        bitcoinModeText = (TextView) findViewById(R.id.profit_description);
        zcashText = (TextView) findViewById(R.id.zcash_description);

    }
}

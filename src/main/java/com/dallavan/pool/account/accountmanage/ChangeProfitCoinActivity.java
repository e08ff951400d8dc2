/*
 * Lists profit-coin settings for the account in the "id" intent extra and lets the user change
 * one. loadProfitCoins turns each entry of the returned JSON object into a ProfitCoinData in
 * profitCoins, the list the adapter shows. Tapping a row opens ProfitCoinDialog with the coins
 * CoinUtils lists for that item's pool, and picking one calls requestProfitCoinChange. On success
 * the item is updated in place, the adapter refreshed and a ProfitCoinChangedEvent posted. Swipe
 * refresh reloads the whole list.
 */
package com.dallavan.pool.account.accountmanage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.event.ProfitCoinChangedEvent;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.CoinUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.widget.dialog.accountmanage.ProfitCoinDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeProfitCoinActivity extends BaseNormalActivity {
    private ListView coinListView;

    /**
     * The same list instance is given to the adapter in initData, so loads clear and refill it
     * rather than replace it, then call adapter.refresh().
     */
    private List<ProfitCoinData> profitCoins;

    private ProfitCoinAdapter adapter;

    private String accountId;

    /**
     * position indexes profitCoins directly, matching the row order the adapter shows. The
     * captured item is changed only after a code 0 reply, so a failed request leaves the shown
     * coin unchanged.
     */
    private void requestProfitCoinChange(String coin, int position) {
        final ProfitCoinData data = profitCoins.get(position);
        if (data != null) {
            String poolCoin = data.getPool();
            ApiClient.getInstance().changeProfitCoin(coin, poolCoin, accountId)
                    .subscribe(new HttpSubscriber<HttpResult<ProfitCoinData>>(this) {
                        @Override
                        public void onError(ApiException e) {
                            if (!isFinishing()) {
                                ToastUtil.show(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(HttpResult<ProfitCoinData> result) {
                            if (!isFinishing() && result != null) {
                                if (result.getCode() == 0) {
                                    // On success the server message is shown as confirmation as
                                    // well.
                                    ToastUtil.show(result.getMessage());
                                    data.setProfit_coin(coin);
                                    adapter.refresh();
                                    EventBus.getDefault().post(new ProfitCoinChangedEvent(coin));
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    private void showCoinPicker(final int position) {
        final ProfitCoinData data = profitCoins.get(position);
        if (data != null) {
            // Overrides formatCoin to use CoinUtil display names for coins in the dialog.
            ProfitCoinDialog coinDialog = new ProfitCoinDialog(this) {
                @Override
                protected String formatCoin(String coin) {
                    return CoinUtil.INSTANCE.getCoinDisplay(ChangeProfitCoinActivity.this, coin);
                }
            };
            // The item's current profit coin is preselected.
            coinDialog.setSelectedCoin(data.getProfit_coin());
            coinDialog.setCoinName(CoinUtils.getCoinList(this, data.getPool()));
            coinDialog.setOnCoinSelectedListener(new ProfitCoinDialog.OnCoinSelectedListener() {
                @Override
                public void onCoinSelected(String coinName) {
                    requestProfitCoinChange(coinName, position);
                }
            });
            coinDialog.show();
        }
    }

    private void loadProfitCoins() {
        ApiClient.getInstance().getProfitCoins(accountId)
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (!isFinishing()) {
                            // A failed load switches to the network-error view; any reply, even
                            // one with a non-zero code, switches back to content.
                            showNetError();
                            ToastUtil.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(HttpResult<JsonObject> result) {
                        if (!isFinishing()) {
                            showContent();
                            if (result != null) {
                                if (result.getCode() == 0) {
                                    JsonObject data = result.getData();
                                    if (data != null) {
                                        profitCoins.clear();
                                        // Entry order of the JSON object becomes row order; each
                                        // key and its string value are stored as one item.
                                        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                                            // New items are appended to profitCoins after the
                                            // previous items are cleared above.
                                            String account = entry.getKey();
                                            String profitCoin = entry.getValue().getAsString();
                                            profitCoins.add(new ProfitCoinData(account, profitCoin));
                                        }
                                        adapter.refresh();
                                    }
                                } else {
                                    ToastUtil.show(result.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        coinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCoinPicker(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        accountId = getIntent().getStringExtra("id");

        adapter = new ProfitCoinAdapter(this);
        // The list must exist and be bound to the adapter before loadProfitCoins fills it.
        profitCoins = new ArrayList<>();
        adapter.setData(profitCoins);
        coinListView.setAdapter(adapter);

        showProgress();
        loadProfitCoins();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_miner_coin;
    }

    @Override
    protected void initView() {
        super.initView();
        coinListView = findViewById(R.id.lv_miner_coin);
    }

    @Override
    protected int getTitleResId() {
        return R.string.miner_coin;
    }

    @Override
    public void onSwipeRefresh() {
        // Shows progress and reloads the list from the server.
        showProgress();
        loadProfitCoins();
    }
}

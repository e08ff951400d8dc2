/*
 * Shows one profit setting mode per coin for the account given in the "id" extra and lets the user
 * change it. loadSettings fetches a JSON object keyed by coin, and fillSettings walks the app's
 * coin list from CoinUtils.getCoins, adding a row for each coin present in that object, in
 * coin-list order. Tapping a row opens ProfitSettingDialog with the modes CoinUtils offers for
 * that coin. The chosen mode is sent to the server and written into the row only after a zero
 * result code.
 */
package com.dallavan.pool.account.accountmanage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.ProfitSettingsData;
import com.dallavan.pool.model.accountmanage.ProfitTypeData;
import com.dallavan.pool.widget.dialog.accountmanage.ProfitSettingDialog;

import java.util.ArrayList;
import java.util.List;

public class ProfitSettingActivity extends BaseNormalActivity {

    private ProfitSettingAdapter adapter;
    /**
     * Handed to the adapter through setData and filled in place by fillSettings; positions from
     * row clicks index into it.
     */
    private List<ProfitSettingsData> settings;
    private ListView listView;
    private String accountId;
    /**
     * Decides which coins appear and in what order; keys in the server object that are not in this
     * list are ignored.
     */
    private List<String> coinList;

    private void loadSettings() {
        ApiClient.getService().getProfitSettings(accountId)
                .subscribe(new BaseObserver<HttpResult<JsonObject>>(this) {
                    @Override
                    public void onError(ApiErrors.ApiError apiError) {
                        if (isFinishing()) {
                            return;
                        }
                        showNetError();
                        ToastUtil.show(apiError.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult<JsonObject> result) {
                        if (isFinishing()) {
                            return;
                        }
                        showContent();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            JsonObject data = result.getData();
                            fillSettings(data);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Looks up the row at position and sends its coin with the new mode. On code 0 it sets the
     * mode on that same object and refreshes; on any other code the row keeps its old mode and the
     * server message is toasted.
     */
    private void updateSetting(String mode, int position) {
        ProfitSettingsData data = settings.get(position);
        if (data != null) {
            ApiClient.getService().updateProfitSetting(data.getCoin(), mode, accountId)
                    .subscribe(new BaseObserver<HttpResult<ProfitTypeData>>(this) {
                        @Override
                        public void onError(ApiErrors.ApiError apiError) {
                            if (isFinishing()) {
                                return;
                            }
                            ToastUtil.show(apiError.getMessage());
                        }

                        @Override
                        public void onNext(HttpResult<ProfitTypeData> result) {
                            if (isFinishing()) {
                                return;
                            }
                            if (result == null) {
                                return;
                            }
                            if (result.getCode() == 0) {
                                data.setSetting(mode);
                                adapter.refresh();
                            } else {
                                ToastUtil.show(result.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Preselects the row's current mode. onSelect passes the chosen string and the original
     * position on to updateSetting.
     */
    private void showSettingDialog(int position) {
        ProfitSettingsData data = settings.get(position);
        if (data != null) {
            ProfitSettingDialog dialog = new ProfitSettingDialog(this);
            dialog.setSetting(data.getSetting());
            dialog.setProfitTypes(CoinUtils.getProfitTypes(this, data.getCoin()));
            dialog.setListener(new ProfitSettingDialog.ProfitSettingListener() {
                @Override
                public void onSelect(String s) {
                    updateSetting(s, position);
                }
            });
            dialog.show();
        }
    }

    /**
     * Does nothing for a null object or a null or empty coin list. For example, with coinList [A,
     * B, C] and data {C: x, A: y}, the rows become (A, y) then (C, x), and B is skipped.
     * getAsString expects each matched value to be a JSON primitive.
     */
    private void fillSettings(JsonObject data) {
        if (data != null) {
            if (coinList != null && coinList.size() > 0) {
                for (int i = 0; i < coinList.size(); i++) {
                    String coin = coinList.get(i);
                    if (data.has(coin)) {
                        String mode = data.get(coin).getAsString();
                        settings.add(new ProfitSettingsData(coin, mode));
                    }
                }
                adapter.refresh();
            }
        }
    }

    @Override
    protected void loadData() {
        showLoading();
        loadSettings();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSettingDialog(position);
            }
        });
    }

    /**
     * coinList must be loaded before the first fetch, because fillSettings reads it when the
     * response arrives.
     */
    @Override
    protected void initData() {
        super.initData();
        accountId = getIntent().getStringExtra("id");
        coinList = CoinUtils.getCoins(this);
        adapter = new ProfitSettingAdapter(this);
        settings = new ArrayList<>();
        adapter.setData(settings);
        listView.setAdapter(adapter);

        showLoading();
        loadSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.profit_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findViewById(2131297122);
    }
}

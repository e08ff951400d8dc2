/*
 * Lets the user pick the coin mined with the Zcash algorithm for one account, from a grid that
 * CoinUtils fills for "Zcash". It also shows that algorithm's stratum URL and backup ports, with a
 * copy button. start puts the account id and ProfitCoinData into the intent, and initData reads
 * them back to mark the stored coin and keep the stored Zcash mode. A tap on a different coin
 * calls saveCoinSetting, which sends modifyProfitCoin with that mode; on code 0 it moves the mark
 * and posts a ProfitCoinChangedEvent that makes SmartMiningSettingActivity reload. No control here
 * changes miningMode.
 */
package com.dallavan.pool.account.smartmining;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.ProfitCoinChangedEvent;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.base.extensions.Extension;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class ZcashSettingActivity extends BaseNormalActivity {
    private GridView coinGrid;
    private CoinGridAdapter coinAdapter;
    private TextView portsText;
    private TextView stratumUrlText;
    private ImageView copyIcon;

    private String accountId;
    private ProfitCoinData profitCoinData;
    /**
     * Copied from the Zcash entry of the intent's mode data and sent unchanged with every save; it
     * is null when no data or no mode was passed.
     */
    private String miningMode;
    // 选择的币种默认为 Zcash 页面的币种
    private String selectedCoin = "ZEN";

    /**
     * Stores the id under "id" and the settings under "profitCoin"; initData reads these same
     * keys, so renaming one side breaks the other.
     */
    public static void start(Context context, String accountId, ProfitCoinData profitCoinData) {
        Intent intent = new Intent(context, ZcashSettingActivity.class);
        intent.putExtra("id", accountId);
        intent.putExtra("profitCoin", profitCoinData);
        context.startActivity(intent);
    }

    /**
     * 保存 币种设置
     *
     * @param coinName 币名称
     * @param algoName 算法
     */
    private void saveCoinSetting(final String coinName, String algoName) {
        // The request reads the miningMode field rather than a parameter, so every save carries
        // the mode read in initData.
        ApiClient.getService().modifyProfitCoin(coinName, algoName, accountId, miningMode).subscribe(new BaseObserver<HttpResult<ModifyProfitCoinData>>(this) {
            @Override
            public void onApiError(ApiErrors.ApiError error) {
                if (isFinishing()) return;
                ToastUtil.showToast(error.getMessage());
            }

            @Override
            public void onNext(HttpResult<ModifyProfitCoinData> result) {
                // Responses that arrive after the activity began finishing are dropped before any
                // toast or grid update.
                if (isFinishing()) return;
                if (null == result) {
                    return;
                }
                // Only code 0 is success; any other code shows the server message and keeps the
                // previous mark.
                if (0 == result.getCode()) {
                    ToastUtil.showToast(result.getMessage());
                    // The mark moves only once the server accepts the coin, so the grid shows the
                    // saved setting rather than the tapped one.
                    coinAdapter.setSelectedCoin(coinName);
                    // 通知更新选择的币种
                    EventBus.getDefault().post(new ProfitCoinChangedEvent(result.getData()));
                } else {
                    ToastUtil.showToast(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        copyIcon.setOnClickListener(this);
        coinGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String coinName = coinAdapter.getItem(position);
                // 选择的币种没有发生变化
                if (coinName.equals(coinAdapter.getSelectedCoin())) {
                    return;
                }
                // Reached only when the tapped coin differs from the marked one, so tapping the
                // current coin sends no request.
                saveCoinSetting(coinName, "Zcash");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        accountId = intent.getStringExtra("id");
        // Read back as Serializable to match start; when it is null, no coin is marked and
        // miningMode stays null.
        profitCoinData = (ProfitCoinData) intent.getSerializableExtra("profitCoin");

        coinAdapter.setCoins(CoinUtils.getSwitchCoins(this, "Zcash"));
        if (null != profitCoinData) {
            selectedCoin = profitCoinData.getZcash();
            coinAdapter.setSelectedCoin(selectedCoin);
            ProfitCoinData.ModeBean modeBean = profitCoinData.getMode();
            // A missing mode ends setup with the coin marked but miningMode left null.
            if (null == modeBean) {
                return;
            }
            miningMode = modeBean.getZcash();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zcash_setting;
    }

    @Override
    protected int getTitleRes() {
        return R.string.mining_zcash;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Copies the URL text as shown, either the server URL set in initViews or the layout
        // default.
        if (id == R.id.icon_copy_zcash) {
            // copy
            Extension.copy(this, stratumUrlText.getText().toString());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        coinGrid = (GridView) findViewById(R.id.coin_grid);
        coinAdapter = new CoinGridAdapter(this);
        coinGrid.setAdapter(coinAdapter);
        stratumUrlText = (TextView) findViewById(R.id.zcash_stratum_url_value);
        copyIcon = (ImageView) findViewById(R.id.icon_copy_zcash);
        portsText = (TextView) findViewById(R.id.port_text);
        // Reads the "Zcash" entry of the quick-switch map; a missing map or entry leaves the URL
        // and port texts as laid out.
        HashMap<String, SystemData.QuickSwitchCoinBean> coins = CoinUtils.getQuickSwitchCoinMap(this);
        if (null != coins) {
            SystemData.QuickSwitchCoinBean quickSwitchCoinBean = coins.get("Zcash");
            if (null != quickSwitchCoinBean) {
                stratumUrlText.setText(quickSwitchCoinBean.getStratum_url());
                List<Integer> portList = quickSwitchCoinBean.getBackup_stratum_ports();
                if (null != portList && portList.size() > 0) {
                    // Puts "/" only between ports, so [3333, 443] yields "3333/443" for
                    // profit_port_hint; a null or empty list leaves the port text unchanged.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < portList.size(); i++) {
                        Integer port = portList.get(i);
                        stringBuffer.append(port);
                        if (i < portList.size() - 1) stringBuffer.append("/");
                    }
                    portsText.setText(getString(R.string.profit_port_hint, stringBuffer.toString()));
                }
            }
        }

    }
}

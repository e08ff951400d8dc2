/*
 * Lets the user choose how Bitcoin-algorithm mining picks its coin for one account, with a
 * manual/auto radio group and a grid of coins that CoinUtils lists for "Bitcoin". initData reads
 * the account id and the current ProfitCoinData from the launching intent, then marks the stored
 * coin and checks the stored mode. initViews shows the Bitcoin stratum URL and backup ports. Each
 * accepted change goes through saveCoinSetting, which sends the current miningMode; on result code
 * 0 it marks the coin and posts a ProfitCoinChangedEvent so other screens reload. The mode
 * listener and saveCoinSetting share miningMode, selectedCoin and skipModeChange.
 */
package com.dallavan.pool.account.smartmining;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.ProfitCoinChangedEvent;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData;
import com.dallavan.pool.model.accountmanage.ProfitCoinData;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.base.extensions.Extension;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class BitcoinSettingActivity extends BaseNormalActivity {
    private RadioGroup miningModeGroup;
    private RadioButton manualModeButton;
    private RadioButton autoModeButton;
    private ImageView helpIcon;
    private GridView coinGrid;
    private CoinGridAdapter coinAdapter;
    private TextView manualHint;
    private TextView autoHint;
    private TextView portsText;
    private TextView stratumUrlText;
    private ImageView copyIcon;

    private String accountId;
    private ProfitCoinData profitCoinData;
    /**
     * Holds the server's Bitcoin mode from the intent until the radio group sets "manual" or
     * "auto". It is sent with every save, so it stays null when no mode was passed and the user
     * never toggles.
     */
    private String miningMode;
    // 初始化 mode 时候不需要重设币种，下一次改变的才调用
    private boolean skipModeChange = true;
    // 选择的币种默认为 Bitcoin 页面的币种
    private String selectedCoin = "BTC";

    /**
     * Packs the account id under "id" and the current settings under "profitCoin"; initData reads
     * both keys back, so the names must stay in step.
     */
    public static void start(Context context, String accountId, ProfitCoinData profitCoinData) {
        Intent intent = new Intent(context, BitcoinSettingActivity.class);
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
        // Sends the coin, the algorithm, the account and the current miningMode in one request, so
        // miningMode must be set before the call; a null coinName is what the auto branch sends.
        ApiClient.getService().modifyProfitCoin(coinName, algoName, accountId, miningMode).subscribe(new BaseObserver<HttpResult<ModifyProfitCoinData>>(this) {
            @Override
            public void onApiError(ApiErrors.ApiError error) {
                // Responses can arrive after the user has left the screen; this check stops toasts
                // and grid updates on a finishing activity.
                if (isFinishing()) return;
                ToastUtil.showToast(error.getMessage());
            }

            @Override
            public void onNext(HttpResult<ModifyProfitCoinData> result) {
                if (isFinishing()) return;
                if (null == result) {
                    return;
                }
                // Only code 0 counts as success; any other code shows the server message and
                // leaves both the grid mark and selectedCoin unchanged.
                if (0 == result.getCode()) {
                    ToastUtil.showToast(result.getMessage());
                    coinAdapter.setSelectedCoin(coinName);
                    // After a save with null (auto mode) the grid loses its mark, but selectedCoin
                    // keeps the last confirmed coin. With selectedCoin "BTC": choosing coin C
                    // saves and stores C, going auto sends null and keeps C, and going manual
                    // again saves C.
                    if (null != coinName) selectedCoin = coinName;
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
        helpIcon.setOnClickListener(this);
        // Sets miningMode before any save, so the request carries the mode just chosen; it also
        // swaps the grid and manual hint for the auto hint.
        miningModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.manual_mode_button) {
                    miningMode = "manual";
                    manualHint.setVisibility(View.VISIBLE);
                    coinGrid.setVisibility(View.VISIBLE);
                    autoHint.setVisibility(View.GONE);
                    // The first checked change only clears the flag and saves nothing, so the
                    // preset from initData can show the stored mode without sending it back; every
                    // later change saves.
                    if (skipModeChange) {
                        skipModeChange = false;
                    } else {
                        // Switching to manual saves the coin held in selectedCoin, the last coin
                        // the server confirmed.
                        saveCoinSetting(selectedCoin, "Bitcoin");
                    }
                } else {
                    miningMode = "auto";
                    manualHint.setVisibility(View.GONE);
                    coinGrid.setVisibility(View.GONE);
                    autoHint.setVisibility(View.VISIBLE);
                    if (skipModeChange) {
                        skipModeChange = false;
                    } else {
                        // Auto mode is saved with no coin, and the response then clears the grid
                        // mark through saveCoinSetting.
                        saveCoinSetting(null, "Bitcoin");
                    }
                }
            }
        });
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
                saveCoinSetting(coinName, "Bitcoin");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        accountId = intent.getStringExtra("id");
        // Read back as Serializable to match start; if it is null, the default "BTC" stays and no
        // mode button is checked.
        profitCoinData = (ProfitCoinData) intent.getSerializableExtra("profitCoin");

        coinAdapter.setCoins(CoinUtils.getSwitchCoins(this, "Bitcoin"));
        if (null != profitCoinData) {
            selectedCoin = profitCoinData.getBitcoin();
            coinAdapter.setSelectedCoin(selectedCoin);
            ProfitCoinData.ModeBean modeBean = profitCoinData.getMode();
            // Without a mode, setup ends here: the coin stays marked, no radio button is checked
            // and miningMode stays null.
            if (null == modeBean) {
                return;
            }
            miningMode = modeBean.getBitcoin();
            // Any value other than "manual", including null, checks the auto button.
            if ("manual".equals(miningMode)) {
                manualModeButton.setChecked(true);
            } else {
                autoModeButton.setChecked(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bitcoin_setting;
    }

    @Override
    protected int getTitleRes() {
        return R.string.profit_setting_bitcoin;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Copies whatever the URL text shows: the server URL set in initViews, or the layout
        // default when none was found.
        if (id == R.id.icon_copy) {
            // copy
            Extension.copy(this, stratumUrlText.getText().toString());
        } else if (id == R.id.icon_help) {
            CommonExplainDialogFragment
                    .Companion
                    .newInstance(getString(R.string.profit_coin_explain),
                            getString(R.string.profit_coin_explain_content), "", "")
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        miningModeGroup = (RadioGroup) findViewById(R.id.mode_choose_group);
        manualModeButton = (RadioButton) findViewById(R.id.manual_mode_button);
        autoModeButton = (RadioButton) findViewById(R.id.auto_mode_button);
        helpIcon = (ImageView) findViewById(R.id.icon_help);
        coinGrid = (GridView) findViewById(R.id.coin_grid);
        coinAdapter = new CoinGridAdapter(this);
        coinGrid.setAdapter(coinAdapter);
        manualHint = (TextView) findViewById(R.id.manual_hint);
        autoHint = (TextView) findViewById(R.id.auto_hint);
        portsText = (TextView) findViewById(R.id.port_text);
        stratumUrlText = (TextView) findViewById(R.id.stratum_url_value);
        copyIcon = (ImageView) findViewById(R.id.icon_copy);
        // The stratum URL and ports come from the quick-switch map entry "Bitcoin"; a missing map
        // or entry leaves both texts as laid out.
        HashMap<String, SystemData.QuickSwitchCoinBean> coins = CoinUtils.getQuickSwitchCoinMap(this);
        if (null != coins) {
            SystemData.QuickSwitchCoinBean quickSwitchCoinBean = coins.get("Bitcoin");
            if (null != quickSwitchCoinBean) {
                stratumUrlText.setText(quickSwitchCoinBean.getStratum_url());
                List<Integer> portList = quickSwitchCoinBean.getBackup_stratum_ports();
                if (null != portList && portList.size() > 0) {
                    // Puts "/" only between ports, so [3333, 443] becomes "3333/443" inside
                    // profit_port_hint; a null or empty list leaves the port text untouched.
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

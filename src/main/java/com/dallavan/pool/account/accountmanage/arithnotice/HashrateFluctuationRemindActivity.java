/*
 * Lets the user view and edit three per-coin mining alerts: low hashrate, hashrate fluctuation and
 * low worker count. Each alert has a switch, a value text, an edit button and a row that is
 * visible only while the alert is on. The coin comes from the launch intent, from the server's
 * selected coin or from the title-bar popup, and every settings request is keyed by the coin
 * field. fetchRemindSettings loads the settings into noticeData, which the edit dialogs and
 * findRemindSetting read, so no edit dialog opens before a load succeeds. Switch changes show in
 * the view at once and requestRemindSwitch keeps or reverts them; value edits go through
 * saveRemindSetting, which updates the text and cached setting only on code 0.
 */
package com.dallavan.pool.account.accountmanage.arithnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.CheckLifecycleUtil;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtil;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.SpannableStringUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.SelectedCoinData;
import com.dallavan.pool.model.accountmanage.notice.ArithNoticeData;
import com.dallavan.pool.widget.SwitchView;
import com.dallavan.pool.widget.dialog.accountmanage.InputDialog;
import com.dallavan.pool.widget.dialog.accountmanage.InputResult;
import com.dallavan.pool.widget.pool.CoinPopupWindow;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.List;
import java.util.Map;

/**
 * All callbacks share screen state through fields: coin drives every request, noticeData caches
 * the loaded settings, poolMap feeds the low-hashrate dialog, and each alert's switch, text, edit
 * button and row are bound in initViews and wired in bindListeners.
 */
public class HashrateFluctuationRemindActivity extends BaseNormalActivity {
    private SwitchView lowHashSwitch;
    private TextView lowHashText;
    private SwitchView hashrateFloatSwitch;
    private TextView hashrateFloatText;
    private SwitchView workerNumSwitch;
    private TextViewWithCustomFont workerNumText;
    private ImageView lowHashEditButton;
    private ImageView hashrateFloatEditButton;
    private ImageView workerNumEditButton;
    /**
     * Coin key sent with every settings request and used to look up pools in poolMap; it is empty
     * until the intent, the selected-coin request or the popup sets it, and fetchRemindSettings
     * does nothing while it is empty.
     */
    private String coin;
    /**
     * Title text for the current coin; it equals coin except that "bitcoin" is shown as a string
     * resource instead.
     */
    private String coinName = "BTC";
    private CoinPopupWindow coinPopup;
    /**
     * Coins offered in the popup, built once in loadCoinList with "bitcoin" first; showCoinPopup
     * indexes it by the selected position.
     */
    private List<String> coinList;
    private RelativeLayout lowHashLayout;
    private RelativeLayout hashrateFloatLayout;
    private RelativeLayout workerNumLayout;
    /**
     * First entry of the last settings response; null until a load succeeds, and every edit dialog
     * returns early while it is null.
     */
    private ArithNoticeData noticeData;
    /**
     * Maps a coin key to its pool names as returned by getPoolMap; it stays null if that request
     * fails or returns a non-zero code, and then the low-hashrate dialog never opens.
     */
    private Map<String, List<String>> poolMap;

    /**
     * Launches without a coin extra, so initData first asks the server which coin is selected.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HashrateFluctuationRemindActivity.class);
        context.startActivity(intent);
    }

    /**
     * The "coin" extra is read back in handleIntent. Launching through start() leaves it empty, so
     * initData asks the server for the selected coin first.
     */
    public static void startWithCoin(Context context, String coin) {
        Intent intent = new Intent(context, HashrateFluctuationRemindActivity.class);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    @Override
    public void onSwipeRefresh() {
        // Reloads the settings for the current coin.
        fetchRemindSettings();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra leaves coin null, which TextUtils.isEmpty treats as empty, so initData
        // falls back to fetchSelectedCoin.
        coin = intent.getStringExtra("coin");
        if (!TextUtils.isEmpty(coin)) {
            coinName = coin;
            if ("bitcoin".equals(coinName)) {
                coinName = getString(2131756229);
            }
        }
    }

    @Override
    public void onRightTitleClick(View view) {
        super.onRightTitleClick(view);
        // The title's right-side action opens the coin popup, or closes it if it is already
        // showing.
        showCoinPopup();
    }

    @Override
    protected int getLayoutId() {
        return 2131492942;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        lowHashEditButton.setOnClickListener(this);
        hashrateFloatEditButton.setOnClickListener(this);
        workerNumEditButton.setOnClickListener(this);

        // Each listener sets its switch and row before the server answers, and requestRemindSwitch
        // then keeps or reverts that change. The open callback shows the closed state and sends
        // status 0, and the close callback shows the open state and sends status 1. The other two
        // switches repeat this pattern with their own business names.
        lowHashSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void open(SwitchView view) {
                lowHashSwitch.setOpened(false);
                lowHashLayout.setVisibility(View.GONE);
                requestRemindSwitch(lowHashSwitch, "low_hash_remind", 0);
            }

            @Override
            public void close(SwitchView view) {
                lowHashSwitch.setOpened(true);
                lowHashLayout.setVisibility(View.VISIBLE);
                requestRemindSwitch(lowHashSwitch, "low_hash_remind", 1);
            }
        });

        hashrateFloatSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void open(SwitchView view) {
                hashrateFloatSwitch.setOpened(false);
                hashrateFloatLayout.setVisibility(View.GONE);
                requestRemindSwitch(hashrateFloatSwitch, "hashrate_float", 0);
            }

            @Override
            public void close(SwitchView view) {
                hashrateFloatSwitch.setOpened(true);
                hashrateFloatLayout.setVisibility(View.VISIBLE);
                requestRemindSwitch(hashrateFloatSwitch, "hashrate_float", 1);
            }
        });

        workerNumSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void open(SwitchView view) {
                workerNumSwitch.setOpened(false);
                workerNumLayout.setVisibility(View.GONE);
                requestRemindSwitch(workerNumSwitch, "low_workernum_remind", 0);
            }

            @Override
            public void close(SwitchView view) {
                workerNumSwitch.setOpened(true);
                workerNumLayout.setVisibility(View.VISIBLE);
                requestRemindSwitch(workerNumSwitch, "low_workernum_remind", 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The pool map is requested whether or not a coin is known; only showLowHashPoolDialog
        // reads it later.
        fetchPoolMap();
        // Without a coin from the intent, the server's selected coin is fetched first, and
        // fetchSelectedCoin then calls fetchRemindSettings itself.
        if (TextUtils.isEmpty(coin)) {
            fetchSelectedCoin();
        } else {
            // With a coin from the intent, the title and its end drawable are set here, because
            // fetchSelectedCoin would otherwise do it and is skipped.
            mTxTitle.setText(coinName);
            mTxTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231009, 0);
            fetchRemindSettings();
        }
    }

    /**
     * Builds a new CoinPopupWindow on each call, sized to cover the screen below the action bar,
     * and reloads the settings for whichever coin the user picks.
     */
    public void showCoinPopup() {
        if (coinList == null && coinList.size() <= 0) {
            return;
        }
        // A tap while the popup is already showing only dismisses it, so the title toggles the
        // popup.
        if (coinPopup != null && coinPopup.isShowing()) {
            coinPopup.dismiss();
            return;
        }

        int height = DensityUtils.getScreenHeight(this);
        int statusBarHeight = DensityUtils.getStatusBarHeight();

        // The popup height is screen height minus status bar minus action bar; for example, 1920 -
        // 60 - 150 = 1710 px, which fills the area under the title bar.
        int resultHeight = height - statusBarHeight;
        coinPopup = new CoinPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, resultHeight - mRlActionBarContainer.getHeight());
        coinPopup.setBackgroundDrawable(new ColorDrawable());
        coinPopup.setTouchable(true);
        coinPopup.setCoinList(coinList);
        coinPopup.setOnCoinItemSelectListener(new CoinPopupWindow.OnCoinItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, String item) {
                if (coinPopup != null) {
                    coinPopup.dismiss();
                }
                // The popup's position is used directly as an index into coinList, so the popup
                // must list coins in coinList's order.
                coin = coinList.get(position);
                coinName = coin;
                if ("bitcoin".equals(coin)) {
                    coinName = getString(2131756229);
                }

                mTxTitle.setText(coinName);
                mTxTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231009, 0);

                // The progress dialog opened here is dismissed by fetchRemindSettings' callbacks
                // once the new coin's settings arrive or fail.
                showProgressDialog();
                fetchRemindSettings();
            }
        });
        // Any dismissal, including one after a selection or a second tap, puts back the end
        // drawable the title has while the popup is closed.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTxTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231009, 0);
            }
        });
        // While the popup is showing, the title carries a different end drawable.
        mTxTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231016, 0);
        coinPopup.showAsDropDown(mRlActionBarContainer);
    }

    /**
     * Determines the coin when none came with the intent, then loads its settings; both callbacks
     * end in fetchRemindSettings unless the response object itself is null.
     */
    private void fetchSelectedCoin() {
        ApiClient.getApi().getSelectedCoin().subscribe(new BaseObserver<HttpResult<SelectedCoinData>>() {
            @Override
            public void onFailure(ApiErrors.ApiError error) {
                dismissProgressDialog();

                // On failure, the coin falls back to CoinUtil.COIN_BTC so the screen still loads
                // settings.
                coin = CoinUtil.COIN_BTC;
                coinName = CoinUtil.COIN_BTC;

                mTxTitle.setText(coinName);
                mTxTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231009, 0);

                fetchRemindSettings();
            }

            @Override
            public void onNext(HttpResult<SelectedCoinData> httpResult) {
                dismissProgressDialog();
                // A null response returns before coin is set, which leaves coin empty, so
                // fetchRemindSettings, including later swipe refreshes, does nothing.
                if (httpResult == null) {
                    return;
                }

                SelectedCoinData data = httpResult.getData();
                // This local coin shadows the field, hence the qualified assignment below; a
                // missing data object and an empty coin both become CoinUtil.COIN_BTC.
                String coin = data == null ? "" : data.getCoin();
                coin = TextUtils.isEmpty(coin) ? CoinUtil.COIN_BTC : coin;

                HashrateFluctuationRemindActivity.this.coin = coin;
                coinName = HashrateFluctuationRemindActivity.this.coin;

                // Only the display name changes for "bitcoin"; the request key stays "bitcoin".
                if ("bitcoin".equals(HashrateFluctuationRemindActivity.this.coin)) {
                    coinName = getString(2131756229);
                }

                mTxTitle.setText(coinName);
                mTxTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231009, 0);
                fetchRemindSettings();
            }
        });
    }

    /**
     * Binds the three alert rows; in each row, the layout field is the part hidden while that
     * row's switch is off.
     */
    @Override
    protected void initViews() {
        super.initViews();
        lowHashSwitch = findViewById(R.id.switch_low_hash);
        lowHashText = findViewById(R.id.tv_low_hash_text);
        lowHashEditButton = findViewById(R.id.iv_edit_low_hash);
        lowHashLayout = findViewById(R.id.ll_low_hash_layout);

        hashrateFloatSwitch = findViewById(R.id.switch_hashrate_float);
        hashrateFloatText = findViewById(R.id.tv_hashrate_float_text);
        hashrateFloatEditButton = findViewById(R.id.iv_edit_hashrate_float);
        hashrateFloatLayout = findViewById(R.id.rl_hashrate_float);

        workerNumSwitch = findViewById(R.id.switch_worker_num);
        workerNumText = findViewById(R.id.tv_worker_num_text);
        workerNumEditButton = findViewById(R.id.iv_edit_worker_num);
        workerNumLayout = findViewById(R.id.rl_worker_num);

        loadCoinList();
    }

    private void loadCoinList() {
        coinList = CoinUtils.getCoinList(this);
        // "bitcoin" goes in front, so it is the first popup entry and shows its string resource
        // when picked.
        coinList.add(0, "bitcoin");
        replaceBccWithBch();
    }

    /**
     * bcc 对应的 bch
     */
    private void replaceBccWithBch() {
        // Only the first entry equal to "bcc" in any letter case is replaced, and the loop stops
        // there; for example, [bitcoin, BCC, ltc] becomes [bitcoin, BCH, ltc].
        for (int i = 0; i < coinList.size(); i++) {
            if ("bcc".equalsIgnoreCase(coinList.get(i))) {
                coinList.set(i, "BCH");
                break;
            }
        }
    }

    private void fetchPoolMap() {
        ApiClient.getApi().getPoolMap()
                .subscribe(new BaseObserver<HttpResult<Map<String, List<String>>>>(this) {
                    // Failures are ignored, so poolMap keeps its previous value, which is null on
                    // the first load.
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                    }

                    @Override
                    public void onNext(HttpResult<Map<String, List<String>>> httpResult) {
                        // Responses that arrive after the activity has gone are dropped, so
                        // nothing is written to a finished screen.
                        if (!CheckLifecycleUtil.isActivityAlive(HashrateFluctuationRemindActivity.this)) {
                            return;
                        }
                        if (httpResult == null) {
                            return;
                        }

                        // Only code 0 stores the map; any other code leaves poolMap unchanged.
                        if (httpResult.getCode() == 0) {
                            Map<String, List<String>> map = httpResult.getData();
                            poolMap = map;
                        }
                    }
                });
    }

    private void fetchRemindSettings() {
        // Nothing is sent until a coin is known. This also covers onSwipeRefresh firing before
        // fetchSelectedCoin finishes.
        if (TextUtils.isEmpty(coin)) {
            return;
        }

        // Loads all three alert settings for coin: the first ArithNoticeData in the response
        // becomes noticeData, and each entry of its remind_setting_list updates the matching row.
        ApiClient.getApi().getArithNoticeSettings(coin)
                .subscribe(new BaseObserver<HttpResult<List<ArithNoticeData>>>() {
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        // Failure stops both loading indicators, the progress dialog from a coin
                        // switch and the swipe refresh, and keeps the previous values on screen.
                        dismissProgressDialog();
                        ToastUtil.show(error.getMessage());
                        onSwipeRefreshComplete();
                    }

                    @Override
                    public void onNext(HttpResult<List<ArithNoticeData>> httpResult) {
                        if (!CheckLifecycleUtil.isActivityAlive(HashrateFluctuationRemindActivity.this)) {
                            return;
                        }
                        // Both indicators stop before the result checks, so they are stopped on
                        // every return below.
                        dismissProgressDialog();
                        onSwipeRefreshComplete();
                        if (httpResult == null) {
                            return;
                        }

                        if (httpResult.getCode() == 0) {
                            List<ArithNoticeData> list = httpResult.getData();
                            // An empty or null list keeps the previous noticeData and the values
                            // already shown.
                            if (!CollectionUtils.isNotEmpty(list)) {
                                return;
                            }

                            noticeData = list.get(0);
                            // A null first entry has already replaced noticeData, leaving it null,
                            // so the edit dialogs stay closed until a later load succeeds.
                            if (noticeData == null) {
                                return;
                            }

                            List<ArithNoticeData.NoticeBusiness> remindSettingList =
                                    noticeData.getRemind_setting_list();

                            if (!CollectionUtils.isNotEmpty(remindSettingList)) {
                                return;
                            }

                            for (int i = 0; i < remindSettingList.size(); i++) {
                                ArithNoticeData.NoticeBusiness noticeBusiness =
                                        remindSettingList.get(i);
                                if (noticeBusiness == null) {
                                    continue;
                                }
                                String business = noticeBusiness.getBusiness();
                                String value = noticeBusiness.getValue();
                                String unit = noticeBusiness.getUnit();

                                // The server's "percent" unit is shown as "%", and other units are
                                // appended as sent.
                                if ("percent".equals(unit)) {
                                    unit = "%";
                                }
                                boolean status = noticeBusiness.getStatus();
                                // Entries are matched on their business name, and any other name
                                // is skipped. For example, {business "hashrate_float", value "5",
                                // unit "percent", status true} shows 5 passed through
                                // AmountUtils.setScale with scale 2 followed by "%", and opens the
                                // fluctuation switch with its row visible.
                                switch (business) {
                                    case "low_hash_remind":
                                        value = AmountUtils.setScale(value, 2);
                                        lowHashText.setText(AmountUtils.setScale(value, 2) + unit);
                                        applySwitchState(lowHashSwitch, status);
                                        break;
                                    case "hashrate_float":
                                        value = AmountUtils.setScale(value, 2);
                                        hashrateFloatText.setText(AmountUtils.setScale(value, 2) + unit);
                                        applySwitchState(hashrateFloatSwitch, status);
                                        break;
                                    case "low_workernum_remind":
                                        // The worker count is shown as sent, with no scaling and
                                        // no unit.
                                        workerNumText.setText(value);
                                        applySwitchState(workerNumSwitch, status);
                                        break;
                                }
                            }
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each edit button ignores rapid repeat taps through ClickUtils.isFastClick before its
        // dialog opens.
        switch (v.getId()) {
            case R.id.iv_edit_low_hash:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showLowHashPoolDialog();
                break;
            case R.id.iv_edit_hashrate_float:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showHashrateFloatDialog();
                break;
            case R.id.iv_edit_worker_num:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showWorkerNumDialog();
                break;
        }
    }

    /**
     * Edits the worker-count threshold. The dialog opens only after settings have loaded, is
     * prefilled with the current value, and the value is saved without a unit.
     */
    private void showWorkerNumDialog() {
        if (noticeData == null) {
            return;
        }

        InputDialog dialog = new InputDialog(this) {
            @Override
            protected InputResult validate(String input) {
                // Only empty input is rejected here, with a string-resource message; the number
                // input type limits what the keyboard offers.
                if (TextUtils.isEmpty(input)) {
                    return new InputResult(2131756036, true);
                }
                return null;
            }
        };
        dialog.setTitleText(getString(2131755803));
        dialog.setHintText(getString(2131756061));
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        ArithNoticeData.NoticeBusiness business =
                findRemindSetting("low_workernum_remind");
        if (business != null) {
            dialog.setContent(business.getValue());
        }
        dialog.setOnInputConfirmListener(new InputDialog.OnInputConfirmListener() {
            @Override
            public void onConfirm(String input) {
                // The unit is null, so saveRemindSetting fills only the worker-count parameter.
                saveRemindSetting("low_workernum_remind", input, null);
            }
        });
        dialog.show();
    }

    /**
     * Opens the switch and shows its edit row when status is true, and closes it and hides the row
     * otherwise. A switch that is none of the three still gets setOpened but no row change.
     */
    private void applySwitchState(SwitchView switchView, boolean status) {
        if (status) {
            switchView.setOpened(true);
            if (switchView == lowHashSwitch) {
                lowHashLayout.setVisibility(View.VISIBLE);
            } else if (switchView == hashrateFloatSwitch) {
                hashrateFloatLayout.setVisibility(View.VISIBLE);
            } else if (switchView == workerNumSwitch) {
                workerNumLayout.setVisibility(View.VISIBLE);
            }
        } else {
            switchView.setOpened(false);
            if (switchView == lowHashSwitch) {
                lowHashLayout.setVisibility(View.GONE);
            } else if (switchView == hashrateFloatSwitch) {
                hashrateFloatLayout.setVisibility(View.GONE);
            } else if (switchView == workerNumSwitch) {
                workerNumLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends status 1 or 0 for one alert on the current coin, then settles the switch: it stays at
     * the requested state on code 0 and is reverted otherwise. For example, status 1 for
     * lowHashSwitch with a non-zero code closes the switch, hides its row and toasts the server
     * message.
     */
    private void requestRemindSwitch(SwitchView switchView, String business, int status) {
        showProgressDialog();
        ApiClient.getApi().updateArithNoticeStatus(coin, business, status)
                .subscribe(new BaseObserver<HttpResult>() {
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        if (!CheckLifecycleUtil.isActivityAlive(HashrateFluctuationRemindActivity.this)) {
                            return;
                        }
                        dismissProgressDialog();
                        // status == 0 means the request was to turn the alert off, so on failure
                        // the switch goes back to on, and the reverse for status 1.
                        applySwitchState(switchView, status == 0);
                        ToastUtil.show(error.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (!CheckLifecycleUtil.isActivityAlive(HashrateFluctuationRemindActivity.this)) {
                            return;
                        }
                        dismissProgressDialog();

                        // On code 0 the requested state is applied again, which matches what the
                        // listener already set.
                        if (httpResult.getCode() == 0) {
                            if (status == 1) {
                                switchView.setOpened(true);
                                if (switchView == lowHashSwitch) {
                                    lowHashLayout.setVisibility(View.VISIBLE);
                                } else if (switchView == hashrateFloatSwitch) {
                                    hashrateFloatLayout.setVisibility(View.VISIBLE);
                                } else if (switchView == workerNumSwitch) {
                                    workerNumLayout.setVisibility(View.VISIBLE);
                                } else {
                                    return;
                                }
                            } else if (status == 0) {
                                switchView.setOpened(false);
                                if (switchView == lowHashSwitch) {
                                    lowHashLayout.setVisibility(View.GONE);
                                } else if (switchView == hashrateFloatSwitch) {
                                    hashrateFloatLayout.setVisibility(View.GONE);
                                } else if (switchView == workerNumSwitch) {
                                    workerNumLayout.setVisibility(View.GONE);
                                } else {
                                    return;
                                }
                            }
                        } else {
                            // A non-zero code undoes the listener's early change before the server
                            // message is shown.
                            if (status == 1) {
                                switchView.setOpened(false);
                                if (switchView == lowHashSwitch) {
                                    lowHashLayout.setVisibility(View.GONE);
                                } else if (switchView == hashrateFloatSwitch) {
                                    hashrateFloatLayout.setVisibility(View.GONE);
                                } else if (switchView == workerNumSwitch) {
                                    workerNumLayout.setVisibility(View.GONE);
                                }
                            } else if (status == 0) {
                                switchView.setOpened(true);
                                if (switchView == lowHashSwitch) {
                                    lowHashLayout.setVisibility(View.VISIBLE);
                                } else if (switchView == hashrateFloatSwitch) {
                                    hashrateFloatLayout.setVisibility(View.VISIBLE);
                                } else if (switchView == workerNumSwitch) {
                                    workerNumLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends one changed threshold for the current coin: only the parameter for business is filled,
     * the other three stay null, and only the low-hashrate setting carries a unit. Nothing is sent
     * when noticeData has no entry for business.
     */
    private void saveRemindSetting(final String business, final String value, final String unit) {
        ArithNoticeData.NoticeBusiness businessX = findRemindSetting(business);
        if (businessX == null) {
            return;
        }

        String lowHashUnit = null;
        String lowHashValue = null;
        String floatValue = null;
        String workerNumValue = null;
        switch (business) {
            case "low_hash_remind":
                lowHashValue = value;
                lowHashUnit = unit;
                break;
            case "hashrate_float":
                floatValue = value;
                break;
            case "low_workernum_remind":
                workerNumValue = value;
                break;
            default:
                break;
        }

        ApiClient.getApi().updateArithNoticeSetting(coin, lowHashUnit, lowHashValue, floatValue, workerNumValue)
                .subscribe(new BaseObserver<HttpResult>() {
                    @Override
                    public void onFailure(ApiErrors.ApiError error) {
                        if (!CheckLifecycleUtil.isActivityAlive(HashrateFluctuationRemindActivity.this)) {
                            return;
                        }
                        ToastUtil.show(error.getMessage());
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        if (!CheckLifecycleUtil.isActivityAlive(HashrateFluctuationRemindActivity.this)) {
                            return;
                        }

                        if (httpResult == null) {
                            return;
                        }

                        if (httpResult.getCode() == 0) {
                            // Value and unit are combined into one span using the size arguments
                            // 20 and 12; the worker-count branch does not use the span.
                            SpannableString poolSpan = SpannableStringUtil.buildValueUnitSpan(AppContext.getContext(), value, unit,
                                    20, 12);
                            ArithNoticeData.NoticeBusiness noticeBusiness = null;
                            switch (business) {
                                case "low_hash_remind":
                                    lowHashText.setText(poolSpan);
                                    // The cached setting is updated so the dialog opens with the
                                    // new value next time; the lookup uses whatever noticeData
                                    // holds when the response arrives.
                                    noticeBusiness = findRemindSetting(
                                            "low_hash_remind");
                                    if (noticeBusiness != null) {
                                        noticeBusiness.setValue(value);
                                        noticeBusiness.setUnit(unit);
                                    }
                                    break;
                                case "hashrate_float":
                                    hashrateFloatText.setText(poolSpan);
                                    noticeBusiness = findRemindSetting(
                                            "hashrate_float");
                                    if (noticeBusiness == null) {
                                        return;
                                    }
                                    // For hashrate_float only the value is cached, and the unit
                                    // stays as it was loaded.
                                    noticeBusiness.setValue(value);
                                    break;
                                case "low_workernum_remind":
                                    // The worker count is shown as plain text, the same way
                                    // fetchRemindSettings shows it.
                                    workerNumText.setText(value);
                                    noticeBusiness = findRemindSetting(
                                            "low_workernum_remind");
                                    if (noticeBusiness == null) {
                                        return;
                                    }
                                    noticeBusiness.setValue(value);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.show(httpResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Edits the fluctuation percentage. Decimals are allowed, with at most two places and no
     * leading dot, and the confirmed value is saved with unit "%".
     */
    private void showHashrateFloatDialog() {
        if (noticeData == null) {
            return;
        }

        InputDialog dialog = new InputDialog(this) {
            @Override
            protected InputResult validate(String input) {
                if (TextUtils.isEmpty(input)) {
                    return new InputResult(2131756035, true);
                }
                return null;
            }

            @Override
            protected void onInputChanged(Editable editable) {
                // A leading dot is removed on every change; for example, ".5" becomes "5".
                if (editable.toString().startsWith(".")) {
                    editable.delete(0, 1);
                }
                limitDecimals(editable);
            }
        };
        dialog.setTitleText(getString(2131755128));
        dialog.setHintText(getString(2131756035));
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ArithNoticeData.NoticeBusiness business =
                findRemindSetting("hashrate_float");
        if (business != null) {
            dialog.setContent(business.getValue());
        }

        dialog.setOnInputConfirmListener(new InputDialog.OnInputConfirmListener() {
            @Override
            public void onConfirm(String input) {
                saveRemindSetting("hashrate_float", input, "%");
            }
        });
        dialog.show();
    }

    /**
     * Deletes the last character when more than two digits follow the dot. For example, with
     * "12.345" the dot is at 2, 2 + 3 = 5 < 6, the tail "345" has three characters, so the final 5
     * is removed, giving "12.34". Text without a dot is left alone, and each call removes at most
     * one character.
     */
    private void limitDecimals(Editable editable) {
        String str = editable.toString();
        int posDot = str.indexOf(".");
        if (posDot == -1) {
            return;
        } else if (posDot + 3 < str.length()) {
            String strNew = str.substring(posDot + 1);
            if (strNew.length() > 2) {
                editable.delete(str.length() - 1, str.length());
            }
        }
    }

    /**
     * Opens the pool-based low-hashrate editor only when noticeData and poolMap are both loaded
     * and poolMap holds a non-empty list for the current coin; otherwise nothing is shown.
     */
    private void showLowHashPoolDialog() {
        if (noticeData == null) {
            return;
        }

        if (poolMap == null) {
            return;
        }

        final List<String> poolList = poolMap.get(coin);
        if (CollectionUtils.isNotEmpty(poolList)) {
            PoolSelectDialog dialog = new PoolSelectDialog(this);
            dialog.setOnPoolSelectListener(new PoolSelectDialog.OnPoolSelectListener() {
                @Override
                public void onSelected(String value, String unit) {
                    // The dialog supplies both a value and a unit, and saveRemindSetting sends
                    // them together.
                    saveRemindSetting("low_hash_remind", value, unit);
                }
            });
            ArithNoticeData.NoticeBusiness noticeBusiness =
                    findRemindSetting("low_hash_remind");
            // The current low-hashrate setting, which may be null, is handed to the dialog so it
            // can prefill.
            dialog.setNoticeBusiness(noticeBusiness);
            dialog.setPoolList(poolList);
            dialog.show();
        }
    }

    /**
     * Returns the first entry in noticeData whose business equals the given name, or null when the
     * list is empty, the name is empty or nothing matches. noticeData is dereferenced directly, so
     * it must be non-null here.
     */
    private ArithNoticeData.NoticeBusiness findRemindSetting(String business) {
        List<ArithNoticeData.NoticeBusiness> remindSettingList =
                noticeData.getRemind_setting_list();

        if (!CollectionUtils.isNotEmpty(remindSettingList)) {
            return null;
        }

        for (int i = 0; i < remindSettingList.size(); i++) {
            ArithNoticeData.NoticeBusiness noticeBusiness = remindSettingList.get(i);
            // Null entries are skipped without ending the search.
            if (noticeBusiness == null) {
                continue;
            }
            String settingBusiness = noticeBusiness.getBusiness();
            if (!TextUtils.isEmpty(business) && business.equals(settingBusiness)) {
                return noticeBusiness;
            }
        }
        return null;
    }
}

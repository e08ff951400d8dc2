/*
 * The settings screen for the current account. Its title text shows the account name, and it has
 * four tappable rows: profit, smart mining, hashrate fluctuation reminder and remind notification.
 * initViews finds the rows, registers the activity as their click listener, and reads the account
 * id. onClick dispatches on the tapped id and opens the matching screen. The profit and smart
 * mining screens receive the account id as "id", and the notification page receives the account
 * name through RouteBuilder. start launches this screen from a given Context.
 */
package com.dallavan.pool.main.miner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.modules.miner.setting.ProfitSettingActivity;
import com.dallavan.pool.account.accountmanage.arithnotice.HashrateFluctuationRemindActivity;
import com.dallavan.pool.main.mine.arithnotice.RemindNotificationActivity;
import com.dallavan.pool.router.RouteBuilder;
import com.dallavan.pool.account.smartmining.SmartMiningSettingActivity;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ClickUtils;

public class MinerSettingActivity extends BaseNormalActivity {
    /**
     * Read once in initViews and sent as the "id" extra to the profit and smart mining screens.
     */
    private String accountId;
    private RelativeLayout profitLayout;
    private RelativeLayout smartMiningLayout;
    private TextView titleText;
    private RelativeLayout remindNotificationLayout;
    private RelativeLayout hashrateFluctuationLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, MinerSettingActivity.class);
        context.startActivity(intent);
    }

    @Override // com.dallavan.pool.base.base.BaseNormalActivity
    protected int getLayoutId() {
        return 2131492969;
    }

    @Override // com.dallavan.pool.base.base.BaseNormalActivity
    protected int getTitleRes() {
        return 2131755819;
    }

    @Override // com.dallavan.pool.base.base.BaseNormalActivity, android.view.View.OnClickListener
    public void onClick(View v) {
        Intent intent;
        // Base click handling always runs first, before the id is dispatched.
        super.onClick(v);
        int viewId = v.getId();
        // The profit row is handled in the else branch. The switch covers the other three rows.
        if (viewId != R.id.ll_profit) {
            switch (viewId) {
                case R.id.ll_smart_mining /* 2131297376 */:
                    // Every branch returns early when ClickUtils.isFastClick reports true, before
                    // starting anything.
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    intent = new Intent(this, SmartMiningSettingActivity.class);
                    // The smart mining screen receives the same "id" extra as the profit screen.
                    intent.putExtra("id", this.accountId);
                    startActivity(intent);
                    return;
                case R.id.rl_hashrate_fluctuation_remind /* 2131297358 */:
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    // This screen is started with no account data.
                    HashrateFluctuationRemindActivity.start(this);
                    return;
                case R.id.rl_remind_notification /* 2131297375 */:
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }
                    // Navigation here goes through the router by page name, passing the account
                    // name under "account" rather than the id.
                    RouteBuilder.create(RemindNotificationActivity.PAGE).withString("account", AccountUtils.getAccountName(this)).navigate(this);
                    return;
                // Any other id, such as one handled only by the base class, is ignored here.
                default:
                    return;
            }
        } else {
            // Fast taps are dropped here as in the other branches.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            Intent profitIntent = new Intent(this, ProfitSettingActivity.class);
            profitIntent.putExtra("id", this.accountId);
            startActivity(profitIntent);
        }
    }

    @Override // com.dallavan.pool.base.base.BaseNormalActivity
    protected void initViews() {
        super.initViews();
        this.titleText = findViewById(R.id.tx_title_name);
        this.profitLayout = findViewById(R.id.ll_profit);
        this.smartMiningLayout = findViewById(R.id.ll_smart_mining);
        this.hashrateFluctuationLayout = findViewById(R.id.rl_hashrate_fluctuation_remind);
        this.remindNotificationLayout = findViewById(R.id.rl_remind_notification);
        this.profitLayout.setOnClickListener(this);
        this.smartMiningLayout.setOnClickListener(this);
        this.hashrateFluctuationLayout.setOnClickListener(this);
        this.remindNotificationLayout.setOnClickListener(this);
        // The title view gets the account name, and the account id is cached for later clicks.
        this.titleText.setText(AccountUtils.getAccountName(this));
        this.accountId = AccountUtils.getAccountId(this);
    }
}

package com.dallavan.pool.utils;

import android.content.Context;
import android.content.Intent;

import com.dallavan.pool.main.mine.ThemeModeActivity;
import com.dallavan.pool.main.pool.MinerManagerActivity;
import com.dallavan.pool.model.LinkedHashMapWrapper;
import com.dallavan.pool.modules.home.pooldetail.PoolDetailActivity;
import com.dallavan.pool.modules.mine.LanguageSettingActivity;
import com.dallavan.pool.modules.miner.detail.MinerDetailActivity;
import com.dallavan.pool.modules.wallet.assetrecord.OrderDetailActivity;
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity;

import java.util.ArrayList;

/**
 * Opens the pages of a coin, a group or a record that the older screens lead to, with the extras
 * those pages read, and the language and theme pages of the older settings screen (through their
 * routes).
 */
public final class CoinPageNavigator {
    private static final CoinPageNavigator INSTANCE = new CoinPageNavigator();

    private CoinPageNavigator() {
    }

    public static CoinPageNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * The coin's wallet page.
     */
    public void open(Context context, String coin) {
        WalletDetailActivity.Companion.jump(context, coin, false);
    }

    /**
     * The coin's pool page, with the mining coins to switch between.
     */
    public void openCoinPage(Context context, String coin) {
        PoolDetailActivity.Companion.forward2PoolDetail(context, coin, new ArrayList<>(CoinUtils.getMiningCoins(context)));
    }

    /**
     * A wallet record: type 1 a withdrawal (or payment), 0 a deposit.
     */
    public void showDetail(Context context, String objectId, int type) {
        OrderDetailActivity.Companion.forward2OrderDetail(context, objectId, type == 1 ? "withdraw" : "deposit");
    }

    /**
     * One group's workers; groups maps each group name to its id, in the order the picker shows.
     */
    public void startMinerManager(Context context, String coin, LinkedHashMapWrapper groups, String groupId, String sortBy) {
        Intent intent = new Intent(context, MinerManagerActivity.class);
        intent.putExtra("coin", coin);
        intent.putExtra("group_name", groups);
        intent.putExtra("group_id", groupId);
        intent.putExtra("sort_by", sortBy);
        context.startActivity(intent);
    }

    /**
     * One worker's page; its 10-minute hashrate is shown by that page itself.
     */
    public void startMinerDetail(Context context, String coin, String workerId, String workerName,
                                 String hashrate10min, String hashrate1hour, String hashrate1day) {
        MinerDetailActivity.Companion.forward2MinerDetail(context, coin, workerId, workerName, hashrate1hour, hashrate1day);
    }

    public void openLanguageSettings(Context context) {
        LanguageSettingActivity.Companion.jump();
    }

    public void openThemeSettings(Context context) {
        ThemeModeActivity.Companion.jump();
    }
}

/*
 * Offers the choice of one coin from a list. The setters store the coins, the current coin and the
 * listener. show() builds each row label through formatCoin, which a subclass can override, and
 * opens a single-choice AlertDialog.
 */
package com.dallavan.pool.widget.dialog.accountmanage;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.widget.dialog.DialogHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list of coins with the current one checked; picking another tells the
 * listener and closes. formatCoin gives each coin's label.
 */
public class ProfitCoinDialog extends DialogHolder<ProfitCoinDialog> {

    public interface OnCoinSelectedListener {
        void onCoinSelected(String coinName);
    }

    private List<String> coins = new ArrayList<>();
    private String selectedCoin;
    private OnCoinSelectedListener listener;

    public ProfitCoinDialog(Context context) {
        super(context);
    }

    public void setCoinName(List<String> coins) {
        this.coins = coins;
    }

    public void setSelectedCoin(String selectedCoin) {
        this.selectedCoin = selectedCoin;
    }

    public void setOnCoinSelectedListener(OnCoinSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the coin unchanged. An override changes only the row labels; the listener still gets
     * the raw entry from the coins list.
     */
    protected String formatCoin(String coin) {
        return coin;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[coins.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = formatCoin(coins.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, coins.indexOf(selectedCoin), (d, which) -> {
                    String coin = coins.get(which);
                    // Tapping the coin that is already current only closes the dialog and does not
                    // call the listener.
                    if (listener != null && !coin.equals(selectedCoin)) {
                        listener.onCoinSelected(coin);
                    }
                    d.dismiss();
                })
                .show();
    }
}

/*
 * Holds the coin names and the selected coin, and both setters redraw the grid at once.
 * getSelectedCoin returns the last value set, not one taken from clicks.
 */
package com.dallavan.pool.account.smartmining;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The coins a smart-mining pool can mine, as a grid of names; the selected coin is drawn bold.
 */
public class CoinGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list so getCount works before setCoins is called.
     */
    private List<String> coins = new ArrayList<>();
    private String selectedCoin;

    public CoinGridAdapter(Context context) {
        this.context = context;
    }

    public void setCoins(List<String> coins) {
        this.coins = coins;
        notifyDataSetChanged();
    }

    public void setSelectedCoin(String selectedCoin) {
        this.selectedCoin = selectedCoin;
        notifyDataSetChanged();
    }

    public String getSelectedCoin() {
        return selectedCoin;
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public String getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; any other view is replaced by a new one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Gravity and padding are applied on every bind so new and recycled cells look the same.
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        String coin = getItem(position);
        cell.setText(coin);
        // The typeface is reset each time so a recycled bold cell loses its bold; equals is called
        // on the coin, so selectedCoin may be null.
        cell.setTypeface(coin.equals(selectedCoin) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return cell;
    }
}

/*
 * A focusable PopupWindow whose content is a plain ListView. setCoinList fills the list through a
 * one-line ArrayAdapter, and a tap passes the tapped coin string to the listener along with the
 * raw click arguments.
 */
package com.dallavan.pool.widget.pool;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list of coins; a tap tells the listener which coin was picked.
 */
public class CoinPopupWindow extends PopupWindow {

    public interface OnCoinItemSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, String item);
    }

    private final ListView listView;
    private List<String> coinList;
    private OnCoinItemSelectListener listener;

    public CoinPopupWindow(Context context, int width, int height) {
        super(new ListView(context), width, height, true);
        listView = (ListView) getContentView();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // position indexes coinList directly, so a row can only be tapped after
                // setCoinList has filled the list. The adapter shows the list that was passed in,
                // so a later change to that list needs notifyDataSetChanged on the adapter.
                listener.onItemSelected(parent, view, position, id, coinList.get(position));
            }
        });
    }

    public void setCoinList(List<String> coinList) {
        this.coinList = coinList;
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, coinList));
    }

    public void setOnCoinItemSelectListener(OnCoinItemSelectListener listener) {
        this.listener = listener;
    }
}

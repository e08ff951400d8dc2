/*
 * Popup window whose nested Adapter holds an array of strings, inflates one row layout per item
 * and, when binding a row, passes its item through the window's formatItem. A static block creates
 * one Companion instance when the class loads.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

public class ListCheckCenterPopupWindow extends PopupWindow {

    static {
        new Companion();
    }

    public final class Adapter extends RecyclerView.Adapter {

        private String[] items;
        private LayoutInflater inflater;
        /**
         * Back-reference that bindItem uses to call formatItem on the owning window.
         */
        ListCheckCenterPopupWindow popupWindow;

        @Override
        public int getItemCount() {
            // One row for each array entry.
            return this.items.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = this.inflater.inflate(2131493264, viewGroup, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindItem((ViewHolder) holder, i);
            throw null;
        }

        public void bindItem(ViewHolder viewHolder, int i) {
            String str = this.items[i];
            this.popupWindow.formatItem(str);
            throw null;
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public CharSequence formatItem(String str) {
        throw null;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}

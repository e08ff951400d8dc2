/*
 * RecyclerView adapter shell for popup rows that reports zero items, so RecyclerView never asks it
 * to create or bind a PopupViewHolder.
 */
package com.dallavan.pool.main.wallet.record;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListPopupWindowAdapter extends RecyclerView.Adapter<ListPopupWindowAdapter.PopupViewHolder> {
    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull PopupViewHolder holder, int position) {

    }

    class PopupViewHolder extends RecyclerView.ViewHolder {

        protected PopupViewHolder() {
            super(null);
        }
    }
}

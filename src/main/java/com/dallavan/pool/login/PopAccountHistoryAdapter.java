/*
 * Shows account-history strings in a popup list using item_popwindow_account_history; convert
 * binds nothing, so each row shows the layout unchanged.
 */
package com.dallavan.pool.login;

import com.dallavan.pool.R;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class PopAccountHistoryAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_popwindow_account_history;
    }

    @Override
    public void convert(CommonHolder holder, int viewType, int position, String item) {
    }
}

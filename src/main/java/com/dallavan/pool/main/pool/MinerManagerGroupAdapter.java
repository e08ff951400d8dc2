/*
 * Binds each worker-group row of miner_manager_group_item to the group's name and its active and
 * unactive counts. The values are passed to the row's TextViews exactly as the bean returns them.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class MinerManagerGroupAdapter extends BaseRecyclerAdapter<MinerManagerGroupBean> {

    public MinerManagerGroupAdapter(Context context) {
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.miner_manager_group_item;
    }

    @Override
    public void convert(CommonHolder holder, int position, int itemViewType, MinerManagerGroupBean item) {
        TextView title = (TextView) findView(holder, R.id.group_name);
        TextView active = (TextView) findView(holder, R.id.num_active);
        TextView inactive = (TextView) findView(holder, R.id.num_unactive);

        title.setText(item.getGroup_name());
        active.setText(item.getActive());
        inactive.setText(item.getUnactive());
    }
}

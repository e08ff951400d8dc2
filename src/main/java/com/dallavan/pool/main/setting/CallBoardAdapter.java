/*
 * Binds each announcement entry to one row of the call board list, showing its formatted publish
 * time, its title and its content passed through StringUtil.parseHtml.
 */
package com.dallavan.pool.main.setting;

import android.content.Context;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.AnnouncementListBean;
import com.dallavan.pool.modules.home.StringUtil;
import com.dallavan.pool.utils.DateUtils;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class CallBoardAdapter extends BaseRecyclerAdapter<AnnouncementListBean.DataBean> {

    public CallBoardAdapter(Context context) {
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.call_board_list_item;
    }

    @Override
    public void convert(CommonHolder commonHolder, int viewType, int position, AnnouncementListBean.DataBean bean) {

        TextView tvTime = (TextView) findView(commonHolder, R.id.tv_date);
        TextView tvTitle = (TextView) findView(commonHolder, R.id.tv_title);
        TextView tvContent = (TextView) findView(commonHolder, R.id.tv_content);

        // The views are looked up before this check, so a null entry leaves the row's text views
        // unchanged.
        if (bean == null) {
            return;
        }

        // The publish time is converted with Long.valueOf before DateUtils formats it for display.
        tvTime.setText(DateUtils.formatTime(Long.valueOf(bean.getPublish_time())));
        tvTitle.setText(bean.getTitle());
        // Content goes through parseHtml before display rather than being set as the raw string.
        tvContent.setText(StringUtil.INSTANCE.parseHtml(bean.getContent()));

    }
}

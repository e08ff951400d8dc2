/*
 * A LinearLayout that inflates its own layout and lists groups in a vertical RecyclerView with 1
 * dp dividers. It also shows a group-manage label only when AccountUtils.canManageGroups allows
 * it. The inner adapter reads this view's groups list and selectedGroup directly, so updateGroups
 * changes that list in place and then notifies. Row taps and manage taps pass through
 * ClickUtils.isFastClick before reaching OnGroupOperateListener. findCachedView remembers each
 * findViewById result by id.
 */
package com.dallavan.pool.main.miner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.FormatUtils;
import com.dallavan.pool.utils.log.LogUtil;
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GroupsSelectView
        extends LinearLayout {
    /**
     * Created once in initViews and never replaced. updateGroups only changes its contents, so the
     * adapter always reads the same list object.
     */
    private List<MinerManagerGroupBean> groups;
    private LayoutInflater inflater;
    private GroupsSelectAdapter adapter;
    /**
     * Compared by group id when binding, to decide which row shows the current-group icon.
     */
    private MinerManagerGroupBean selectedGroup;
    private OnGroupOperateListener operateListener;
    /**
     * Created on the first lookup and filled as ids are looked up.
     */
    private HashMap<Integer, View> viewCache;
    private String tag = "GroupsSelectView";

    public final void updateGroups(MinerManagerGroupBean selected, List<MinerManagerGroupBean> groups) {
        // The incoming list must be non-null, because its size is read right away.
        LogUtil.d(tag, "size = " + groups.size());
        selectedGroup = selected;

        // Clearing and refilling keeps the list shared with the adapter. Because
        // notifyDataSetChanged follows, every row is rebound against the new selectedGroup as
        // well.
        this.groups.clear();
        this.groups.addAll(groups);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        // Attaches the layout as children of this view. It must run before any findCachedView
        // call, or the lookups would find nothing.
        inflate(getContext(), 2131493373, this);
        inflater = LayoutInflater.from(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView groupsView = (RecyclerView) findCachedView(R.id.rv_groups);
        groupsView.setLayoutManager(layoutManager);
        LinearItemDecoration decoration = new LinearItemDecoration(ContextCompat.getColor(getContext(), 2131099803),
                DensityUtils.dp2px(getContext(), 1.0f));
        ((RecyclerView) findCachedView(R.id.rv_groups)).addItemDecoration(decoration);
        // The list is created before the adapter is set, so the first getItemCount call sees an
        // empty list rather than null.
        groups = new ArrayList<>();
        adapter = new GroupsSelectAdapter();
        ((RecyclerView) findCachedView(R.id.rv_groups)).setAdapter(adapter);

        TextView groupManageText = (TextView) findCachedView(R.id.tx_group_manage);
        // Visibility is decided once, when the view is built. A later change in what AccountUtils
        // returns is not reflected.
        groupManageText.setVisibility(AccountUtils.canManageGroups(AppContext.getContext()) ? View.VISIBLE : View.GONE);

        ((LinearLayout) findCachedView(R.id.ll_group_manage_container)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (ClickUtils.isFastClick(it)) {
                    return;
                }
                // With no listener set, the manage tap is ignored.
                OnGroupOperateListener groupOperateListener = operateListener;
                if (groupOperateListener != null) {
                    groupOperateListener.onManage();
                }
            }
        });
    }

    public final void setOnOperateListener(OnGroupOperateListener onOperateListener) {
        operateListener = onOperateListener;
    }

    /**
     * Returns the stored view for an id, or looks it up once and stores it. For example, rv_groups
     * is looked up on the first of its three uses in initViews, and the later two reuse it. A null
     * result is stored too, but it triggers a fresh lookup on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);

        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The view tree and adapter are built inside the constructor, so the view is ready for
     * updateGroups once constructed.
     */
    public GroupsSelectView(Context context) {
        super(context);
        initViews();
    }

    public interface OnGroupOperateListener {
        void onSelect(int position, MinerManagerGroupBean group);

        void onManage();
    }

    public final class GroupsSelectAdapter extends RecyclerView.Adapter<GroupsSelectAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // Logs on every call, and RecyclerView calls this often during layout.
            LogUtil.d(tag, "size = " + groups.size());
            return groups.size();
        }

        @Override
        public GroupsSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(2131493312, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // The position and group are captured at bind time and passed as they are to onSelect.
            final MinerManagerGroupBean group = groups.get(position);
            ((TextView) viewHolder.itemView.findViewById(R.id.tx_group_name)).setText(group.getGroup_name());
            // Hashrates here use precision 3, unlike the two-place formatting in the other
            // adapters.
            String hashrate = group.getHashrate();
            ((TextView) viewHolder.itemView.findViewById(R.id.tx_hashrate))
                    .setText(FormatUtils.Companion.formatHashrate(hashrate, 3));
            ((TextView) viewHolder.itemView.findViewById(R.id.tx_active_count)).setText(group.getActive());
            ((TextView) viewHolder.itemView.findViewById(R.id.tx_unactive_count)).setText(group.getUnactive());
            ((TextView) viewHolder.itemView.findViewById(R.id.tx_invalid_count)).setText(group.getInvalid());
            // Fast taps are dropped, and with no listener set a tap does nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (ClickUtils.isFastClick(it)) {
                        return;
                    }
                    OnGroupOperateListener groupOperateListener = operateListener;
                    if (groupOperateListener != null) {
                        groupOperateListener.onSelect(position, group);
                    }
                }
            });
            ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image_current_group);
            // Mark the group that is currently selected
            String groupId = group.getGroup_id();
            String selectedGroupId = selectedGroup != null ? selectedGroup.getGroup_id() : null;
            // A null-safe id match in which two null ids count as equal. So if there is no
            // selected group, any row whose group id is null gets the icon. With a selected id of
            // "7", only rows whose id equals "7" get it.
            boolean isCurrentGroup = groupId == null ? selectedGroupId == null : groupId.equals(selectedGroupId);

            // INVISIBLE rather than GONE keeps the icon's space, so every row keeps the same
            // layout.
            imageView.setVisibility(isCurrentGroup ? View.VISIBLE : View.INVISIBLE);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}

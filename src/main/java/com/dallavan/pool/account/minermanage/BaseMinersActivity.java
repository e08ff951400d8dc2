/*
 * Lists the miners of one group, page by page, with sorting, switching between groups and an edit
 * mode for moving or deleting selected miners. requestData reads the group, the group list and the
 * coin from the intent, binds the adapter to the shared miners list and loads the first page.
 * loadMiners sends coin, group id, page, page size and sort; the first page replaces the list and
 * later pages append to it. The selection is kept in two parallel lists, ids and items. Row
 * checks, select-all, mode changes, a delete and a move all update them. An AddMinersToGroupEvent
 * reloads from the first page.
 */
package com.dallavan.pool.account.minermanage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.ListPopupWindow;

import com.google.gson.Gson;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.event.AddMinersToGroupEvent;
import com.dallavan.pool.event.DeleteMinersEvent;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.modules.miner.detail.MinerDetailActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.minergroup.MinerData;
import com.dallavan.pool.model.minergroup.MinerGroupItem;
import com.dallavan.pool.model.minergroup.MinerItem;
import com.dallavan.pool.widget.RefreshListView;
import com.dallavan.pool.widget.TextWithDrawableView;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;
import com.dallavan.pool.widget.dialog.group.MoveToGroupDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMinersActivity extends BaseNormalActivity {
    /**
     * Paged list; it is given the page size and each page's item count through setPageSize and
     * setResultSize.
     */
    private RefreshListView minerList;
    private MinerListAdapter minerAdapter;
    /**
     * The same list instance is handed to the adapter, so in-place changes followed by refresh()
     * show up in the list.
     */
    private List<MinerItem> miners;
    private AppCompatCheckBox selectAllBox;
    private TextWithDrawableView sortNameViewHolder;
    private TextWithDrawableView sortActiveViewHolder;
    private TextWithDrawableView sortHashrateView;
    private TextView moveToGroupView;
    private TextView deleteView;
    private int firstPage = 1;
    /**
     * Pages start at 1. Load-more increments the page; a sort, a group switch or a move resets it
     * to firstPage.
     */
    private int page = firstPage;
    private int pageSize = 50;
    // 0: browsing, 1: editing (selection enabled)
    public int mode = 0;
    /**
     * Ids are sent in move and delete requests; the matching items in selectedMiners are removed
     * from miners after a delete.
     */
    private List<String> selectedIds;
    private List<MinerItem> selectedMiners;
    private String coin;
    private ListPopupWindow groupPopup;
    private GroupPopupAdapter groupPopupAdapter;
    /**
     * Names shown in the title popup, built from groups in requestData.
     */
    private List<String> groupNames;
    /**
     * Group whose miners are shown; loadMiners sends nothing while this is null.
     */
    private MinerGroupItem currentGroup;
    private List<MinerGroupItem> groups;

    private RelativeLayout editLayout;
    private LinearLayout normalLayout;
    private String sortField = "name";
    /**
     * null until the active sort field is clicked again, which sets it to "asc".
     */
    private String sortOrder = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_miner_manage;
    }

    @Override
    public int getRightLastIconId() {
        // Edit mode is offered only with edit permission; otherwise 0 is returned in place of an
        // icon.
        if (AccountUtils.hasEditPermission(this)) {
            return R.drawable.edit;
        }
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return R.string.miner_list;
    }

    @Override
    public void onRetryLoadData() {
        // Requests the current page again, with the same page and sort.
        showProgress();
        loadMiners();
    }

    @Override
    public void onRightTitleClick(View v) {
        // Leaves edit mode: the right title is replaced by the edit icon and the selection is
        // cleared.
        mode = 0;
        mImageRightLastIcon.setVisibility(View.VISIBLE);
        mTxRightTitle.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        resetSelection();
    }

    @Override
    public void onRightLastIconClick(View v) {
        // Enters edit mode: the edit layout replaces the normal one and the selection starts
        // empty.
        mode = 1;
        mImageRightLastIcon.setVisibility(View.GONE);
        mTxRightTitle.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        resetSelection();
    }

    @Override
    protected void initViews() {
        super.initViews();
        selectAllBox = findViewById(R.id.select_all_box);
        Drawable drawable = getResources().getDrawable(R.drawable.select_checkbox_red);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to a
        // 16dp square.
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 16.0F), DensityUtils.dp2px(this, 16.0F));
        selectAllBox.setCompoundDrawables(drawable, null, null, null);
        sortNameViewHolder = findViewById(R.id.name_sort_vh);
        sortActiveViewHolder = findViewById(R.id.active_sort_vh);
        sortHashrateView = findViewById(R.id.hash_rate_sort_vh);
        moveToGroupView = findViewById(R.id.move_to_group_view);
        deleteView = findViewById(R.id.delete_view);
        normalLayout = findViewById(R.id.normal_layout);
        editLayout = findViewById(R.id.edit_layout);
        normalLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        minerList = findViewById(R.id.miner_list);
        minerList.setPageSize(pageSize);
        // No page has loaded yet, so the result size starts at 0.
        minerList.setResultSize(0);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Needed for onAddMiners2GroupEvent to receive events.
        EventBus.getDefault().register(this);

        sortNameViewHolder.setOnClickListener(this);
        sortActiveViewHolder.setOnClickListener(this);
        sortHashrateView.setOnClickListener(this);
        moveToGroupView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = selectAllBox.isChecked();
                // Both lists are emptied first, so checking rebuilds them without duplicates and
                // unchecking leaves them empty.
                selectedIds.clear();
                selectedMiners.clear();
                if (miners != null && miners.size() > 0) {
                    for (int i = 0; i < miners.size(); i++) {
                        MinerItem item = miners.get(i);
                        if (item != null) {
                            // Marks the row item itself, so the adapter shows the new state after
                            // refresh.
                            item.setSellect(checked);
                            if (checked) {
                                selectedIds.add(item.getId());
                                selectedMiners.add(item);
                            }
                        }
                    }
                    minerAdapter.refresh();
                }
            }
        });

        minerList.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, so loadMiners appends the result instead
                // of replacing the list.
                page = page + 1;
                loadMiners();
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        Intent intent = getIntent();
        // Extras "minerGroupItem", "minderGroups" and "coin" give the shown group, all groups and
        // the coin sent with each request.
        currentGroup = (MinerGroupItem) intent.getSerializableExtra("minerGroupItem");
        groups = (List<MinerGroupItem>) intent.getSerializableExtra("minderGroups");
        coin = intent.getStringExtra("coin");

        // With no groups, groupNames stays null and onTitleClick opens no popup.
        if (groups != null && groups.size() > 0) {
            groupNames = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                MinerGroupItem item = groups.get(i);
                if (item != null) {
                    groupNames.add(item.getGroup_name());
                }
            }
        }

        if (currentGroup != null) {
            mTxTitle.setText(currentGroup.getGroup_name());
        }

        miners = new ArrayList<>();
        // The adapter and both selection lists are created here, before the first loadMiners.
        minerAdapter = new MinerListAdapter(this);
        minerAdapter.setData(miners);
        minerList.setAdapter(minerAdapter);
        selectedIds = new ArrayList<>();
        selectedMiners = new ArrayList<>();
        minerAdapter.setMinerItemListener(new MinerListAdapter.MinerItemListener() {
            @Override
            public void onItemClick(int pos) {
                // In browsing mode a row opens its detail screen; in edit mode a row click does
                // nothing.
                if (mode == 0) {
                    MinerItem item = miners.get(pos);
                    if (item != null) {
                        Intent intent = new Intent(BaseMinersActivity.this, MinerDetailActivity.class);
                        intent.putExtra("coin", coin);
                        intent.putExtra("worker_id", item.getId());
                        intent.putExtra("worker_name", item.getName());
                        // The three hash-rate values already loaded for the row are passed on with
                        // the worker id and name.
                        intent.putExtra("tenMinNum", item.getHashrate_10min());
                        intent.putExtra("oneHourNum", item.getHashrate_1hour());
                        intent.putExtra("oneDayNum", item.getHashrate_1day());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemChecked(boolean isChecked, MinerItem item) {
                if (isChecked) {
                    // The contains checks keep both lists free of duplicates if the same item is
                    // reported as checked twice.
                    if (!selectedMiners.contains(item)) {
                        selectedMiners.add(item);
                    }
                    if (!selectedIds.contains(item.getId())) {
                        selectedIds.add(item.getId());
                    }
                } else {
                    selectedIds.remove(item.getId());
                    selectedMiners.remove(item);
                }
                // The select-all box shows whether every loaded miner is selected. For example,
                // with 3 rows loaded and all 3 checked it is set; unchecking one leaves 2 of 3 and
                // clears it.
                if (selectedMiners.size() == miners.size() && selectedMiners.size() == miners.size()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }
        });
        showProgress();
        loadMiners();
    }

    @Override
    protected void onTitleClick(View v) {
        // No popup without group names.
        if (groupNames == null || groups.size() <= 0) {
            return;
        }
        // The popup is built once and reused on later title clicks.
        if (groupPopup == null) {
            groupPopup = new ListPopupWindow(this);
            groupPopupAdapter = new GroupPopupAdapter();
            groupPopupAdapter.setData(groupNames);
            groupPopupAdapter.setSelectedGroupName(currentGroup.getGroup_name());
            groupPopup.setAdapter(groupPopupAdapter);
            groupPopup.setAnchorView(mRlActionBarContainer);
            int width = DensityUtils.getScreenWidth(this);
            groupPopup.setWidth(width);
            groupPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
            groupPopup.setModal(true);
            groupPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    groupPopup.dismiss();
                    // The old group's rows are cleared at once, so they do not stay on screen
                    // while the new group loads.
                    miners.clear();
                    minerAdapter.refresh();
                    page = firstPage;
                    if (groups != null) {
                        // The clicked position is used as an index into groups.
                        currentGroup = groups.get(position);
                        if (currentGroup != null) {
                            mTxTitle.setText(currentGroup.getGroup_name());
                            loadMiners();
                        }
                    }
                }
            });
        }
        // Updated on every show, because currentGroup can change after the popup is built.
        if (currentGroup != null) {
            groupPopupAdapter.setSelectedGroupName(currentGroup.getGroup_name());
        }
        groupPopup.show();
    }

    private void loadMiners() {
        if (currentGroup != null) {
            String groupId = currentGroup.getGroup_id();
            ApiClient.getInstance().getMinerList(coin, groupId, page, pageSize, sortField, sortOrder).subscribe(new BaseObserver<HttpResult<MinerData>>() {
                @Override
                public void onFailure(ApiErrors.ApiError error) {
                    if (isFinishing())
                        return;

                    // Load-more is ended on failure too, so the list does not keep waiting.
                    minerList.finishLoadMore();
                    showNetError();
                    ToastUtil.show(error.getMessage());
                }

                @Override
                public void onNext(HttpResult<MinerData> response) {
                    if (isFinishing())
                        return;

                    hideLoading();
                    minerList.finishLoadMore();
                    if (response == null) {
                        return;
                    }

                    if (response.getCode() == 0) {
                        int count = 0;
                        MinerData data = response.getData();
                        if (data != null) {
                            List<MinerItem> serverMiners = data.getData();
                            if (miners != null) {
                                // The first page replaces the list and later pages append. For
                                // example, page 1 with 50 items, then page 2 with 20, gives 70
                                // rows and a result size of 20.
                                if (page == firstPage)
                                    miners.clear();

                                count = serverMiners.size();
                                miners.addAll(serverMiners);
                                minerAdapter.refresh();
                            }
                        }

                        // Receives this page's item count, or 0 when the response has no data.
                        minerList.setResultSize(count);
                    } else {
                        ToastUtil.show(response.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.move_to_group_view:
                showMoveToGroupDialog();
                break;
            case R.id.delete_view:
                showDeleteDialog();
                break;
            case R.id.name_sort_vh:
                // Clicking the active sort field again flips the order
                if ("name".equals(sortField)) {
                    if ("asc".equals(sortOrder)) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                }
                // Clicking a different field switches to it and keeps the current order; for
                // example, name/"asc" becomes last_active/"asc".
                sortField = "name";
                // A new sort starts again from page 1, so the list is replaced when the response
                // arrives.
                page = firstPage;
                loadMiners();
                break;
            case R.id.active_sort_vh:
                if ("last_active".equals(sortField)) {
                    if ("asc".equals(sortOrder)) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                }
                sortField = "last_active";
                page = firstPage;
                loadMiners();
                break;
            case R.id.hash_rate_sort_vh:
                if ("recent_hashrate".equals(sortField)) {
                    if ("asc".equals(sortOrder)) {
                        sortOrder = "desc";
                    } else {
                        sortOrder = "asc";
                    }
                }
                sortField = "recent_hashrate";
                page = firstPage;
                loadMiners();
                break;
        }
    }

    private void showMoveToGroupDialog() {
        // The dialog opens only when at least one miner is selected.
        if (selectedIds != null && selectedIds.size() > 0) {
            MoveToGroupDialog moveDelDialog = new MoveToGroupDialog(BaseMinersActivity.this);
            moveDelDialog.setGroups(groups);
            moveDelDialog.setCurrentGroup(currentGroup);
            moveDelDialog.setCoin(coin);
            // The dialog gets the selectedIds list itself.
            moveDelDialog.setWorkerIds(selectedIds);
            moveDelDialog.show();
        }
    }

    private void showDeleteDialog() {
        if (selectedIds != null && selectedIds.size() > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog<>(BaseMinersActivity.this);
            confirmDialog.setContent(getString(R.string.confirm_del_mutil_miners));
            confirmDialog.setConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialogView view) {
                    super.onConfirm(view);
                    deleteMiners();
                }
            });
            confirmDialog.show();
        }
    }

    private void deleteMiners() {
        Gson gson = new Gson();
        // Ids are sent as one JSON array string, e.g. ["12","15"].
        String workerIds = gson.toJson(selectedIds);
        ApiClient.getInstance().deleteWorkers(workerIds).subscribe(new BaseObserver<HttpResult>() {
            @Override
            public void onFailure(ApiErrors.ApiError error) {
                if (isFinishing())
                    return;

                ToastUtil.show(error.getMessage());
            }

            @Override
            public void onNext(HttpResult response) {
                if (isFinishing())
                    return;

                if (response == null) {
                    return;
                }

                if (response.getCode() == 0) {
                    // On success the selected rows are removed from the loaded list instead of
                    // reloading, and then the selection is cleared.
                    miners.removeAll(selectedMiners);
                    selectedIds.clear();
                    selectedMiners.clear();
                    selectAllBox.setChecked(false);
                    minerAdapter.refresh();
                    // Lets other screens that subscribe to DeleteMinersEvent update.
                    EventBus.getDefault().post(new DeleteMinersEvent());
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });
    }

    /**
     * Clears both selection lists, the select-all box and every row's mark, then passes the mode
     * to the adapter so rows show the matching state.
     */
    private void resetSelection() {
        selectedIds.clear();
        selectedMiners.clear();
        selectAllBox.setChecked(false);
        if (miners != null && miners.size() > 0) {
            for (int i = 0; i < miners.size(); i++) {
                MinerItem item = miners.get(i);
                if (item != null) {
                    item.setSellect(false);
                }
            }
        }
        minerAdapter.setMode(mode);
        minerAdapter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMiners2GroupEvent(AddMinersToGroupEvent event) {
        if (event == null)
            return;

        // After miners are moved to another group, the selection is dropped and the first page
        // is requested again.
        selectedIds.clear();
        selectedMiners.clear();
        page = firstPage;
        loadMiners();
    }
}

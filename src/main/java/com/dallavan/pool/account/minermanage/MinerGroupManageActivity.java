/*
 * Shows the miner groups of one coin, passed in the "coin" intent extra, in a RecyclerView and
 * lets a logged-in user add, rename or delete groups through dialogs. initView reads the coin,
 * wires the adapter's more-button callback to an edit/delete menu, creates the shared list and
 * starts the first load. Each network call goes through ApiService with RxHelper, is bound to the
 * activity lifecycle, and on success edits the single minerGroupItems list, which the adapter
 * reads directly, then redraws. EventBus events from elsewhere either append a group or trigger a
 * full reload.
 */
package com.dallavan.pool.account.minermanage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.base.base.BaseActionbarActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.FormatUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.event.AddGroupEvent;
import com.dallavan.pool.event.AddMinersToGroupEvent;
import com.dallavan.pool.event.DeleteMinersEvent;
import com.dallavan.pool.main.CommonConfirmDialog;
import com.dallavan.pool.main.home.lever.CommonMoreDialog;
import com.dallavan.pool.main.miner.event.GroupsChangedEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.httpbody.account.AddGroupBody;
import com.dallavan.pool.model.httpbody.account.UpdateGroupBody;
import com.dallavan.pool.model.minergroup.MinerGroupItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the miner groups of one coin and lets the user add, rename or delete them. Each successful
 * change redraws the list and posts GroupsChangedEvent so other screens can refresh.
 */
public final class MinerGroupManageActivity extends BaseActionbarActivity {
    /**
     * Entry point used by other screens; start() builds the intent that initView later reads the
     * coin from.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Lazily created map from view id to view, filled by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Assigned once in initView; the static accessor below throws if it is read before that.
     */
    private MinerGroupAdapter adapter;
    /**
     * Defaults to empty until initView copies the intent extra; sent with every request and used
     * to format hashrates.
     */
    private String coin = "";
    /**
     * The one list shared by the adapter and all network callbacks. It is created in initView
     * before the adapter is attached, so getItemCount never sees it unassigned.
     */
    private List<MinerGroupItem> minerGroupItems;

    /**
     * Draws one row per entry of the activity's list, with no list of its own, so every change to
     * minerGroupItems must be followed by notifyDataChanged.
     */
    public final class MinerGroupAdapter extends RecyclerView.Adapter<MinerGroupAdapter.ViewHolder> {
        private LayoutInflater inflater;
        /**
         * Receives the row position and item when a row's more button is tapped; set once from
         * initView.
         */
        private Function2<? super Integer, ? super MinerGroupItem, Unit> moreClickListener;

        public MinerGroupAdapter() {
            LayoutInflater from = LayoutInflater.from(MinerGroupManageActivity.this);
            Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(this@MinerGroupManageActivity)");
            this.inflater = from;
        }

        /**
         * Throws an uninitialized-property error if no listener was set, so setOnMoreClickListener
         * must run before any row can be tapped.
         */
        private Function2<? super Integer, ? super MinerGroupItem, Unit> getMoreClickListener() {
            Function2<? super Integer, ? super MinerGroupItem, Unit> function2 = this.moreClickListener;
            if (function2 != null) {
                return function2;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mOnMoreClickListener");
            throw null;
        }

        public final void setOnMoreClickListener(Function2<? super Integer, ? super MinerGroupItem, Unit> onMoreClickListener) {
            Intrinsics.checkParameterIsNotNull(onMoreClickListener, "onMoreClickListener");
            this.moreClickListener = onMoreClickListener;
        }

        @Override
        public int getItemCount() {
            // Reads the activity's list on each call, so the count always matches the latest load,
            // add or delete.
            return MinerGroupManageActivity.access$getMMinerGroupItems$p(MinerGroupManageActivity.this).size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
            // The item is taken by position at bind time and captured by the click listener below.
            MinerGroupItem minerGroupItem = (MinerGroupItem) MinerGroupManageActivity.access$getMMinerGroupItems$p(MinerGroupManageActivity.this).get(i);
            String group_id = minerGroupItem.getGroup_id();
            ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image_more_operation);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.itemView.image_more_operation");
            // Groups "0" and "-1" get no more-operation button
            imageView.setVisibility(Intrinsics.areEqual((Object) group_id, (Object) "0") || Intrinsics.areEqual((Object) group_id, (Object) "-1") ? 4 : 0);
            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tx_group_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tx_group_name");
            textView.setText(minerGroupItem.getGroup_name());
            TextView textView2 = (TextView) viewHolder.itemView.findViewById(R.id.tx_hashrate);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tx_hashrate");
            // The hashrate is formatted for the activity's current coin.
            textView2.setText(FormatUtils.INSTANCE.formatHashrate(MinerGroupManageActivity.access$getCoin$p(MinerGroupManageActivity.this), minerGroupItem.getHashrate(), 2));
            ((ImageView) viewHolder.itemView.findViewById(R.id.image_more_operation)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Ignores repeated taps that ClickUtils treats as too fast.
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    // The position passed is the one from bind time; the edit dialog later finds
                    // the group again by id, and the delete dialog keeps the item object itself.
                    getMoreClickListener().invoke(i, minerGroupItem);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
            // Inflated against the parent for layout params but not attached, as RecyclerView
            // attaches it.
            View inflate = this.inflater.inflate(R.layout.item_miner_group, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
            return new ViewHolder(inflate);
        }

        /**
         * Redraws every row, since callers may add, remove or rename entries anywhere in the list.
         */
        public final void notifyDataChanged() {
            notifyDataSetChanged();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null coin is allowed here; initView turns a missing extra into an empty string.
         */
        public final void start(Context context, String str) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, MinerGroupManageActivity.class);
            intent.putExtra("coin", str);
            context.startActivity(intent);
        }
    }

    /**
     * Finds a view once and reuses it afterwards; a null lookup result is stored as well, so the
     * map only reuses non-null hits.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Static accessor used by the inner classes; throws if the list has not been created in
     * initView yet.
     */
    public static final List access$getMMinerGroupItems$p(MinerGroupManageActivity minerGroupManageActivity) {
        List<MinerGroupItem> list = minerGroupManageActivity.minerGroupItems;
        if (list != null) {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupItems");
        throw null;
    }

    public static final MinerGroupAdapter access$getAdapter$p(MinerGroupManageActivity minerGroupManageActivity) {
        MinerGroupAdapter minerGroupAdapter = minerGroupManageActivity.adapter;
        if (minerGroupAdapter != null) {
            return minerGroupAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupAdapter");
        throw null;
    }

    /**
     * Static accessor for the current coin, read by the adapter when formatting hashrates.
     */
    public static final String access$getCoin$p(MinerGroupManageActivity minerGroupManageActivity) {
        return minerGroupManageActivity.coin;
    }

    @Override
    protected void initView() {
        super.initView();
        // Missing extra becomes an empty string so later requests never get a null coin.
        String stringExtra = getIntent().getStringExtra("coin");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.coin = stringExtra;
        this.adapter = new MinerGroupAdapter();
        MinerGroupAdapter minerGroupAdapter = this.adapter;
        if (minerGroupAdapter != null) {
            // Each more-button tap builds a fresh menu dialog from the miner_group_operate string
            // array and routes the chosen entry to the edit or delete dialog for that row.
            minerGroupAdapter.setOnMoreClickListener((position, minerGroupItem) -> {
                String[] stringArray = getResources().getStringArray(R.array.miner_group_operate);
                Intrinsics.checkExpressionValueIsNotNull(stringArray, "resources.getStringArray\u2026rray.miner_group_operate)");
                CommonMoreDialog moreDialog = CommonMoreDialog.Companion.newInstance$default(CommonMoreDialog.companion, stringArray, null, 2, null);
                moreDialog.setOnItemClickListener((index, text) -> {
                    // Index 0 opens the rename dialog, index 1 the delete confirmation; any other
                    // index does nothing.
                    if (index != 0) {
                        if (index == 1) {
                            showDeleteDialog(position);
                        }
                    } else {
                        showEditDialog(position);
                    }
                    return Unit.INSTANCE;
                });
                moreDialog.show(getSupportFragmentManager());
                return Unit.INSTANCE;
            });
            // Created before the adapter is attached to the RecyclerView, because getItemCount
            // reads it straight away.
            this.minerGroupItems = new ArrayList();
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_miner_group);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_miner_group");
            MinerGroupAdapter minerGroupAdapter2 = this.adapter;
            if (minerGroupAdapter2 != null) {
                recyclerView.setAdapter(minerGroupAdapter2);
                // Shows the loading state, which loadMinerGroups clears via showContent or
                // showNetError when the request ends.
                showProgress();
                loadMinerGroups();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupAdapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupAdapter");
        throw null;
    }

    @Override
    protected void initData() {
        // Shows the loading state and requests the group list for the current coin again.
        showProgress();
        loadMinerGroups();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_miner_group);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_miner_group");
        // Vertical list, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_miner_group_manage;
    }

    @Override
    protected int getTitleRes() {
        return R.string.miner_group_manage;
    }

    @Override
    protected int getRightIcon() {
        // The add-group icon is offered only to a logged-in account; otherwise 0 is passed to the
        // base class instead of a drawable.
        return AccountUtils.isLogin(this) ? R.drawable.add_group : 0;
    }

    @Override
    protected void onAddGroupClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        if (!ClickUtils.isFastClick(view)) {
            EditDialog.Companion companion2 = EditDialog.companion;
            String string = getString(R.string.add_group);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.add_group)");
            String string2 = getString(R.string.add_group_hint);
            Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.add_group_hint)");
            String string3 = getString(R.string.add_miner_group_note);
            Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.add_miner_group_note)");
            EditDialog newInstance = companion2.newInstance(string, string2, "", 50, "", string3);
            newInstance.setOnConfirmListener((content, contentView, editDialog) -> {
                // For empty input the listener returns a string resource instead of adding;
                // otherwise it starts addGroup and returns an empty string.
                if (content.length() == 0) {
                    return getString(2131755569);
                }
                addGroup(content);
                return "";
            });
            newInstance.show(getSupportFragmentManager());
        }
    }

    /**
     * Fetches all groups of the current coin and, on a non-empty success, replaces the shared
     * list's contents in place so the adapter keeps the same list reference.
     */
    private final void loadMinerGroups() {
        ((ApiService) RxHelper.createService(ApiService.class)).getMinerGroups(this.coin).compose(RxHelper.bindToLifecycle(this)).subscribe(new RxHelper.ResponseObserver<HttpResult<List<MinerGroupItem>>>(this) {
            @Override
            protected void onSuccess(HttpResult<List<MinerGroupItem>> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // Refresh and loading indicators are cleared before the result code is checked, so
                // they stop for both success and server-side failure.
                MinerGroupManageActivity.this.onSwipeRefreshComplete();
                MinerGroupManageActivity.this.showContent();
                if (result.getCode() == 0) {
                    List<MinerGroupItem> data = result.getData();
                    // A null or empty data list leaves the current items in place instead of
                    // clearing them.
                    if (data != null && !data.isEmpty()) {
                        MinerGroupManageActivity.access$getMMinerGroupItems$p(MinerGroupManageActivity.this).clear();
                        MinerGroupManageActivity.access$getMMinerGroupItems$p(MinerGroupManageActivity.this).addAll(data);
                        MinerGroupManageActivity.access$getAdapter$p(MinerGroupManageActivity.this).notifyDataChanged();
                    }
                } else {
                    // A non-zero code shows the error view and the server's message.
                    MinerGroupManageActivity.this.showNetError();
                    ToastUtil.showToast(result.getMessage());
                }
            }

            @Override
            protected void onError(ApiErrors.ApiException e) {
                // Transport or parse failures also end the refresh and show the error view.
                MinerGroupManageActivity.this.onSwipeRefreshComplete();
                MinerGroupManageActivity.this.showNetError();
                ToastUtil.showToast(e != null ? e.getMessage() : null);
            }
        });
    }

    /**
     * Takes the item at the tapped position when the dialog opens; the confirm action deletes that
     * same object, even if positions have shifted since.
     */
    private final void showDeleteDialog(int i) {
        List<MinerGroupItem> list = this.minerGroupItems;
        if (list != null) {
            MinerGroupItem minerGroupItem = list.get(i);
            CommonConfirmDialog newInstance = CommonConfirmDialog.companion.newInstance(getString(R.string.delete_group_remind));
            newInstance.setOnConfirmListener(it -> {
                deleteGroup(minerGroupItem);
                return Unit.INSTANCE;
            });
            newInstance.show(getSupportFragmentManager());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupItems");
        throw null;
    }

    /**
     * Opens the rename dialog filled in with the group's current name, reusing the add dialog's
     * hint and note texts.
     */
    private final void showEditDialog(int i) {
        List<MinerGroupItem> list = this.minerGroupItems;
        if (list != null) {
            MinerGroupItem minerGroupItem = list.get(i);
            EditDialog.Companion companion2 = EditDialog.companion;
            String string = getString(R.string.update_group_name_title);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.update_group_name_title)");
            String string2 = getString(R.string.add_group_hint);
            Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.add_group_hint)");
            String group_name = minerGroupItem.getGroup_name();
            Intrinsics.checkExpressionValueIsNotNull(group_name, "minerGroupItem.group_name");
            String string3 = getString(R.string.add_miner_group_note);
            Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.add_miner_group_note)");
            EditDialog newInstance = companion2.newInstance(string, string2, group_name, 50, "", string3);
            newInstance.setOnConfirmListener((content, view, editDialog) -> {
                // Empty input returns a string resource instead of renaming, as in the add dialog.
                if (content.length() == 0) {
                    return getString(2131755569);
                }
                // The group's current position is found by its id, since the list may have
                // changed while the dialog was open. A group that is gone is not renamed.
                int index = -1;
                for (int k = 0; k < list.size(); k++) {
                    if (Intrinsics.areEqual((Object) list.get(k).getGroup_id(), (Object) minerGroupItem.getGroup_id())) {
                        index = k;
                        break;
                    }
                }
                if (index >= 0) {
                    // Passes the group's current index, so updateGroupName reads the right item
                    // even after the list was reloaded.
                    updateGroupName(index, content);
                }
                return "";
            });
            newInstance.show(getSupportFragmentManager());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupItems");
        throw null;
    }

    /**
     * Posts a new group for the current coin and, on success, appends the returned group locally
     * instead of reloading the whole list.
     */
    private final void addGroup(String str) {
        ((ApiService) RxHelper.createService(ApiService.class)).addMinerGroup(this.coin, new AddGroupBody(str)).compose(RxHelper.bindToLifecycle(this)).subscribe(new RxHelper.ResponseObserver<HttpResult<MinerGroupItem>>(this) {
            @Override
            protected void onSuccess(HttpResult<MinerGroupItem> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                if (result.getCode() == 0) {
                    ToastUtil.showToast(result.getMessage());
                    MinerGroupItem data = result.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "minerGroupItem");
                    // A new group starts with both counters set to "0" before it is shown.
                    data.setActive("0");
                    data.setUnactive("0");
                    MinerGroupManageActivity.access$getMMinerGroupItems$p(MinerGroupManageActivity.this).add(data);
                    MinerGroupManageActivity.access$getAdapter$p(MinerGroupManageActivity.this).notifyDataChanged();
                    // Tells other screens the set of groups changed; the event carries no data.
                    EventBus.getDefault().post(new GroupsChangedEvent(null));
                } else {
                    ToastUtil.showToast(result.getMessage());
                }
            }

            @Override
            protected void onError(ApiErrors.ApiException e) {
                ToastUtil.showToast(e != null ? e.getMessage() : null);
            }
        });
    }

    /**
     * Deletes one group on the server, then removes it locally and reloads from the server to
     * bring the list in line.
     */
    private final void deleteGroup(MinerGroupItem minerGroupItem) {
        ((ApiService) RxHelper.createService(ApiService.class)).deleteMinerGroup(this.coin, minerGroupItem.getGroup_id()).compose(RxHelper.bindToLifecycle(this)).subscribe(new RxHelper.ResponseObserver<HttpResult<?>>(this) {
            @Override
            protected void onSuccess(HttpResult<?> result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                int code = result.getCode();
                // The server message is shown for every result code; local changes happen only for
                // code 0.
                ToastUtil.showToast(result.getMessage());
                if (code == 0) {
                    // Removes by object equality, so it is a no-op if a reload already replaced
                    // the list's objects; the reload below covers that case.
                    MinerGroupManageActivity.access$getMMinerGroupItems$p(MinerGroupManageActivity.this).remove(minerGroupItem);
                    MinerGroupManageActivity.access$getAdapter$p(MinerGroupManageActivity.this).notifyDataChanged();
                    EventBus.getDefault().post(new GroupsChangedEvent(null));
                    MinerGroupManageActivity.this.loadMinerGroups();
                }
            }

            @Override
            protected void onError(ApiErrors.ApiException e) {
                ToastUtil.showToast(e != null ? e.getMessage() : null);
            }
        });
    }

    /**
     * Reads the item at the index now, and the callback renames that same object even if the list
     * changes before the response arrives.
     */
    private final void updateGroupName(int i, String str) {
        List<MinerGroupItem> list = this.minerGroupItems;
        if (list != null) {
            MinerGroupItem minerGroupItem = list.get(i);
            ((ApiService) RxHelper.createService(ApiService.class)).updateMinerGroup(this.coin, new UpdateGroupBody(minerGroupItem.getGroup_id(), str)).compose(RxHelper.bindToLifecycle(this)).subscribe(new RxHelper.ResponseObserver<HttpResult<MinerGroupItem>>(this) {
                @Override
                protected void onSuccess(HttpResult<MinerGroupItem> result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    if (result.getCode() == 0) {
                        ToastUtil.showToast(result.getMessage());
                        MinerGroupItem data = result.getData();
                        // The local name is taken from the server's reply, not from the typed
                        // text; a success without data changes nothing locally.
                        if (data != null) {
                            minerGroupItem.setGroup_name(data.getGroup_name());
                            MinerGroupManageActivity.access$getAdapter$p(MinerGroupManageActivity.this).notifyDataChanged();
                            EventBus.getDefault().post(new GroupsChangedEvent(null));
                        }
                    } else {
                        ToastUtil.showToast(result.getMessage());
                    }
                }

                @Override
                protected void onError(ApiErrors.ApiException e) {
                    ToastUtil.showToast(e != null ? e.getMessage() : null);
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupItems");
        throw null;
    }

    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        EventBus.getDefault().register(this);
    }

    /**
     * Appends the group carried by the event to the shared list and redraws, with no server call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAddGroupEvent(AddGroupEvent addGroupEvent) {
        if (addGroupEvent != null) {
            List<MinerGroupItem> list = this.minerGroupItems;
            if (list != null) {
                MinerGroupItem minerGroupItem = addGroupEvent.getMinerGroupItem();
                Intrinsics.checkExpressionValueIsNotNull(minerGroupItem, "addGroupEvent.minerGroupItem");
                list.add(minerGroupItem);
                MinerGroupAdapter minerGroupAdapter = this.adapter;
                if (minerGroupAdapter != null) {
                    minerGroupAdapter.notifyDataChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mMinerGroupItems");
                throw null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAddMiners2GroupEvent(AddMinersToGroupEvent addMinersToGroupEvent) {
        if (addMinersToGroupEvent != null) {
            loadMinerGroups();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void deleteMiners(DeleteMinersEvent deleteMinersEvent) {
        if (deleteMinersEvent != null) {
            loadMinerGroups();
        }
    }
}

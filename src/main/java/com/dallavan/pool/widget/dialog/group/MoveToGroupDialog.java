/*
 * Lets the user move a set of workers into another miner group. The caller sets the group list,
 * the current group, the coin and the worker ids before show(). show() leaves out null entries and
 * the current group, and a tap calls move(), which sends one request through ApiClient. A reply
 * with code 0 is posted on the default EventBus. A reply with any other code, and any failure,
 * shows its message as a toast.
 */
package com.dallavan.pool.widget.dialog.group;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.event.AddMinersToGroupEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.minergroup.AddMiners2GroupBody;
import com.dallavan.pool.model.minergroup.MinerGroupItem;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the chosen miners to another group of the coin: lists the groups other than the current
 * one; picking one sends the move and, once the pool accepts it, posts AddMinersToGroupEvent.
 */
public class MoveToGroupDialog extends DialogHolder<MoveToGroupDialog> {
    private List<MinerGroupItem> groups;
    private MinerGroupItem currentGroup;
    private String coin;
    private List<String> workerIds;

    public MoveToGroupDialog(Context context) {
        super(context);
    }

    public void setGroups(List<MinerGroupItem> groups) {
        this.groups = groups;
    }

    public void setCurrentGroup(MinerGroupItem currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setWorkerIds(List<String> workerIds) {
        this.workerIds = workerIds;
    }

    /**
     * groups must be set before show(), because it is iterated with no null check. The current
     * group is left out only where MinerGroupItem.equals matches it. targets and names are filled
     * in step, so a tapped row index picks the same group in targets. For example, groups [A, B,
     * C] with current B give rows A and C, and tapping row 1 moves the workers to C.
     */
    public void show() {
        final List<MinerGroupItem> targets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MinerGroupItem group : groups) {
            if (group != null && !group.equals(currentGroup)) {
                targets.add(group);
                names.add(group.getGroup_name());
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.move_to_group)
                .setItems(names.toArray(new CharSequence[0]), (d, which) -> move(targets.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void move(MinerGroupItem group) {
        // All worker ids go into one request, joined with commas: ids ["7", "9"] become "7,9".
        // workerIds must be set before a row is tapped.
        AddMiners2GroupBody body = new AddMiners2GroupBody(coin, group.getGroup_id(), TextUtils.join(",", workerIds));
        ApiClient.getInstance().moveWorkersToGroup(body).subscribe(new BaseObserver<HttpResult<Object>>() {
            @Override
            public void onNext(HttpResult<Object> result) {
                // A null result is dropped with no toast. Code 0 is the only success; any other
                // code shows the server's message instead of posting the event.
                if (result == null) {
                    return;
                }
                if (result.getCode() == 0) {
                    EventBus.getDefault().post(new AddMinersToGroupEvent());
                } else {
                    ToastUtil.show(result.getMessage());
                }
            }

            @Override
            protected void onFailure(ApiErrors.ApiError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }
}

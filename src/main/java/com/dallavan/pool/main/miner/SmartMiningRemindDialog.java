/*
 * Shows a centered dialog built from the dialog_worker_online layout. It only supplies the layout
 * id, the gravity and an animation resource of 0 to the BaseDialog hooks, and empties its view
 * cache map when the view is torn down.
 */
package com.dallavan.pool.main.miner;

import android.view.Gravity;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class SmartMiningRemindDialog extends BaseDialog {
    private HashMap _$_findViewCache;

    static {
        new Companion(null);
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    protected int getAnimationRes() {
        // Returns 0 instead of an animation style resource; what BaseDialog does with 0 is decided
        // there.
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_worker_online;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown, so any View references held in the cache map are dropped
        // with the old view hierarchy.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}

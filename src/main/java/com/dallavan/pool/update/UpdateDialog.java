/*
 * Shows an app-update prompt built from an AppUpdateInfo passed in through the fragment arguments,
 * and changes its buttons to match the upgrade level. The companion's newInstance stores the info
 * under the "updateInfo" key. getBundleData reads it back and makes the dialog non-cancelable.
 * requestDatas fills in the description and version text and applies the level's layout. For a
 * "force" update, tapping update-now keeps the dialog open and swaps the button for a progress
 * bar, which updateProgress then advances and resetProgress zeroes. For other levels, update-now,
 * later and the not-remind box each dismiss the dialog.
 */
package com.dallavan.pool.update;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.model.AppUpdateInfo;
import com.dallavan.pool.modules.update.UpdateUtil;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateDialog extends BaseDialog {
    private HashMap viewCache;
    public static final UpdateDialog.Companion Companion = new UpdateDialog.Companion(null);
    /**
     * Stays null when the arguments are missing or lack the key, so every reader null-checks it.
     */
    private AppUpdateInfo updateInfo;
    /**
     * Must be set through setOnUpdateClickListener before update-now is tapped, or the click
     * throws.
     */
    private Function1<? super View, Unit> mOnUpdateClickListener;

    // "force" hides the later button and the not-remind box; "none" and "notice" show them.
    // Any other level leaves the views untouched.
    private final void updateViewsByUpgradeLevel() {
        AppUpdateInfo info = this.updateInfo;
        if (info != null) {
            String upgradeLevel = info.getUpgrade_level();
            if (upgradeLevel != null) {
                // Dispatches on the hash first, then equals confirms the exact string, so a
                // different string with the same hash still returns without touching any view.
                switch (upgradeLevel.hashCode()) {
                    case -1039690024:
                        if (!upgradeLevel.equals("notice")) {
                            return;
                        }
                        break;
                    case 3387192:
                        if (!upgradeLevel.equals("none")) {
                            return;
                        }
                        break;
                    case 97618667:
                        if (upgradeLevel.equals("force")) {
                            // A forced update offers only update-now; the bar is INVISIBLE rather
                            // than GONE, so it keeps its space until the click reveals it.
                            View containerView = this.contentView;
                            containerView.findViewById(R.id.tx_update_now).setVisibility(View.VISIBLE);
                            containerView.findViewById(R.id.tx_update_later).setVisibility(View.GONE);
                            containerView.findViewById(R.id.check_box_not_remind).setVisibility(View.GONE);
                            containerView.findViewById(R.id.progress_bar).setVisibility(View.INVISIBLE);
                        }
                        return;
                    default:
                        return;
                }

                // Reached only for "notice" and "none", which share the optional layout: every
                // button is shown and the bar is removed.
                View containerView = this.contentView;
                containerView.findViewById(R.id.tx_update_now).setVisibility(View.VISIBLE);
                containerView.findViewById(R.id.tx_update_later).setVisibility(View.VISIBLE);
                containerView.findViewById(R.id.check_box_not_remind).setVisibility(View.VISIBLE);
                containerView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }

        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    protected DialogConfig getPadding() {
        // Each horizontal side gets 48dp converted to pixels for the current screen density; top
        // and bottom keep DialogConfig's defaults.
        DialogConfig padding = new DialogConfig();
        padding.left = DensityUtils.dp2px(this.getContext(), 48.0F);
        padding.right = DensityUtils.dp2px(this.getContext(), 48.0F);
        return padding;
    }

    @Override
    protected void bindCloseView(View contentView) {
        super.bindCloseView(contentView);
        // Lets a long update description scroll inside its TextView instead of being cut off.
        View containerView = this.contentView;
        ((TextView) containerView.findViewById(R.id.tx_update_tips)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public final void updateProgress(int progress) {
        AppUpdateInfo info = this.updateInfo;
        String upgradeLevel;
        if (info != null) {
            upgradeLevel = info.getUpgrade_level();
        } else {
            upgradeLevel = null;
        }

        // Progress only applies to forced updates whose bar is already visible, which happens
        // after update-now is tapped. For example, updateProgress(40) before the tap changes
        // nothing.
        if (Intrinsics.areEqual(upgradeLevel, "force")) {
            View containerView = this.contentView;
            if (containerView.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE) {
                ((ProgressBar) containerView.findViewById(R.id.progress_bar)).setProgress(progress);
            }
        }

    }

    public final void setOnUpdateClickListener(Function1<? super View, Unit> listener) {
        this.mOnUpdateClickListener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493049;
    }

    public final void resetProgress() {
        // Zeroing the bar and reapplying the level layout means a forced update shows update-now
        // again with the bar hidden, so the user can retry.
        View containerView = this.contentView;
        ((ProgressBar) containerView.findViewById(R.id.progress_bar)).setProgress(0);
        this.updateViewsByUpgradeLevel();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        // With both flags off, outside taps and the back key do not close the dialog; only the
        // buttons do.
        this.cancelable = false;
        this.dismissOnBack = false;
        Bundle arguments = this.dialogArguments;
        // If this is null, requestDatas skips filling the views and no visibility is changed.
        this.updateInfo = arguments != null ? (AppUpdateInfo) arguments.getSerializable("updateInfo") : null;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        View containerView = this.contentView;
        containerView.findViewById(R.id.tx_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppUpdateInfo info = UpdateDialog.this.updateInfo;
                String upgradeLevel;
                if (info != null) {
                    upgradeLevel = info.getUpgrade_level();
                } else {
                    upgradeLevel = null;
                }

                // For non-forced levels the dialog is dismissed before the listener runs, so the
                // listener must not rely on the dialog still being shown.
                if (!Intrinsics.areEqual(upgradeLevel, "force")) {
                    UpdateDialog.this.dismiss();
                }

                UpdateDialog.access$getOnUpdateClickListener$p(UpdateDialog.this).invoke(it);

                // A forced update keeps the dialog open and shows the download progress instead
                if (Intrinsics.areEqual(upgradeLevel, "force")) {
                    View dialogView = UpdateDialog.this.contentView;
                    dialogView.findViewById(R.id.tx_update_now).setVisibility(View.INVISIBLE);
                    dialogView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                }

            }
        });
        containerView.findViewById(R.id.tx_update_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UpdateDialog.this.dismiss();
            }
        });
        ((AppCompatCheckBox) containerView.findViewById(R.id.check_box_not_remind)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                AppUpdateInfo info = UpdateDialog.this.updateInfo;
                String build;
                // When no info is present, an empty build string is saved.
                if (info == null || (build = String.valueOf(info.getUpgrade_build())) == null) {
                    build = "";
                }

                // Runs on every checked-state change, whether checking or unchecking; it records
                // the build as skipped and then closes the dialog.
                UpdateUtil.INSTANCE.saveCancelVersion(build);
                UpdateDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        if (this.updateInfo != null) {
            this.updateViewsByUpgradeLevel();
            View containerView = this.contentView;
            TextView textView = containerView.findViewById(R.id.tx_update_tips);
            AppUpdateInfo info = this.updateInfo;
            textView.setText(info != null ? info.getUpgrade_desc() : null);
            textView = containerView.findViewById(R.id.tx_version);
            // The version is shown with a "v" prefix; for example, upgrade version "2.1.0"
            // displays as "v2.1.0".
            StringBuilder builder = (new StringBuilder()).append('v');
            info = this.updateInfo;
            textView.setText((builder.append(info != null ? info.getUpgrade_version() : null)).toString());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached view lookups once the view is gone, so stale views are not reused when a
        // new view is created.
        this._$_clearFindViewByIdCache();
    }

    public static final AppUpdateInfo access$getUpdateInfo$p(UpdateDialog dialog) {
        return dialog.updateInfo;
    }

    public static final View access$getContainerView$p(UpdateDialog dialog) {
        return dialog.contentView;
    }

    // Fails like an uninitialized Kotlin lateinit property when no listener was set
    public static final Function1 access$getOnUpdateClickListener$p(UpdateDialog dialog) {
        Function1 listener = dialog.mOnUpdateClickListener;
        if (listener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOnUpdateClickListener");
            throw null;
        } else {
            return listener;
        }
    }

    public static final class Companion {
        /**
         * The info may be null; getBundleData then leaves updateInfo null and the dialog shows no
         * update details.
         */
        public final UpdateDialog newInstance(AppUpdateInfo updateInfo) {
            UpdateDialog dialog = new UpdateDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateInfo", updateInfo);
            dialog.setArguments(bundle);
            return dialog;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

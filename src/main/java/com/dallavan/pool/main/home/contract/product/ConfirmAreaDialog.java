/*
 * A centered confirmation dialog whose confirm text is enabled only while its check box is ticked.
 * The overrides give BaseDialog its layout, gravity and animation values, and registerListener
 * wires the check box and confirm text inside contentView. Tapping confirm dismisses the dialog
 * and then calls the listener given to setOnConfirmClickListener, if one was set.
 */
package com.dallavan.pool.main.home.contract.product;

import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class ConfirmAreaDialog extends BaseDialog {
    /**
     * Shared factory; each create() call builds a new dialog with no listener set.
     */
    public static final Factory companion = new Factory(null);
    /**
     * Stays null until setOnConfirmClickListener runs, so a confirm tap before that only
     * dismisses.
     */
    private OnConfirmClickListener confirmClickListener;
    /**
     * Never filled here; only cleared on view destruction.
     */
    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ConfirmAreaDialog create() {
            return new ConfirmAreaDialog();
        }
    }

    /**
     * Does nothing while the cache map was never created.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public final void setOnConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        // Throws on a null argument, so this method cannot clear a listener once it has been set.
        Intrinsics.checkNotNullParameter(confirmClickListener, "onConfirmClickListener");
        this.confirmClickListener = confirmClickListener;
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return 2131493022;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the base teardown.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        View view = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
        // The confirm button is only enabled while the check box is checked
        ((AppCompatCheckBox) view.findViewById(R.id.check_box_confirm)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                // Looks up contentView and the confirm text again on each check change instead of
                // keeping a reference from registration.
                View containerView = ConfirmAreaDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
                TextView confirmText = containerView.findViewById(R.id.tx_confirm);
                Intrinsics.checkNotNullExpressionValue(confirmText, "mContainerView.tx_confirm");
                confirmText.setEnabled(checked);
            }
        });
        View confirmContainer = this.contentView;
        Intrinsics.checkNotNullExpressionValue(confirmContainer, "mContainerView");
        confirmContainer.findViewById(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Intrinsics.checkNotNullExpressionValue(clicked, "it");
                // Taps that ClickUtils reports as fast repeats are ignored, so they neither
                // dismiss nor notify.
                if (ClickUtils.isFastClick(clicked)) {
                    return;
                }
                // Dismissal is requested before the listener runs, so onConfirm is called after
                // the dialog has started closing.
                ConfirmAreaDialog.this.dismiss();
                if (ConfirmAreaDialog.this.confirmClickListener != null) {
                    ConfirmAreaDialog.this.confirmClickListener.onConfirm();
                }
            }
        });
    }
}

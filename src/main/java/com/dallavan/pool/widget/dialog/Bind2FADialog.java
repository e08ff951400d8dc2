/*
 * Shows a centred dialog with two choices, binding Google or binding phone, using the
 * dialog_bind_2fa layout and 28dp side padding. registerListener wires both choices to onClick.
 * onClick ignores rapid repeat taps, dismisses the dialog, then tells the OnBindListener which
 * choice was made, if one is set. Instances come from Companion.newInstance, and the listener is
 * attached with the chained setOnBindListener.
 */
package com.dallavan.pool.widget.dialog;

import android.view.Gravity;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class Bind2FADialog extends BaseDialog {

    public static final Companion Companion = new Companion(null);

    private OnBindListener listener;
    private HashMap viewCache;

    public final Bind2FADialog setOnBindListener(OnBindListener onBindListener) {
        this.listener = onBindListener;
        return this;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.left = DensityUtils.dpToPx(28);
        dialogConfig.right = DensityUtils.dpToPx(28);
        return dialogConfig;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getAnimationRes() {
        // BaseDialog applies window animations only for values above 0, so 0 leaves the window
        // without one.
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_bind_2fa;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.tx_bind_google) {
            // A fast repeat tap returns early, so the dialog is dismissed and the listener called
            // only once.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            // The dialog is dismissed before the listener runs.
            dismiss();
            if (this.listener != null) {
                this.listener.onGoogleBind();
            }
            return;
        }
        if (id != R.id.tx_bind_phone) {
            return;
        }
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        dismiss();
        if (this.listener != null) {
            this.listener.onPhoneBind();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Throws if contentView is null; BaseDialog calls registerListener from onCreateView after
        // contentView is set.
        Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
        this.contentView.findViewById(R.id.tx_bind_google).setOnClickListener(this);
        Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
        this.contentView.findViewById(R.id.tx_bind_phone).setOnClickListener(this);
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public interface OnBindListener {
        void onGoogleBind();

        void onPhoneBind();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Bind2FADialog newInstance() {
            return new Bind2FADialog();
        }
    }
}

/*
 * Base class for dialog fragments. onCreateView inflates the content from getContentLayoutId, or
 * from getContentView when that id is 0. When a dialog exists, it then sets up the window from the
 * override hooks: gravity, padding, layout params and animation. Next it sets cancel and back-key
 * behaviour, and finally binds the close view, registers listeners and calls requestDatas, in that
 * order. Every dismiss goes through dismissAllowingStateLoss, and the show overloads first remove
 * this fragment from its transaction or manager.
 */
package com.dallavan.pool.widget.dialog.base;

import org.greenrobot.eventbus.EventBus;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.log.LogUtils;

public abstract class BaseDialog extends RxDialogFragment implements View.OnClickListener {
    protected Bundle dialogArguments;
    protected View contentView;
    /**
     * Read in onCreateView and applied both to back-key cancel and to outside-touch cancel, so it
     * must be set before the view is created.
     */
    protected boolean cancelable = true;
    /**
     * When false, the key listener consumes the back key and the dialog stays open.
     */
    protected boolean dismissOnBack = true;
    /** Told when the dialog is cancelled (back key, outside touch, close view). */
    public interface OnCancelListener {
        void onCancel();
    }

    /** Told when the dialog is dismissed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private OnCancelListener cancelListener;
    private OnDismissListener dismissListener;
    private View closeView;

    public BaseDialog setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /** default padding. */
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.left = DensityUtils.dpToPx(getContext(), 20);
        dialogConfig.right = DensityUtils.dpToPx(getContext(), 20);
        return dialogConfig;
    }

    protected void bindCloseView(View contentView) {
        // Null when the layout has no iv_close view; registerListener checks for that.
        closeView = contentView.findViewById(R.id.iv_close);
    }

    protected void applyLayoutParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The class name serves as the fragment tag.
        show(fragmentManager, getClass().getName());
    }

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    protected int getStyleRes() {
        return R.style.dialog_style;
    }

    protected int getAnimationRes() {
        return R.style.activity_animation_bottom_bottom;
    }

    @Override
    public void dismiss() {
        // Dismissing after state is saved then does not throw on the transaction commit.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Returns early only when the dialog is not showing and there is no fragment manager.
            if (!isShowing() && getFragmentManager() == null) {
                return;
            }
            LogUtils.i("BaseDialog", "dismissAllowingStateLoss");
            super.dismissAllowingStateLoss();
            // Called here only when no dialog exists; otherwise onDismiss calls the listener.
            if (dismissListener != null && getDialog() == null) {
                dismissListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("BaseDialog", e.getMessage());
        }
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Called from onStart only when a dialog exists.
     */
    protected void onDialogStart() {}

    protected void getBundleData() {
        dialogArguments = getArguments();
    }

    protected abstract int getContentLayoutId();

    /**
     * Used only when getContentLayoutId returns 0; by default it returns null.
     */
    protected View getContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // A click on the close view dismisses the dialog, then tells cancelListener if one is set.
        if (v == closeView) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = getStyleRes();
        // A style id of 0 or less falls back to dialog_style.
        setStyle(STYLE_NORMAL, style > 0 ? style : R.style.dialog_style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (getContentLayoutId() == 0) {
            contentView = getContentView(inflater, container);
        } else {
            contentView = inflater.inflate(getContentLayoutId(), container, false);
        }
        Dialog dialog = getDialog();
        // Without a dialog, getBundleData is skipped and dialogArguments keeps its old value.
        if (dialog != null) {
            getBundleData();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(getGravity());
                DialogConfig dialogConfig = getPadding();
                if (dialogConfig != null) {
                    window.getDecorView()
                            .setPadding(
                                    dialogConfig.left,
                                    dialogConfig.top,
                                    dialogConfig.right,
                                    dialogConfig.bottom);
                }
                // The attributes are changed in place and set back, so that the width and height
                // from applyLayoutParams take effect.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                applyLayoutParams(layoutParams);
                window.setAttributes(layoutParams);
                int animationRes = getAnimationRes();
                if (animationRes > 0) {
                    window.setWindowAnimations(animationRes);
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnKeyListener(
                    new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                // Returning true consumes the back key; false leaves it to the
                                // dialog's default cancel handling.
                                return !dismissOnBack;
                            }
                            return false;
                        }
                    });
        }
        // bindCloseView needs a non-null contentView. It must run before registerListener, which
        // reads closeView.
        bindCloseView(contentView);
        registerListener();
        requestDatas();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, since the default EventBus would otherwise keep a
        // reference to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Calls DialogFragment's own dismiss rather than this class's override; any exception
            // is printed and swallowed.
            super.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        onDialogStart();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            // Removing this fragment first means a fragment that is already added is not added
            // twice; any failure returns -1.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception is printed and swallowed, so a failed show leaves no dialog and raises
            // no error.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses that override this call super to keep the close-view wiring.
     */
    protected void registerListener() {
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
    }

    protected void requestDatas() {}
}

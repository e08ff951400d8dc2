/*
 * Builds a dialog's content from the ViewBinding type argument. getContentLayoutId returns 0, so
 * BaseDialog calls getContentView, which inflates the binding with
 * ViewBindingUtil.inflateWithGeneric and returns its root. onDestroyView sets binding back to
 * null, so getBinding works only between onCreateView and onDestroyView and throws outside that
 * span.
 */
package com.dallavan.pool.widget.dialog.base.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dylanc.viewbinding.base.ViewBindingUtil;
import com.dallavan.pool.utils.log.LogUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseViewBindingDialog<VB extends ViewBinding> extends BaseDialog {
    private VB binding;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    public final VB getBinding() {
        Intrinsics.checkNotNull(this.binding);
        return this.binding;
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNull(layoutInflater);
        this.binding =
                ViewBindingUtil.inflateWithGeneric(this, layoutInflater, viewGroup, false);
        // Throws if inflation gave no binding, so BaseDialog never receives a null content view
        // from here.
        Intrinsics.checkNotNull(this.binding);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i("BaseViewBindingDialog", "onDestroyView");
        // Clearing the binding drops its references to the destroyed view hierarchy.
        binding = null;
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Centered dialog that draws a QR code for a URL passed through its arguments.
 * Companion.newInstance stores the URL under "url", getBundleData copies it into the url field,
 * and bindCloseView encodes it into a 140dp square bitmap shown in the image view. A close icon
 * dismisses the dialog.
 */
package com.dallavan.pool.account.observer.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.QrCodeUtil;
import com.dallavan.pool.widget.dialog.base.BaseDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ObserverQrCodeDialog extends BaseDialog {

    private HashMap                     viewCache;
    /**
     * Holds the text that bindCloseView encodes. It is empty until getBundleData assigns it.
     */
    private String url = "";
    public static final Companion companion = new Companion(null);

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }


    @Override
    protected int getAnimationRes() {
        // Returning 0 supplies no window animation resource for this dialog.
        return 0;
    }


    @Override
    protected void bindCloseView(View contentView) {
        Intrinsics.checkNotNullParameter(contentView, "contentView");
        super.bindCloseView(contentView);
        // The same dp value is used for both sides, giving a square bitmap sized in pixels for the
        // current screen density.
        Bitmap qrCode = QrCodeUtil.createQRImage(this.url, DensityUtils.dpToPx(140.0f),
                DensityUtils.dpToPx(140.0f));
        Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
        ((ImageView) this.contentView.findViewById(R.id.img_observer_qrcode)).setImageBitmap(qrCode);
    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = this.dialogArguments;
        Object storedUrl = null;

        if (bundle != null) {
            storedUrl = bundle.getString("url");
        }
        // String.valueOf is used on an Object. When the bundle or key is absent, url becomes the
        // four-character text "null" rather than a null reference.
        this.url = String.valueOf(storedUrl);
    }


    @Override
    protected int getContentLayoutId() {
        return 2131493041;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        Intrinsics.checkNotNullExpressionValue(this.contentView, "mContainerView");
        this.contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ObserverQrCodeDialog.this.dismiss();
            }
        });
    }


    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The URL is checked for null before it is stored, so the argument bundle always carries a
         * "url" entry when this factory is used.
         */
        public final ObserverQrCodeDialog newInstance(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            ObserverQrCodeDialog dialogFragment = new ObserverQrCodeDialog();
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}

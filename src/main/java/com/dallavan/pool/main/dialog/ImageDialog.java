/*
 * Dialog that shows one image, which also acts as its confirm button. Factory.newInstance stores
 * an image address and a link in the fragment arguments. requestDatas reads both back into fields,
 * using an empty string when one is missing, and loads the image into the view through
 * SvgImageLoader. The click handler set in registerListener dismisses the dialog and hands the
 * link, not the image address, to the registered listener.
 */
package com.dallavan.pool.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.log.LogUtils;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.glidesvg.SvgImageLoader;

import java.util.HashMap;

public final class ImageDialog extends BaseDialog {

    public interface OnConfirmClickListener {
        void onConfirmClick(String url);
    }

    /**
     * Shared factory; its private constructor means this is the only instance.
     */
    public static final Factory FACTORY = new Factory();

    private String url;
    private OnConfirmClickListener confirmListener;
    private String imageUrl;
    private HashMap _$_findViewCache;

    public final void setOnConfirmClickListener(
        OnConfirmClickListener onConfirmClickListener) {
        this.confirmListener = onConfirmClickListener;
    }

    @Override
    protected int getGravity() {
        return 17;
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_dialog_image;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache only when it exists, so that references to the destroyed view are
        // not kept.
        _$_clearFindViewByIdCache();
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        ((ImageView) contentView.findViewById(R.id.image_confirm))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Dismissing happens before the fast-click check, so a quick repeat tap still
                    // closes the dialog but does not call the listener a second time.
                    ImageDialog.this.dismiss();
                    if (ClickUtils.isFastClick(view)) {
                        return;
                    }
                    OnConfirmClickListener listener = ImageDialog.this.confirmListener;
                    if (listener != null) {
                        // The listener receives url, which is an empty string rather than null
                        // when the argument was missing.
                        listener.onConfirmClick(ImageDialog.this.url);
                    }
                }
            });
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();
        Bundle arguments = getArguments();
        String str = arguments != null ? arguments.getString("url") : null;
        // Defaulting to an empty string means later uses never see null.
        this.url = str != null ? str : "";
        Bundle arguments2 = getArguments();
        str = arguments2 != null ? arguments2.getString("imageUrl") : null;
        this.imageUrl = str != null ? str : "";
        LogUtils.log("ImageDialog", "url = " + url + " imageURL = " + imageUrl);
        Context context = getContext();
        str = imageUrl;
        // The same image_confirm view that receives the click handler displays the loaded image.
        SvgImageLoader.load(context, str, (ImageView) this.contentView.findViewById(R.id.image_confirm));
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final OnConfirmClickListener access$getConfirmListener$p(
        ImageDialog imageDialog) {
        return imageDialog.confirmListener;
    }

    public static final String access$getUrl$p(ImageDialog imageDialog) {
        return imageDialog.url;
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * Note the parameter order: imageUrl comes first and url second, while the bundle keys
         * keep the two separate.
         */
        public final ImageDialog newInstance(String imageUrl, String url) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("imageUrl", imageUrl);
            ImageDialog imageDialog = new ImageDialog();
            imageDialog.setArguments(bundle);
            return imageDialog;
        }
    }
}

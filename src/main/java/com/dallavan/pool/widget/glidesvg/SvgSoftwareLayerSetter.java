/*
 * A request listener that switches the target view to a software layer when an SVG PictureDrawable
 * is ready, and back to no layer when the load fails. A hardware-accelerated canvas may not draw
 * Picture content.
 */
package com.dallavan.pool.widget.glidesvg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // The cast assumes the request targets an ImageView. Any other target throws
        // ClassCastException.
        ImageViewTarget<?> view = (ImageViewTarget<?>) target;
        view.getView().setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false lets Glide go on with its normal failure handling, such as showing the
        // error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        ImageViewTarget<?> view = (ImageViewTarget<?>) target;
        view.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide still set the drawable on the view itself.
        return false;
    }
}

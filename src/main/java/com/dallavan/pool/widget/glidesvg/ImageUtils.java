/*
 * Loads images from a URL into an ImageView through Glide, tying each request to the lifecycle of
 * the Fragment or activity passed to Glide.with. Each method builds RequestOptions that show a
 * drawable while loading and on failure and prefer ARGB_8888 decoding. The four loadImageWithUrl
 * overloads differ only in the lifecycle owner and in whether the caller supplies the drawable or
 * default_empty is used. loadImageWithRoundCorner crops and then rounds the corners.
 */
package com.dallavan.pool.widget.glidesvg;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dallavan.pool.R;

public class ImageUtils {
    public static void loadImageWithUrl(Fragment fragment, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_empty)
                .error(R.drawable.default_empty)
                .format(DecodeFormat.PREFER_ARGB_8888);

        // applyDefaultRequestOptions sets these options on the request manager for this fragment,
        // not only on this load, and centerCrop is then applied to the request itself.
        Glide.with(fragment)
                .applyDefaultRequestOptions(options)
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    /**
     * errorImage serves as both the loading placeholder and the failure image.
     */
    public static void loadImageWithUrl(Fragment fragment, String url, ImageView imageView,
                                        @DrawableRes int errorImage) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorImage)
                .error(errorImage)
                .format(DecodeFormat.PREFER_ARGB_8888);

        Glide.with(fragment)
                .applyDefaultRequestOptions(options)
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImageWithUrl(AppCompatActivity activity, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_empty)
                .error(R.drawable.default_empty)
                .format(DecodeFormat.PREFER_ARGB_8888);

        Glide.with(activity)
                .applyDefaultRequestOptions(options)
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Same as the Fragment variant above, but scoped to the activity's lifecycle.
     */
    public static void loadImageWithUrl(AppCompatActivity activity, String url, ImageView imageView,
                                        @DrawableRes int errorImage) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorImage)
                .error(errorImage)
                .format(DecodeFormat.PREFER_ARGB_8888);

        Glide.with(activity)
                .applyDefaultRequestOptions(options)
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Inside MultiTransformation, CenterCrop runs before RoundedCorners, so the corners are cut
     * from the already cropped bitmap. radius is given in pixels.
     */
    public static void loadImageWithRoundCorner(Fragment fragment, String url, final ImageView imageView, int radius,
                                                @DrawableRes int errorImage) {
        RequestOptions options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .placeholder(errorImage)
                .error(errorImage)
                .format(DecodeFormat.PREFER_ARGB_8888);

        // Unlike the loadImageWithUrl methods, apply attaches the options to this request only.
        Glide.with(fragment)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}

/*
 * Loads a URL into an ImageView through Glide, showing one drawable both while loading and on
 * failure, and decoding to ARGB_8888. Each request is tied to the given Fragment or activity, so
 * Glide pauses or clears it with that host's lifecycle. The three-argument overloads pass
 * R.drawable.icon_default as that drawable.
 */
package com.dallavan.pool.utils.image;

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
    /**
     * 加载带圆角图片
     */
    public static void loadImageWithRoundCorner(Fragment fragment, String url, ImageView iv, int radius, @DrawableRes int resId) {
        // 请求配置
        RequestOptions options = RequestOptions
                .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .placeholder(resId)
                .error(resId)
                .format(DecodeFormat.PREFER_ARGB_8888);
        // CenterCrop runs before RoundedCorners, so the radius, in pixels, is cut from the corners
        // of the already cropped bitmap and not from an area the crop would remove.
        Glide.with(fragment)
                        .load(url)
                        .apply(options)
                        .into(iv);
    }

    public static void loadImageWithUrl(AppCompatActivity activity, String imageUrl, ImageView iv) {
        loadImageWithUrl(activity, imageUrl, iv, R.drawable.icon_default);
    }

    public static void loadImageWithUrl(AppCompatActivity activity, String imageUrl, ImageView iv, @DrawableRes int errorImageResId) {
        // Here the options go to applyDefaultRequestOptions, which sets them as defaults on the
        // host's request manager rather than on this one request; center crop is added per
        // request.
        RequestOptions options = new RequestOptions()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(activity)
                .applyDefaultRequestOptions(options)
                .load(imageUrl)
                .centerCrop()
                .into(iv);
    }

    public static void loadImageWithUrl(Fragment fragment, String imageUrl, ImageView iv) {
        loadImageWithUrl(fragment, imageUrl, iv, R.drawable.icon_default);
    }

    public static void loadImageWithUrl(Fragment fragment, String imageUrl, ImageView iv, @DrawableRes int errorImageResId) {
        RequestOptions options = new RequestOptions()
                .placeholder(errorImageResId)
                .error(errorImageResId)
                .format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(fragment)
                .applyDefaultRequestOptions(options)
                .load(imageUrl)
                .centerCrop()
                .into(iv);
    }
}

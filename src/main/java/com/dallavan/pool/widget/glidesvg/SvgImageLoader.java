/*
 * Static helpers that start a Glide request decoding to PictureDrawable, with a new
 * SvgRequestListener attached, and load a URL into an ImageView. The three load overloads differ
 * only in the placeholder, which also serves as the error image. loadImage is another name for the
 * Drawable variant.
 */
package com.dallavan.pool.widget.glidesvg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads an SVG (a coin icon) from a URL into an ImageView as a PictureDrawable, tied to the
 * lifecycle of the fragment, activity or context given, with an optional placeholder.
 */
public class SvgImageLoader {

    /**
     * The owner picks the Glide scope. A Fragment or a FragmentActivity ties the request to its
     * lifecycle. Any other owner is cast to Context, so an owner that is none of these throws
     * ClassCastException.
     */
    private static RequestManager manager(Object owner) {
        if (owner instanceof Fragment) {
            return Glide.with((Fragment) owner);
        }
        if (owner instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) owner);
        }
        return Glide.with((Context) owner);
    }

    private static RequestBuilder<PictureDrawable> request(Object owner) {
        // Each call builds a new request, so the placeholder of one load never carries over to
        // another.
        return manager(owner).as(PictureDrawable.class).listener(new SvgRequestListener());
    }

    public static void load(Object owner, String url, ImageView imageView) {
        // A null view ends the call before any request starts. A null url is passed on as a null
        // model and is never parsed.
        if (imageView == null) {
            return;
        }
        request(owner).load(url == null ? null : Uri.parse(url)).into(imageView);
    }

    public static void load(Object owner, String url, ImageView imageView, Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        // When the url is null, Glide fails the load at once, so the placeholder, which is also
        // the error image, stays in view.
        request(owner).placeholder(placeholder).error(placeholder)
                .load(url == null ? null : Uri.parse(url)).into(imageView);
    }

    public static void load(Object owner, String url, ImageView imageView, @DrawableRes int placeholder) {
        if (imageView == null) {
            return;
        }
        request(owner).placeholder(placeholder).error(placeholder)
                .load(url == null ? null : Uri.parse(url)).into(imageView);
    }

    public static void loadImage(Object owner, String url, ImageView imageView, Drawable placeholder) {
        load(owner, url, imageView, placeholder);
    }
}

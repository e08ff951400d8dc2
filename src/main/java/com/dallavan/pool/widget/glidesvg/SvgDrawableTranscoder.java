package com.dallavan.pool.widget.glidesvg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import s.g;

public class SvgDrawableTranscoder implements ResourceTranscoder<g, PictureDrawable> {

    /**
     * Wraps the Picture in a PictureDrawable, which reports that Picture's width and height as its
     * intrinsic size.
     */
    @Nullable
    @Override
    public Resource<PictureDrawable> transcode(@NonNull Resource<g> resource, @NonNull Options options) {
        g svg = resource.get();
        Picture picture = svg.n();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new SimpleResource<>(drawable);
    }
}

/*
 * Turns an SVG resource, such as one made by SvgDecoder, into a PictureDrawable by recording it
 * into a Picture.
 */
package com.dallavan.pool.utils.image;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * svg drawable transcoder
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

  @Nullable
  @Override
  public Resource<PictureDrawable> transcode(
      @NonNull Resource<SVG> resource, @NonNull Options options) {
    SVG svg = resource.get();
    // The Picture takes its size from the document width and height, which the decoder may have
    // set to the target size.
    Picture picture = svg.renderToPicture();
    PictureDrawable drawable = new PictureDrawable(picture);
    return new SimpleResource<>(drawable);
  }
}

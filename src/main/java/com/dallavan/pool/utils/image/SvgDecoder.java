/*
 * Decodes a stream into an AndroidSVG document for Glide, and claims every stream because handles
 * always returns true. SVG parse errors are rethrown as IOException so that Glide reports a failed
 * load.
 */
package com.dallavan.pool.utils.image;

import androidx.annotation.NonNull;

import com.caverock.androidsvg.SVG;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * svg decoder
 */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options) {
    return true;
  }

  @Override
  public Resource<SVG> decode(
      @NonNull InputStream source, int width, int height, @NonNull Options options)
      throws IOException {
    try {
      SVG svg = SVG.getFromInputStream(source);
      // Integer.MIN_VALUE is Glide's original-size marker; any other value replaces the document's
      // own width or height.
      if (width != Integer.MIN_VALUE) {
        svg.setDocumentWidth(width);
      }
      if (height != Integer.MIN_VALUE) {
        svg.setDocumentHeight(height);
      }
      return new SimpleResource<>(svg);
    } catch (SVGParseException ex) {
      throw new IOException("Cannot load SVG from stream", ex);
    }
  }

}

/*
 * A Glide ResourceDecoder that parses an input stream into an AndroidSVG document and sizes that
 * document to the dimensions Glide requests. A parse error becomes an IOException, so Glide
 * reports it as an ordinary load failure.
 */
package com.dallavan.pool.widget.glidesvg;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

import com.caverock.androidsvg.SVG;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Accepts every stream, so bad data only shows up as a failure in decode.
        return true;
    }

    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height,
                                      @NonNull Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);

            // Integer.MIN_VALUE is Glide's original-size marker. In that case the document keeps
            // its own width and height.
            if (width != Integer.MIN_VALUE) {
                svg.setDocumentWidth(width);
            }
            if (height != Integer.MIN_VALUE) {
                svg.setDocumentHeight(height);
            }

            return new SimpleResource<>(svg);
        } catch (SVGParseException svgParseException) {
            // Wrapping the parse error keeps the checked-exception contract of decode, which only
            // declares IOException.
            throw new IOException("Cannot load SVG from stream", svgParseException);
        }
    }
}

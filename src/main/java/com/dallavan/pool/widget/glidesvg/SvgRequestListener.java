package com.dallavan.pool.widget.glidesvg;

/**
 * The listener SVG requests attach: a software layer while a Picture is shown (see
 * SvgSoftwareLayerSetter).
 */
public class SvgRequestListener extends SvgSoftwareLayerSetter {
}

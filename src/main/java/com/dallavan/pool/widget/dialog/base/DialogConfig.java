package com.dallavan.pool.widget.dialog.base;

/**
 * Padding, in px, that BaseDialog puts on its window's decor view.
 */
public class DialogConfig {
    public int left;
    public int top;
    public int right;
    public int bottom;
}

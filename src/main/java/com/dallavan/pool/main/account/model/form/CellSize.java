package com.dallavan.pool.main.account.model.form;

/**
 * Measured size, in px, of the cells of one view type (FormLayoutManager caches one per type).
 */
public class CellSize {
    public final int width;
    public final int height;

    public CellSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

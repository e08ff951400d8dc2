/*
 * Holds one chart data point as five string fields and one long field, reached through plain
 * getters and setters, with no logic of its own.
 */
package com.dallavan.pool.model.cloudmining.kline;

public final class KLineDot {
    private String a;
    private String c;
    private String h;
    private long t;
    private String l;
    private String o;

    public final String getA() {
        return a;
    }

    public final String getC() {
        return c;
    }

    public final String getH() {
        return h;
    }

    public final String getL() {
        return l;
    }

    public final String getO() {
        return o;
    }

    public final long getT() {
        return t;
    }

    public final void setA(String a) {
        this.a = a;
    }

    public final void setC(String c) {
        this.c = c;
    }

    public final void setH(String h) {
        this.h = h;
    }

    public final void setL(String l) {
        this.l = l;
    }

    public final void setO(String o) {
        this.o = o;
    }

    public final void setT(long t) {
        this.t = t;
    }

    /**
     * Sets a, c, h, l and o to the string "0" so their getters return "0", not null, before any
     * setter runs; the long t keeps its default 0.
     */
    public KLineDot() {
        this.c = "0";
        this.h = "0";
        this.l = "0";
        this.o = "0";
        this.a = "0";
    }
}

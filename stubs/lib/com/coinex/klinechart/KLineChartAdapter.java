// Stand-in for KLineChart (com.coinex.klinechart), which no registry serves: keeps the chart's
// columns, oldest first, and tells the chart when they change.
package com.coinex.klinechart;

import java.util.ArrayList;
import java.util.List;

public class KLineChartAdapter {
    private final List<KLineEntity> data = new ArrayList<>();
    private final List<Runnable> observers = new ArrayList<>();
    private KLineStyle style = new KLineStyle();

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public void setStyle(KLineStyle style) {
        if (style != null) this.style = style;
        notifyChanged();
    }

    public KLineStyle getStyle() {
        return style;
    }

    /** Adds newer columns after the last one. */
    public void addFooterData(List<KLineEntity> list) {
        if (list != null) data.addAll(list);
        notifyChanged();
    }

    /** Adds older columns before the first one. */
    public void addHeaderData(List<KLineEntity> list) {
        if (list != null) data.addAll(0, list);
        notifyChanged();
    }

    public void appendData(List<KLineEntity> list) {
        addFooterData(list);
    }

    public void prependData(List<KLineEntity> list) {
        addHeaderData(list);
    }

    public void resetData(List<KLineEntity> list) {
        data.clear();
        addFooterData(list);
    }

    public void replaceData(List<KLineEntity> list) {
        resetData(list);
    }

    public void clearData() {
        data.clear();
        notifyChanged();
    }

    void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void notifyChanged() {
        for (Runnable observer : new ArrayList<>(observers)) observer.run();
    }
}

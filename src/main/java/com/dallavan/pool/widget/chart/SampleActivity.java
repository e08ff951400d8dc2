/*
 * Fills a chart view with random sample series so it can be tried out on screen. onCreate draws
 * two series of 20 points at launch, and each click handler replaces them with one new series.
 * Every path ends in showSeries, which wraps the lists in chart entities and gives the chart both
 * the data and an x axis built from the same current time.
 */
package com.dallavan.pool.widget.chart;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dallavan.pool.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SampleActivity extends AppCompatActivity {

    private ChartWidget chartView;

    /**
     * Draws 90 random values in [0, 1) with the "day" step type. The handler is public and takes a
     * View, the form an XML onClick handler must have.
     */
    public void dayClick(View view) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < 90; i++) {
            list.add((float) Math.random());
        }
        showSeries(list, null, "day");
    }

    public void hourClick(View view) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < 72; i++) {
            list.add((float) Math.random());
        }
        showSeries(list, null, "hour");
    }

    public void minClick(View view) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < 144; i++) {
            list.add((float) Math.random());
        }
        showSeries(list, null, "min");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        chartView = findViewById(R.id.chartView);

        // The first series spans [0, 10000) with index 3 forced to 0, while the second stays in
        // [0, 1), so the two scales differ widely.
        List<Float> list1 = new ArrayList<>();
        List<Float> list2 = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list1.add(i == 3 ? 0 : ((float) Math.random() * 10000));
        }
        for (int i = 0; i < 20; i++) {
            list2.add((float) Math.random());
        }
        showSeries(list1, list2, "hour");
    }

    /**
     * One line per series (a second series gets the right axis), with the x axis starting now in
     * steps of the given type.
     */
    private void showSeries(List<Float> values, List<Float> secondValues, String type) {
        long now = System.currentTimeMillis();
        List<ChartEntity> entities = new ArrayList<>();
        entities.add(new ChartEntity(values, "", 2, null, null));
        if (secondValues != null) {
            entities.add(new ChartEntity(secondValues, "", 2, null, null));
        }
        ChartData data = new ChartData(entities.size(), entities, 2, 2, new LinkedHashMap<>(), type, now, false, false);
        // The same now goes to both objects, and the axis length comes from the first list alone.
        chartView.setData(data, new XAxisData(now, type, values.size()));
    }
}

package com.dallavan.pool.widget.chart;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dallavan.pool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Demo screen that feeds random series into a ChartWidget; each click handler replaces the whole
 * chart data with a fresh series.
 */
public class SampleActivity extends AppCompatActivity {

    private ChartWidget chartView;

    public void dayClick(View view) {
        List<Float> list = new ArrayList<>();
        // 90 random values in [0, 1) tagged "day"; the hour and min handlers use 72 and 144
        // values.
        for (int i = 0; i < 90; i++) {
            list.add((float) Math.random());
        }
        ChartData data = new ChartData();
        data.setValues(list);
        data.setType("day");
        data.setTimestamp(System.currentTimeMillis());
        chartView.setData(data);
    }

    public void hourClick(View view) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < 72; i++) {
            list.add((float) Math.random());
        }
        ChartData data = new ChartData();
        data.setValues(list);
        data.setType("hour");
        data.setTimestamp(System.currentTimeMillis());
        chartView.setData(data);
    }

    public void minClick(View view) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < 144; i++) {
            list.add((float) Math.random());
        }
        ChartData data = new ChartData();
        data.setValues(list);
        data.setType("min");
        data.setTimestamp(System.currentTimeMillis());
        chartView.setData(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        // chartView must be assigned here before any click handler runs, or setData throws.
        chartView = findViewById(R.id.chartView);

        ChartData data = new ChartData();
        List<Float> list1 = new ArrayList<>();
        List<Float> list2 = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Index 3 is forced to 0 so the series always holds a zero point; the others fall in
            // [0, 10000).
            list1.add(i == 3 ? 0 : ((float) Math.random() * 10000));
        }
        for (int i = 0; i < 20; i++) {
            list2.add((float) Math.random());
        }
        data.setValues(list1);
        // The second series has the same 20 points as the first, but in [0, 1).
        data.setSecondValues(list2);
        data.setType("hour");
        data.setTimestamp(System.currentTimeMillis());
        chartView.setData(data);
    }
}

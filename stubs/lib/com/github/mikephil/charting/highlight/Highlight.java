// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the type of
// the selected position that OnChartValueSelectedListener reports (its one caller reads nothing).
package com.github.mikephil.charting.highlight;

public class Highlight {
}

// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData extends ChartData<BarDataSet> {
    public BarData(ArrayList<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}

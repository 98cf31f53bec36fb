// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData extends ChartData<PieDataSet> {
    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }
}

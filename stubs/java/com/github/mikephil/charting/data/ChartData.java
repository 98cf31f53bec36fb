// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: the x labels
// and the data set of one chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<?>> {
    private final List<String> xVals;
    private final T dataSet;

    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public String getXVal(int index) {
        return index >= 0 && index < xVals.size() ? xVals.get(index) : "";
    }

    public T getDataSet() {
        return dataSet;
    }
}

// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: bars with a
// shadow colour behind them and a share of each slot left as space between bars.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet extends DataSet<BarEntry> {
    private int barShadowColor;
    private float barSpacePercent = 15f;

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}

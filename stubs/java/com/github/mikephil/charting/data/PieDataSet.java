// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: pie slices.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(ArrayList<Entry> entries, String label) {
        super(entries, label);
    }
}

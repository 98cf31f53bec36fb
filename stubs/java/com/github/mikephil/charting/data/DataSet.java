// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: the entries of
// one data set with their label and colours (used in turn, from the first again when they run out).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public float getYMax() {
        float max = 0;
        for (T e : entries) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public float getYValueSum() {
        float sum = 0;
        for (T e : entries) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }
}

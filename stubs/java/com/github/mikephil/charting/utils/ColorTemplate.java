// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.util.ArrayList;

public class ColorTemplate {
    private ColorTemplate() {
    }

    /** The colours of the given colour resources, in order. */
    public static ArrayList<Integer> createColors(Resources res, int[] colorResources) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int id : colorResources) {
            colors.add(res.getColor(id));
        }
        return colors;
    }
}

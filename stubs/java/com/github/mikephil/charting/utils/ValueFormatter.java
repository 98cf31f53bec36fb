// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: turns a drawn
// value into its text.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}

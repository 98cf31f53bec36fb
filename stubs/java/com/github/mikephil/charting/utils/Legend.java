// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: where a chart
// draws its legend, and the shape drawn beside each label.
package com.github.mikephil.charting.utils;

public class Legend {
    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendPosition { BELOW_CHART_LEFT, RIGHT_OF_CHART_CENTER }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public LegendPosition getPosition() {
        return position;
    }
}

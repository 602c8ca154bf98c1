// Stand-in for MPAndroidChart: YAxis, the value axis; its spaces are room above and below the lines.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    // Percent of the value range left empty below the lowest and above the highest value.
    private float spaceBottom = 10f;
    private float spaceTop = 10f;

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}

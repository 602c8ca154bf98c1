// Stand-in for MPAndroidChart: Legend, the data set labels written under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

// Stand-in for MPAndroidChart: XAxis, the x labels written under the lines.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}

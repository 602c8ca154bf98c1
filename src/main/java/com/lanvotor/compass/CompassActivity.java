/*
 * Standard compass behaviour unchanged; only the layout resource differs.
 */
package com.lanvotor.compass;

/**
 * White compass: the standard compass in the light layout.
 */
public class CompassActivity extends BasicActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compass;
    }
}

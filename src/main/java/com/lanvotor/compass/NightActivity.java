/*
 * Standard compass with the dark layout; that layout has flashButton, so BasicActivity wires the
 * torch toggle.
 */
package com.lanvotor.compass;

/**
 * Night compass: the standard compass in the dark layout, with the flashlight button at the top.
 */
public class NightActivity extends BasicActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_night;
    }
}

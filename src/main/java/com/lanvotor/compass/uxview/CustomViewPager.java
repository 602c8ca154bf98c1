/*
 * ViewPager that adds no behaviour; the two constructors pass through so it can be created in code
 * or inflated from a layout.
 */
package com.lanvotor.compass.uxview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the luxury compass screen.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

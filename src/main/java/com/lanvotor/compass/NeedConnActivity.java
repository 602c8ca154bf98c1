/*
 * Plain Activity that only sets the no-connection layout on creation; it has no logic of its own.
 */
package com.lanvotor.compass;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown instead of the weather and tide screens when there is no network: it only tells the user
 * that a connection is needed.
 */
public class NeedConnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_conn);
    }
}

/*
 * Loads the click animation resource afresh on each call, so every tapped view gets its own
 * Animation instance.
 */
package com.lanvotor.compass;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ClickAnimations {

    /**
     * The short press animation the menu labels and icons start when tapped.
     */
    public static Animation loadClickAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.click);
    }
}

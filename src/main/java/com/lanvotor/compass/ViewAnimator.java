/*
 * Slides views in from the left while fading them in, staggered: the first starts after 300 ms and
 * each next one 75 ms later, so the third starts at 450 ms.
 */
package com.lanvotor.compass;

import android.view.View;

import h.a.a.a.j.a;

public class ViewAnimator {

    public static void animateViewsInSequence(View... views) {
        long delay = 300;
        for (View v : views) {
            animateViewIn(v, delay);
            delay += 75;
        }
    }

    public static void animateViewIn(View v, long delay) {
        v.setTranslationX(-1 * a.a.b(v.getContext(), 16));
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        v.animate().translationX(0)
                .alpha(1f)
                .setStartDelay(delay)
                .start();
    }
}

// Stand-in for ParallaxImageView (com.nvanbenschoten.motion): a plain ImageView that keeps whether
// registerSensorManager() started the motion effect and the intensity setParallaxIntensity gave; it does not move.
package com.nvanbenschoten.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {
    private boolean motionStarted;
    private float parallaxIntensity = 1.0f;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the motion effect. */
    public void registerSensorManager() {
        // Only sets a flag; the library registers a sensor listener here that shifts the image as
        // the device tilts.
        motionStarted = true;
    }

    public void setParallaxIntensity(float intensity) {
        parallaxIntensity = intensity;
    }
}

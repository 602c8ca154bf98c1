/*
 * Shows a live compass heading: CompassSensor calls azimuthChanged with each azimuth, which rounds
 * it, writes degrees and cardinal name into headerText and animates compassImage toward the
 * negated angle. onResume starts the sensor and onPause stops it, so readings arrive only while
 * the screen is in front. Subclasses pick the layout through getLayoutId, which onCreate calls
 * before any view lookup, so every layout needs imageViewCompass and showHeader, while flashButton
 * is optional.
 */
package com.lanvotor.compass;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotor.compass.settings.DirectionHelper;

/**
 * Standard compass: turns the compass image to the heading from CompassSensor and shows it as
 * text. CompassActivity (white) and NightActivity (dark) are this screen with their own layout;
 * a layout with the flashlight button (NightActivity's) also turns the torch on and off.
 */
public class BasicActivity extends AppCompatActivity implements CompassSensor.AzimuthListener {

    TextView headerText;
    private ImageView compassImage;
    private CompassSensor compassSensor;
    /**
     * Start angle of the next animation: the negated last rounded heading, so each turn begins
     * where the previous one ended; 0 means the first turn starts from north.
     */
    private float lastAzimuth = 0f;
    /**
     * Flipped only after setTorchMode returns, so a failed call leaves it unchanged and the next
     * tap asks for the same state again.
     */
    private boolean torchOn = false;

    /** The screen's layout; the other compass modes give their own. */
    protected int getLayoutId() {
        return R.layout.activity_basic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        compassImage = findViewById(R.id.imageViewCompass);
        headerText = findViewById(R.id.showHeader);

        compassSensor = new CompassSensor(this);
        compassSensor.setListener(this);

        View flashButton = findViewById(R.id.flashButton);
        if (flashButton != null) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTorch();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassSensor.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        compassSensor.stop();
    }

    @Override
    public void azimuthChanged(float azimuth) {
        // Math.round gives a whole number, kept here as float, so 89.6 shows as " 90.0°" followed
        // by the cardinal name.
        float degree = Math.round(azimuth);
        headerText.setText(" " + Float.toString(degree) + "°" + DirectionHelper.getCardinalName(degree));
        // Turns the image to the negative heading so north stays fixed, as the camera and map
        // screens do.
        RotateAnimation ra = new RotateAnimation(
                lastAzimuth,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(210);
        // Keeps the image at the end angle once the animation ends; without it the image would
        // jump back to its unrotated state.
        ra.setFillAfter(true);
        compassImage.startAnimation(ra);
        lastAzimuth = -degree;
    }

    /** Turns the first camera's torch on, or off when it is on. */
    private void toggleTorch() {
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], !torchOn);
            torchOn = !torchOn;
        } catch (CameraAccessException e) {
            Toast.makeText(this, "Couldn't turn on the flashlight", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a compass and a tilt indicator driven by an orientation sensor. The views are bound, and
 * the sensor is created with this fragment as its listener, when the view is created. The sensor
 * then runs only between onResume and onPause. Each callback pushes the readings into the two
 * views' sensor values.
 */
package com.lanvotor.compass.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanvotor.compass.R;
import com.lanvotor.compass.comsensor.view.AccelerometerView;
import com.lanvotor.compass.comsensor.view.CompassView2;
import com.lanvotor.compass.sensor.OrientationSensor;
import com.lanvotor.compass.util.DirectionNamer;

public class CompassFragment extends BaseLayoutFragment implements OrientationSensor.OrientationListener {

    private AccelerometerView accelerometerView;
    private CompassView2 compassView;
    private OrientationSensor sensor;

    private void bindViews() {
        compassView = (CompassView2) findLayoutView(R.id.compass_view);
        accelerometerView = (AccelerometerView) findLayoutView(R.id.accelerometer_view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.luxury_fragment_compass;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sensor exists only after onViewCreated, hence the null checks here and in onPause.
        if (sensor != null) {
            sensor.start();
        }
    }

    @Override
    public void onPause() {
        if (sensor != null) {
            sensor.stop();
        }

        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        sensor = new OrientationSensor(getActivity());
        sensor.setListener(this);
    }

    @Override
    public void onAzimuthChanged(final float azimuth) {
        // Azimuth-only updates reach the compass view alone; the tilt view is updated only through
        // onOrientationChanged.
        compassView.getSensorValue().setAzimuth(azimuth);
    }

    @Override
    public void onOrientationChanged(final float azimuth, final float pitch, final float roll) {
        String directionStr = (int) azimuth + "° " + DirectionNamer.getDirectionName(azimuth);

        // The views take the angles as azimuth, roll, pitch, the reverse of the callback's
        // pitch-then-roll order.
        compassView.getSensorValue().setOrientation(azimuth, roll, pitch);
        accelerometerView.getSensorValue().setOrientation(azimuth, roll, pitch);
    }
}

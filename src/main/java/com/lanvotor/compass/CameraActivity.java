/*
 * Shows the back camera preview with a compass needle and heading text over it, plus pinch zoom,
 * touch focus and a banner ad. onCreate opens the camera and hooks up the surface callbacks.
 * surfaceCreated and surfaceChanged attach the preview to the surface. surfaceDestroyed releases
 * the camera and nulls the shared camera field, and surfaceCreated reopens it when that field is
 * null. Orientation readings reach onSensorChanged while the listener is registered, and each one
 * turns the needle image and rewrites the heading text. Touches are routed by pointer count: two
 * or more fingers adjust zoom, and a single finger lifting asks for autofocus.
 */
package com.lanvotor.compass;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvotor.compass.settings.DirectionHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.IOException;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, SensorEventListener {

    TextView headerText;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    RelativeLayout cameraLayout;
    Camera camera = null;
    private ImageView compassImage;
    /**
     * Current rotation of the needle image in degrees, stored negated (an azimuth of 90 is kept as
     * -90), so each new animation starts where the previous one ended.
     */
    private float lastAzimuth = 0f;
    private SensorManager sensorManager;

    private AdView adView;

    //Pinch Zooming..
    float lastPinchDistance;

    /**
     * Straight-line distance in pixels between the first two pointers, so it is only called while
     * a second pointer exists. Example: pointers at (100,100) and (400,500) give sqrt(300*300 +
     * 400*400) = 500.
     */
    private float pinchDistance(MotionEvent event){
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x*x + y*y);
    }

    /**
     * Moves zoom by exactly one step per call, however far the fingers moved. A wider pinch than
     * last time zooms in, a narrower one zooms out, and an equal distance leaves it unchanged. The
     * result stays within 0..getMaxZoom(): with max 30 and zoom 30, spreading keeps 30.
     */
    private void adjustZoom(MotionEvent event, Camera.Parameters params){
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float pinchDistance = pinchDistance(event);
        if(pinchDistance > lastPinchDistance){
            if(zoom < maxZoom){
                zoom++;
            }
        } else if (pinchDistance < lastPinchDistance){
            if(zoom > 0){
                zoom--;
            }
        }
        // Saved on every call, so the next move event is compared with this one and not with the
        // distance at the start of the pinch.
        lastPinchDistance = pinchDistance;
        params.setZoom(zoom);
        camera.setParameters(params);
    }

    /**
     * Starts one autofocus pass only when the camera lists FOCUS_MODE_AUTO among its supported
     * modes. The callback ignores whether focusing succeeded.
     */
    public void tapToFocus(MotionEvent event, Camera.Parameters params){
        int fingerIndex = event.findPointerIndex(event.getPointerId(0));
        float x = event.getX(fingerIndex);
        float y = event.getY(fingerIndex);
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        boolean supportFocus = supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if(supportFocus){
            Camera.AutoFocusCallback focusCallbackTemp = new Camera.AutoFocusCallback(){
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // do nothing
                }
            };
            camera.autoFocus(focusCallbackTemp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Camera.Parameters params = camera.getParameters();
        int action = event.getActionMasked();
        // For multi-finger events, the extra finger going down records the starting distance that
        // adjustZoom compares against. Later moves change zoom only when the camera reports zoom
        // support.
        if(event.getPointerCount() > 1){
            if(action == MotionEvent.ACTION_POINTER_DOWN){
                lastPinchDistance = pinchDistance(event);
            } else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported()){
                camera.cancelAutoFocus();
                adjustZoom(event, params);
            }
        } else {
            // Focus is asked for when the last finger lifts, also at the end of a pinch; the
            // first finger lifting from a pinch takes the branch above.
            if(action == MotionEvent.ACTION_UP){
                tapToFocus(event, params);
            }
        }
        // Returning true consumes every touch, so the activity keeps receiving the move and up
        // events of each gesture.
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Camera.open() with no argument opens the first back-facing camera. The preview is
        // rotated 90 degrees for display.
        camera = Camera.open();
        camera.setDisplayOrientation(90);
        surfaceView = findViewById(R.id.surfaceView);
        cameraLayout = findViewById(R.id.relcamera);
        surfaceHolder = surfaceView.getHolder();
        // The preview is started from the surface callbacks, not here, because a preview display
        // can only be attached once the surface exists.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        /* SENSOR */
        compassImage = findViewById(R.id.imageViewCompass);
        headerText = findViewById(R.id.showHeader);

        // A missing compass only shows a toast. Setup continues, and the orientation listener is
        // still registered later.
        if (!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS))) {
            Toast.makeText(this, "Couldn't support your device, You have no Compass Sensors", Toast.LENGTH_SHORT).show();
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        //AdMob
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for orientation readings at game rate. onStart does the same, and onPause and
        // onStop both unregister, so readings stop once the activity pauses.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // to stop the listener
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // get the angle around the z-axis
        float degree = Math.round(event.values[0]);
        // The reading is rounded to a whole number before use, so 123.6 is shown as " 124.0°"
        // followed by the cardinal name for 124.
        headerText.setText(" " + Float.toString(degree) + "°" + DirectionHelper.getCardinalName(degree));
        // Turns the needle about the image centre, from its previous angle to the negated azimuth,
        // so it rotates opposite to the device's heading.
        RotateAnimation ra = new RotateAnimation(
                lastAzimuth,
                -degree,//this is the target angle that the needle should go to
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);//rotation center
        ra.setDuration(210);
        // fillAfter keeps the image at the end angle once the 210 ms run finishes. Without it the
        // needle would snap back to its unrotated position.
        ra.setFillAfter(true);
        compassImage.startAnimation(ra);
        // Remembered so the next reading animates from this angle.
        lastAzimuth = -degree;

    }


    @Override
    protected void onStart() {
        super.onStart();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // There is nothing to attach the preview to until a surface exists.
        if (surfaceHolder.getSurface() == null) {
            //return...the camera holder not initialized
            return;
        }
        // Any exception here, such as no preview running yet, is ignored so the parameters can
        // still be applied.
        try {
            //stop the preview before altering the surface
            camera.stopPreview();
        } catch (Exception e) {
        }

        Camera.Parameters parameters = camera.getParameters();

        //use auto focus if it is supported
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        //set the camera parameters to the parameter defined before
        camera.setParameters(parameters);

        //tell the camera to view the surface

        try {
            //: set the surface the camera view to the given surface in the parameter and show the preview
            camera.setPreviewDisplay(holder);
            // Errors from attaching or starting the preview are swallowed, which leaves the screen
            // without a preview.
            camera.startPreview();
        } catch (Exception e) {
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //tell the camera to use this surface as its preview area
        try {
            // surfaceDestroyed has released the camera when the screen went away, so it is opened
            // again for the new surface.
            if (camera == null) {
                camera = Camera.open();
                camera.setDisplayOrientation(90);
            }
            // An IOException while attaching the surface is ignored.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // Releases the camera; surfaceCreated opens it again when the surface comes back.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }
}

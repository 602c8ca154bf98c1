/*
 * Shows a map screen with a rotating compass image and a marker at the device's position. The map
 * loads asynchronously into onMapReady, which applies the map type, starts network-provider
 * location updates when both location permissions are granted, and centers on the last known
 * location or on a fixed default point. The first fix then arrives in onLocationChanged, which
 * redraws the marker, fills the coordinate views and stops further updates. Separately,
 * orientation sensor events rotate the compass image and update the header text. That listener is
 * registered in onStart and onResume and removed in onStop and onPause.
 */
package com.lanvotor.compass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanvotor.compass.settings.DirectionHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

public class MapActivity extends AppCompatActivity implements LocationListener, OnMapReadyCallback, SensorEventListener {

    private AdView adView;
    /**
     * Set from the latest fix in onLocationChanged.
     */
    LatLng currentLatLng;
    RelativeLayout mapLayout;
    TextView headerText,latitudeText, longitudeText;
    LocationManager locationManager;
    private GoogleMap googleMap;
    private ImageView compassImage;
    private SensorManager sensorManager;
    /**
     * Rotation, in degrees, at which the previous animation left the compass image. It starts at 0
     * and holds the negated heading after each event.
     */
    private float lastAzimuth = 0f;
    /** The normal map; SatelliteActivity sets the satellite map. */
    int mapType = GoogleMap.MAP_TYPE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // 나침반 이미지 초기화
        compassImage = findViewById(R.id.imageViewCompass);

        headerText = findViewById(R.id.showHeader);

        // 장치가 나침반 센서를 지원하는지 확인
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(this,"Couldn't support your device, You have no Compass Sensors", Toast.LENGTH_SHORT).show();
        }

        // 센서 매니저 초기화
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mapLayout = findViewById(R.id.relmap);
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // Map setup continues in onMapReady once the map is available.
        mapFragment.getMapAsync(this);

        // Mobile Ads setup
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder().build()
        );

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        // mapType is applied here and again in showLocationMarker.
        this.googleMap.setMapType(mapType);
        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // 권한 확인
        if (ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MapActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both fine and coarse permission are required here. Otherwise no location layer or
            // updates start, and the map keeps only its initial marker.
            this.googleMap.setMyLocationEnabled(true);
            // Fixes then arrive at least 400 ms apart and only after 1000 m of movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 400, 1000, this);
        }

        // The loading snackbar is built here but shown only after the camera has been placed
        // below.
        Snackbar snackbar = Snackbar.make(mapLayout, getString(R.string.map_loading), Snackbar.LENGTH_LONG);
        snackbar.setAction("OK", null);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#de6300"));
        snackbar.setActionTextColor(Color.parseColor("#00FF00"));

        // 마지막으로 알려진 위치로 초기 카메라 이동
        Criteria criteria = new Criteria();
        // Only enabled providers are considered. With no provider or no cached fix, the camera
        // falls back to the fixed default point.
        String provider = locationManager.getBestProvider(criteria, true);
        Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            LatLng latLng = new LatLng(latitude, longitude);
            // Zoom 20 is a very close view.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20f));

            this.googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(getString(R.string.map_here)));
        } else {
            // 현재 위치 정보를 얻을 수 없는 경우에는 서울로 초기 카메라 업데이트
            LatLng defaultLocation = new LatLng(37.56, 126.97);
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 20f));
            this.googleMap.addMarker(new MarkerOptions().position(defaultLocation).title("Marker in Seoul"));
        }

        snackbar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], final int[] grantResults) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // values[0] of Sensor.TYPE_ORIENTATION is the azimuth in degrees used by onSensorChanged.
        // Registering here and in onResume pairs with unregistering in onStop and onPause.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 센서 리스너 해제
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates still requested when no fix came are removed with the screen.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    // 방향 센서 값이 바뀔 때마다 호출됨.
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 각도를 가져옴
        float degree = Math.round(event.values[0]);

        // TextView에 각도 설정
        headerText.setText(" " + Float.toString(degree) + "°" + DirectionHelper.getCardinalName(degree));

        // compass 이미지 회전
        RotateAnimation ra = new RotateAnimation(
                lastAzimuth,
                -degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // animation 설정
        ra.setDuration(210);
        // 애니메이션을 결과 상태(와 결과 각도)를 유지
        ra.setFillAfter(true);
        // compass 이미지에 회전 설정
        compassImage.startAnimation(ra);

        // Storing the end angle makes the next animation start where this one stopped. For
        // headings of 30 and then 45, the image turns from -30 to -45, opposite to the heading, so
        // its north mark keeps facing north.
        lastAzimuth = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    void showLocationMarker(LatLng latLng, String cityName) {
        // Clearing removes every earlier marker, including the initial one from onMapReady, before
        // the new marker is added.
        this.googleMap.clear();
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title(cityName);
        this.googleMap.addMarker(options);
        this.googleMap.setMapType(mapType);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onLocationChanged(Location location) {

        // The coordinate views are looked up again on each fix.
        latitudeText = this.findViewById(R.id.showlati);
        longitudeText = this.findViewById(R.id.showlongi);
        this.currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        showLocationMarker(this.currentLatLng, "You Are here");

        latitudeText.setText("Latitude:" + location.getLatitude());
        longitudeText.setText("Longitude:" + location.getLongitude());
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(this.currentLatLng);
        this.googleMap.animateCamera(cameraUpdate);
        // Updates stop after the first fix, so the marker and coordinates show that one position
        // only.
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Turning a provider off opens the system location settings.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
        Toast.makeText(getBaseContext(), "Gps is turned off!! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Turning a provider back on only shows a toast. Updates stopped after a fix are not
        // requested again here.
        Toast.makeText(getBaseContext(), "Gps is turned on!! ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

/*
 * Mutable holder of three doubles that the converter reads and writes directly; the same fields
 * carry degrees, radians, grid metres or Cartesian X/Y/Z depending on the step.
 */
package com.lanvotor.compass.weather;

public class Coordinate {
    double longitude;
    double latitude;
    double height;

    public Coordinate(){}

    public Coordinate(double lon, double lat) {
        this.longitude = lon;
        this.latitude = lat;
        this.height = 0.0;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }
}

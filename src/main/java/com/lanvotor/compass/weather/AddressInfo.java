/*
 * Plain holder with public string fields only; each stays null until assigned, and grid and
 * station values are kept as text.
 */
package com.lanvotor.compass.weather;

/**
 * One address row as the weather screen uses it: the three address parts, the observation
 * stations for temperature/rain and for the sky description, the forecast grid and the forecast
 * zone.
 */
public class AddressInfo {
    public String sido;
    public String gugun;
    public String dong;
    public String stationId;
    public String skyStationId;
    public String gridX;
    public String gridY;
    public String zoneCode;
}

package com.lanvotor.compass.station;

/**
 * name : 관측소명
 * code : 관측소 DT코드
 */
public class StationInfo {
    public String name;
    public String code;

    /**
     * Both values are stored exactly as given, with no null or format check.
     */
    public StationInfo(String n, String c) {
        name = n;
        code = c;
    }
}

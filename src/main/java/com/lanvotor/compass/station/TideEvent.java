/*
 * Plain holder for one tide entry: all public fields are set once by the constructor and kept as
 * display-ready strings, with showLine the only non-text value.
 */
package com.lanvotor.compass.station;

/**
 * day : 막대에 표시할 날짜 (M/d)
 * hlCode : 고조/저조
 * level : 조위 (cm)
 * date : yyyy-MM-dd, time : HH:mm
 * showLine : 그날의 마지막 조석
 */
public class TideEvent {
    public String day;
    public String hlCode;
    public String level;
    public String date;
    public String time;
    public boolean showLine;

    public TideEvent(String day, String hlCode, String level, String date, String time, boolean showLine) {
        this.day = day;
        this.hlCode = hlCode;
        this.level = level;
        this.date = date;
        this.time = time;
        this.showLine = showLine;
    }
}

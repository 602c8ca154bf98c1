/*
 * Formats stored sunrise and sunset timestamps as 24-hour HH:mm text in the default time zone.
 */
package com.lanvotor.compass.sensor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SunTime
{
    /**
     * One formatter is shared by all instances, and the English locale keeps the digits in Western
     * form.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private long sunsetMillis;
    private long sunriseMillis;

    /**
     * The constructor takes sunset before sunrise.
     */
    public SunTime( final long sunsetMillis, final long sunriseMillis )
    {
        this.sunsetMillis = sunsetMillis;
        this.sunriseMillis = sunriseMillis;
    }

    public String getSunriseText()
    {
        Date d = new Date( sunriseMillis );
        return timeFormat.format( d );
    }

    public String getSunsetText()
    {
        Date d = new Date( sunsetMillis );
        return timeFormat.format( d );
    }

    @Override
    public String toString()
    {
        return "SunTime{" +
                "sunset=" + getSunsetText() +
                ", sunrise=" + getSunriseText() +
                '}';
    }
}

package com.lanvotor.compass.station;

import java.util.Comparator;

/**
 * Orders stations by name using String.compareTo, that is, by UTF-16 code unit values.
 */
class StationNameComparator implements Comparator<StationInfo> {

    @Override
    public int compare(StationInfo left, StationInfo right) {
        return left.name.compareTo(right.name);
    }
}

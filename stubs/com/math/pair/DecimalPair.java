/*
 * Stand-in for an outside library that no registry serves: a latitude and longitude pair, as
 * TrafficMonitorService hands it to SunTimeCalculator.
 */
package com.math.pair;

public class DecimalPair {
    public final double latitude;
    public final double longitude;

    public DecimalPair(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

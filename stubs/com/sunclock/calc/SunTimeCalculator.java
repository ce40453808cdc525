/*
 * Stand-in for an outside library that no registry serves: official sunrise and sunset as
 * "HH:mm", handed on to com.luckycatlabs:SunriseSunsetCalculator.
 */
package com.sunclock.calc;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.math.pair.DecimalPair;

import java.util.Calendar;

public class SunTimeCalculator {
    private final SunriseSunsetCalculator calculator;

    /** timeZone is an id such as "GMT+0100". */
    public SunTimeCalculator(DecimalPair coord, String timeZone) {
        calculator = new SunriseSunsetCalculator(new Location(coord.latitude, coord.longitude), timeZone);
    }

    public String sunrise(Calendar date) {
        return calculator.getOfficialSunriseForDate(date);
    }

    public String sunset(Calendar date) {
        return calculator.getOfficialSunsetForDate(date);
    }
}

/*
 * Holds one public mutable static timestamp, zero until some code assigns it.
 */
package com.fenrerex.tvhome.timing;

public class Clock {

    public static long timestamp;

}

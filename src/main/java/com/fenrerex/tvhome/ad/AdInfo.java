/*
 * Plain holder pairing a URL with a count.
 */
package com.fenrerex.tvhome.ad;

public class AdInfo {
    public int count;
    public String url;
}

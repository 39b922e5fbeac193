/*
 * Reports a count that is zero every time it is asked.
 */
package com.fenrerex.tvhome.observe;

public class ZeroProvider {
    public int getCount() {
        return 0;
    }
}

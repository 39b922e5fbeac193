/*
 * Declares an empty interface that has no methods or constants.
 */
package com.fenrerex.tvhome.marker;

public interface Marker {
}

/*
 * Holds one process-wide switch for HTTP caching, which is off unless other code sets it.
 */
package com.fenrerex.tvhome.common;

public class GlobalFlags {

    public static boolean httpCacheEnabled = false;
}

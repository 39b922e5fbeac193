/*
 * Fixed integer ids for an authenticator resource and a preferences resource, referenced by name.
 */
package com.fenrerex.tvhome;

//CHECKSTYLE IGNORE ALLLINES
public final class AppResources {
    public static final int micloud_authenticator = 2132082690;
    public static final int preferences = 2132082692;
}

/*
 * A shared static map from package name to flag, empty at start, which any caller may change.
 */
package com.fenrerex.tvhome.apk;

import java.util.HashMap;

/**
 * Packages kept out of the app icon lookups (the apps row still shows them), keyed by package
 * name. None by default.
 */
public class HiddenApps {
    public static final HashMap<String, Boolean> hiddenPackages = new HashMap<>();
}

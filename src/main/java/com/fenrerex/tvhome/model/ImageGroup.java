/*
 * The two accessors are shortcuts for get with a fixed key; other roles, such as poster, are read
 * with get directly, as BlockPresenterSelector does.
 */
package com.fenrerex.tvhome.model;

import java.util.HashMap;

/**
 * The images of an item, keyed by role ("poster", "background", "top_banner", ...). Gson reads
 * the JSON object straight into this map. A role that is absent gives null.
 */
public class ImageGroup extends HashMap<String, Image> {

    public Image background() {
        return get("background");
    }

    public Image top_banner() {
        return get("top_banner");
    }
}

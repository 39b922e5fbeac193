/*
 * The no-argument constructor lets a JSON reader build an empty Image; the other one sets url
 * directly.
 */
package com.fenrerex.tvhome.model;

import java.io.Serializable;

/**
 * One image of an item, such as its poster or background. url stays null until it is set.
 */
public class Image implements Serializable {
    public String url;

    public Image() {
    }

    public Image(String url) {
        this.url = url;
    }
}

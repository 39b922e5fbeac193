/*
 * Pairs the generic DisplayItem fields with a Media payload, which is null until set.
 */
package com.fenrerex.tvhome.model.media;

import com.fenrerex.tvhome.model.DisplayItem;

/**
 * A display item that stands for one media (film, series, ...).
 */
public class MediaItem extends DisplayItem {
    public Media media;
}

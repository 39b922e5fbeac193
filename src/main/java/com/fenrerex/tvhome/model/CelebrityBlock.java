package com.fenrerex.tvhome.model;

/**
 * A block about one celebrity; its row shows the block itself before its items.
 */
public class CelebrityBlock extends Block<DisplayItem> {
}

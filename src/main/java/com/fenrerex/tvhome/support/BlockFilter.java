package com.fenrerex.tvhome.support;

/**
 * Filters are looked up by the ui_type name of each block or item.
 */
public interface BlockFilter<T> {

    /**
     * Decides whether a block or item stays in its owner block.
     *
     * @param item The input block or item to be checked.
     * @return true if the block or item is kept.
     */
    boolean accept(T item);
}

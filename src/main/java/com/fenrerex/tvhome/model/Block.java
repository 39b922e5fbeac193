/*
 * Because a Block is itself a DisplayItem, blocks nest to any depth, and T fixes the leaf item
 * type through the whole tree since blocks holds Block<T>.
 */
package com.fenrerex.tvhome.model;

import java.util.List;

/**
 * A display item that holds child blocks, items of type T, or both. Both lists stay null until
 * they are set or read from JSON.
 */
public class Block<T> extends DisplayItem {
    public String ver;
    public List<Block<T>> blocks;
    public List<T> items;
}

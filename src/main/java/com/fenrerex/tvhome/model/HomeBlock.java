/*
 * Adds a status code to Block, so a response parses as the root of the block tree.
 */
package com.fenrerex.tvhome.model;

/**
 * A whole page of blocks as the server returns it. status 0 means success.
 */
public class HomeBlock<T> extends Block<T> {
    public int status;
}

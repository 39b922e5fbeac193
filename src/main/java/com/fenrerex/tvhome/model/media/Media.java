/*
 * Holds one title's ids, episode counts and poster styles, plus openin, a Block whose items are
 * Source entries. The nested Proxy is a plain holder and, unlike Media, is not Serializable.
 */
package com.fenrerex.tvhome.model.media;

import com.fenrerex.tvhome.model.Block;

import java.io.Serializable;

/**
 * One media and, in openin, the sources it can be opened in (first block's items).
 */
public class Media implements Serializable {
    public String mediaid;
    public String medianame;
    public int poster_style;
    public int history_poster_style;
    /**
     * Episodes available now, and in total.
     */
    public int setnow;
    public int setcount;
    public Block<Source> openin;

    /**
     * The media currently playing, as the media session reports it.
     */
    public static class Proxy {
        public String id;
        public String name;
        public String ci;
    }
}

/*
 * Gson fills these fields from the "title" and "tiles" keys named in the SerializedName
 * annotations.
 */
package com.fenrerex.netflix_det.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One titled group of tiles in a discovery row.
 */
public class TileGroup {
    @SerializedName("title")
    public String title;
    @SerializedName("tiles")
    public List<Tile> tiles;
}

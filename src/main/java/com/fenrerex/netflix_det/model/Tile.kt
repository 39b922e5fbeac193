/*
 * Holds one catalogue tile's metadata, built by Gson from JSON through the @SerializedName keys.
 * Gson also fills the nested images object, because its setter is private and neither the
 * constructor nor copy sets it. Callers read the fields through the Java-style accessor functions.
 * equals, hashCode and toString treat the three arrays by content, and they cover every stored
 * field.
 */
package com.fenrerex.netflix_det.model

import com.google.gson.annotations.SerializedName
import java.util.Arrays

/**
 * releaseYear is read from the JSON key "latestReleaseYear", so renaming the property is safe but
 * changing its annotation is not.
 */
class Tile(
    @SerializedName("groupIndex")
    val groupIndex: Int = 0,
    @SerializedName("tileIndex")
    val tileIndex: Int = 0,
    @SerializedName("deepLink")
    var deepLink: String? = null,
    // Accepted for the constructor's shape but not kept; images is only filled in on deserialization.
    map: Map<String, Image>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("shortDescription")
    val shortDescription: String? = null,
    @SerializedName("genres")
    val genres: Array<String>? = null,
    @SerializedName("directors")
    val directors: Array<String>? = null,
    @SerializedName("actors")
    val actors: Array<String>? = null,
    @SerializedName("maturityRating")
    val maturityRating: String? = null,
    @SerializedName("ratingBoard")
    val ratingBoard: String? = null,
    @SerializedName("latestReleaseYear")
    val releaseYear: Int = 0,
    @SerializedName("numSeasons")
    val numSeasons: Int = 0,
    @SerializedName("numEpisodes")
    val numEpisodes: Int = 0
) {

    /**
     * Mirrors a JSON "images" object whose "tile" key holds one Image. The private setter leaves
     * only reflection, such as Gson, able to assign it.
     */
    @SerializedName("images")
    var images: ImageTile? = null
        private set

    /**
     * Builds the result through the primary constructor, so the copy's images is null even when
     * this tile has images. The map argument is dropped there as well.
     */
    fun copy(
        groupIndex: Int,
        tileIndex: Int,
        deepLink: String?,
        map: Map<String, Image>?,
        title: String?,
        description: String?,
        shortDescription: String?,
        genres: Array<String>?,
        directors: Array<String>?,
        actors: Array<String>?,
        maturityRating: String?,
        ratingBoard: String?,
        releaseYear: Int,
        numSeasons: Int,
        numEpisodes: Int
    ): Tile = Tile(
        groupIndex, tileIndex, deepLink, map, title, description, shortDescription,
        genres, directors, actors, maturityRating, ratingBoard, releaseYear, numSeasons, numEpisodes
    )

    /**
     * These accessors return the stored array itself, not a copy, so changing its elements also
     * changes this tile.
     */
    fun actors(): Array<String>? = actors

    fun deepLink(): String? = deepLink

    fun description(): String? = description

    fun directors(): Array<String>? = directors

    fun genres(): Array<String>? = genres

    fun groupIndex(): Int = groupIndex

    fun images(): ImageTile? = images

    fun maturityRating(): String? = maturityRating

    fun numEpisodes(): Int = numEpisodes

    fun numSeasons(): Int = numSeasons

    fun ratingBoard(): String? = ratingBoard

    fun releaseYear(): Int = releaseYear

    fun shortDescription(): String? = shortDescription

    fun tileIndex(): Int = tileIndex

    fun title(): String? = title

    /**
     * The javaClass check makes an instance of another class unequal even with matching fields.
     * ImageTile does not override equals, so images match only when both are null or both refer to
     * the same object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Tile
        if (groupIndex != other.groupIndex) return false
        if (tileIndex != other.tileIndex) return false
        if (deepLink != other.deepLink) return false
        if (images != other.images) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (shortDescription != other.shortDescription) return false
        if (!Arrays.equals(genres, other.genres)) return false
        if (!Arrays.equals(directors, other.directors)) return false
        if (!Arrays.equals(actors, other.actors)) return false
        if (maturityRating != other.maturityRating) return false
        if (ratingBoard != other.ratingBoard) return false
        if (releaseYear != other.releaseYear) return false
        if (numSeasons != other.numSeasons) return false
        return numEpisodes == other.numEpisodes
    }

    /**
     * Folds each field with multiplier 31 in the same order equals checks them, and a null adds 0.
     * For example, groupIndex 1 and tileIndex 2 give 31*1+2 = 33 before deepLink is added. Int
     * overflow wraps silently, which keeps the result consistent.
     */
    override fun hashCode(): Int {
        var result = groupIndex
        result = 31 * result + tileIndex
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        result = 31 * result + (if (genres != null) Arrays.hashCode(genres) else 0)
        result = 31 * result + (if (directors != null) Arrays.hashCode(directors) else 0)
        result = 31 * result + (if (actors != null) Arrays.hashCode(actors) else 0)
        result = 31 * result + (maturityRating?.hashCode() ?: 0)
        result = 31 * result + (ratingBoard?.hashCode() ?: 0)
        result = 31 * result + releaseYear
        result = 31 * result + numSeasons
        result = 31 * result + numEpisodes
        return result
    }

    /**
     * Arrays.toString prints element contents, or "null" for an absent array, rather than the
     * array's identity.
     */
    override fun toString(): String =
        "Tile(groupIndex=$groupIndex, tileIndex=$tileIndex, deepLink=$deepLink, images=$images, " +
            "title=$title, description=$description, shortDescription=$shortDescription, " +
            "genres=${Arrays.toString(genres)}, directors=${Arrays.toString(directors)}, " +
            "actors=${Arrays.toString(actors)}, maturityRating=$maturityRating, ratingBoard=$ratingBoard, " +
            "releaseYear=$releaseYear, numSeasons=$numSeasons, numEpisodes=$numEpisodes)"

    class ImageTile{
        @JvmField
        var tile : Image? = null
    }

    /**
     * As a data class, Image compares and hashes by url, width and height, unlike ImageTile.
     */
    data class Image(
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("width")
        val width: Int = 0,
        @SerializedName("height")
        val height: Int = 0
    ) {
        /**
         * These return the same values as the properties, as plain functions for call sites that
         * use method syntax.
         */
        fun url(): String? = url

        fun width(): Int = width

        fun height(): Int = height
    }
}

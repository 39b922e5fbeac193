/*
 * Column names, a full projection and content URIs for the favorites table under videoAuthority.
 * The class also has public instance fields that carry one favorite's values.
 */
package com.fenrerex.tvhome.datastore.contract;

import android.net.Uri;

public class FavoritesContract extends AuthorityContract{
    public static final String FavoriteS_ContentId = "content_id";
    public static final String FavoriteS_Content = "content";
    public static final String FavoriteS_Source = "source";
    public static final String FavoriteS_Type = "type";
    public static final String FavoriteS_PosterUrl = "poster_url";
    public static final String FavoriteS_Stared = "stared";
    public static final String FavoriteS_Modified = "modified";
    public static final String FavoriteS_Data1 = "data1";
    public static final String FavoriteS_Data2 = "data2";
    public static final String FavoriteS_Data3 = "data3";
    public static final String FavoriteS_Data4 = "data4";

    /**
     * Lists all eleven columns in declaration order; a cursor built from it has content_id at
     * index 0 and data4 at index 10.
     */
    public static final String[] All_Favorite_COLUMNS = {
            FavoriteS_ContentId, FavoriteS_Content, FavoriteS_Source, FavoriteS_Type, FavoriteS_PosterUrl,
            FavoriteS_Stared, FavoriteS_Modified, FavoriteS_Data1, FavoriteS_Data2,
            FavoriteS_Data3, FavoriteS_Data4
    };

    public static final Uri favoritesUri = Uri.parse("content://" + videoAuthority + "/favorites/");
    public static final Uri favoritesSingleUri = Uri.parse("content://" + videoAuthority + "/favorites/#");

    /**
     * Instance fields mirror only content_id, content, source, type and poster_url; stared,
     * modified and data1 to data4 have no field here.
     */
    public String contentId;
    public String content;
    public String source;
    public int type;
    public String posterUrl;
}

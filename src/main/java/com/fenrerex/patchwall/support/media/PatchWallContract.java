package com.fenrerex.patchwall.support.media;

import android.provider.BaseColumns;

/**
 * Defines the contract between the patchwall provider and its client.
 *
 */
public class PatchWallContract {

    /** The authority for the patchwall provider */
    public static final String AUTHORITY = "com.fenrerex.patchwall.media";

    /**
     * Permission to allow a content application to manage media content.
     */
    public static final String MANAGE_MEDIA_PERMISSION = "com.fenrerex.patchwall.permission.MANAGE_MEDIA";


    /**
     * PatchWall media data initialization request.
     */
    public static final String ACTION_INITIALIZE_MEDIA_DATA =
            "com.fenrerex.patchwall.media.action.INITIALIZE_MEDIA_DATA";

    /** Path for the collection table */
    public static final String PATH_COLLECTION = "collection";
    /**
     * In UriMatcher patterns "#" matches one numeric segment, so this addresses a single
     * collection row by id, for example "collection/42". The bare path addresses the whole table.
     */
    public static final String PATH_COLLECTION_ID = "collection/#";
    /** Path for the subscription table */
    public static final String PATH_SUBSCRIPTION = "subscription";
    /**
     * Single subscription row by numeric id, for example "subscription/7"; the plain path covers
     * the table.
     */
    public static final String PATH_SUBSCRIPTION_ID = "subscription/#";
    /** Path for the TransactionalVideo table */
    public static final String PATH_TRANSACTIONAL_VIDEO = "transactional_video";
    /**
     * Single transactional video row by numeric id, matched the same way as the other "/#" paths.
     */
    public static final String PATH_TRANSACTIONAL_VIDEO_ID = "transactional_video/#";
    /** Path for the HistoryVideo table */
    public static final String PATH_HISTORY_VIDEO = "history_video";
    /**
     * Single history video row by numeric id.
     */
    public static final String PATH_HISTORY_VIDEO_ID = "history_video/#";
    /** Path for the LocalVideoHistory table */
    public static final String PATH_LOCAL_HISTORY_VIDEO = "local_history_video";
    /**
     * Single local history row by numeric id. This table keys media by path and poster rather than
     * media_id.
     */
    public static final String PATH_LOCAL_HISTORY_VIDEO_ID = "local_history_video/#";
    /** Path for the SearchHistoryVideo table */
    public static final String PATH_SEARCH_HISTORY_VIDEO = "search_history_video";
    /**
     * Single search history row by numeric id.
     */
    public static final String PATH_SEARCH_HISTORY_VIDEO_ID = "search_history_video/#";

    /**
     * Inherits _ID and _COUNT from BaseColumns, so every table below has an _ID key along with
     * package_name and account. The "/#" paths select rows by that id. Column strings such as
     * media_id, title, uri and modified_time are spelled the same in every table, so a selection
     * built with one table's name reads the same column in another.
     */
    public interface BasePatchWallColumns extends BaseColumns {

        /**
         * The column for media package
         */
        String COLUMN_PACKAGE_NAME = "package_name";

        /**
         * The column for media account
         */
        String COLUMN_ACCOUNT = "account";
    }


    /**
     * Columns for favorite (collection) videos.
     */
    public interface CollectionColumns extends BasePatchWallColumns {

        /**
         * media id
         */
        String COLUMN_MEDIA_ID = "media_id";
        /**
         * The column for media type
         */
        String COLUMN_TYPE = "type";
        /**
         * The column for media title
         */
        String COLUMN_TITLE = "title";
        /**
         * The column for media age
         */
        String COLUMN_AGE = "age";
        /**
         * the column for media source
         */
        String COLUMN_SOURCE = "source";
        /**
         * the column for media vertical poster
         */
        String COLUMN_POSTER_VER = "poster_ver";
        /**
         * the column for media horizontal poster
         */
        String COLUMN_POSTER_HOR = "poster_hor";
        /**
         * the column for media star
         */
        String COLUMN_STAR = "star";
        /**
         * the column for media extra
         */
        String COLUMN_EXTRA = "extra";
        /**
         * the column for media URI
         */
        String COLUMN_URI = "uri";
        /**
         * the column for media modified timestamp
         */
        String COLUMN_MODIFIED_TIME = "modified_time";
    }

    /**
     * Columns for subscription videos.
     */
    public interface SubscriptionColumns extends BasePatchWallColumns {
        /**
         * the column for media ID
         */
        String COLUMN_MEDIA_ID = "media_id";
        /**
         * the column for media modified timestamp
         */
        String COLUMN_MODIFIED_TIME = "modified_time";
        /**
         * the column for media title
         */
        String COLUMN_TITLE = "title";
        /**
         * the column for media type
         */
        String COLUMN_TYPE = "type";
        /**
         * the column for media source
         */
        String COLUMN_SOURCE = "source";
        /**
         * the column for horizontal format of media poster
         */
        String COLUMN_POSTER_HOR = "poster_hor";
        /**
         * the column for vertical format of media poster
         */
        String COLUMN_POSTER_VER = "poster_ver";
        /**
         * the column for media extra
         */
        String COLUMN_EXTRA = "extra";
        /**
         * the column for media URI
         */
        String COLUMN_URI = "uri";
        /**
         * the column for media description
         */
        String COLUMN_DESCRIPTION = "description";
        /**
         * the column for media begin time
         */
        String COLUMN_BEGIN_TIME = "begin_time";
        /**
         * the column for media due time
         */
        String COLUMN_DUE_TIME = "due_time";
    }

    /**
     * Columns for TransactionalVideo records.
     */
    public interface TransactionalVideoColumns extends BasePatchWallColumns {

        /**
         * media id
         */
        String COLUMN_MEDIA_ID = "media_id";
        /**
         * The column for media type
         */
        String COLUMN_TYPE = "type";
        /**
         * The column for media title
         */
        String COLUMN_TITLE = "title";
        /**
         * The column for media age
         */
        String COLUMN_AGE = "age";
        /**
         * The column for media price
         */
        String COLUMN_PRICE = "price";
        /**
         * the column for media vertical poster
         */
        String COLUMN_POSTER_VER = "poster_ver";
        /**
         * the column for media horizontal poster
         */
        String COLUMN_POSTER_HOR = "poster_hor";
        /**
         * the column for media description
         */
        String COLUMN_DESCRIPTION = "description";
        /**
         * the column for media extra
         */
        String COLUMN_EXTRA = "extra";
        /**
         * the column for media URI
         */
        String COLUMN_URI = "uri";
        /**
         * the column for media modified timestamp
         */
        String COLUMN_MODIFIED_TIME = "modified_time";
        /**
         * the column for paid media begin time
         */
        String COLUMN_BEGIN_TIME = "begin_time";
        /**
         * the column for paid media due time
         */
        String COLUMN_DUE_TIME = "due_time";
        /**
         * the column for paid media pay time
         */
        String COLUMN_PAY_TIME = "pay_time";
    }

    /**
     * Columns for history videos.
     */
    public interface HistoryVideoColumns extends BasePatchWallColumns {

        /**
         * media id
         */
        String COLUMN_MEDIA_ID = "media_id";
        /**
         * the column for media source
         */
        String COLUMN_SOURCE = "source";
        /**
         * The column for media title
         */
        String COLUMN_TITLE = "title";
        /**
         * The column for episode id
         */
        String COLUMN_EPISODE_ID = "episode_id";
        /**
         * The column for episode media id
         */
        String COLUMN_EPISODE_MEDIA_ID = "episode_media_id";
        /**
         * The column for season id
         */
        String COLUMN_SEASON_ID = "season_id";
        /**
         * The column for watch position
         */
        String COLUMN_POSITION = "position";
        /**
         * The column for media total duration
         */
        String COLUMN_DURATION = "duration";
        /**
         * The column for media watch percentage
         */
        String COLUMN_PERCENT = "percent";
        /**
         * The column for media age
         */
        String COLUMN_AGE = "age";
        /**
         * the column for media horizontal poster
         */
        String COLUMN_POSTER_HOR = "poster_hor";
        /**
         * the column for media vertical poster
         */
        String COLUMN_POSTER_VER = "poster_ver";
        /**
         * the column for media URI
         */
        String COLUMN_URI = "uri";
        /**
         * the column for media extra
         */
        String COLUMN_EXTRA = "extra";
        /**
         * the column for media modified timestamp
         */
        String COLUMN_MODIFIED_TIME = "modified_time";
    }

    /**
     * Columns for local history videos.
     */
    public interface LocalHistoryVideoColumns extends BasePatchWallColumns {
        /**
         * media TITLE
         */
        String COLUMN_TITLE = "title";
        /**
         * the media POSTER
         */
        String COLUMN_POSTER = "poster";
        /**
         * The column for watch position
         */
        String COLUMN_POSITION = "position";
        /**
         * The column for media total duration
         */
        String COLUMN_DURATION = "duration";
        /**
         * the column for media path
         */
        String COLUMN_PATH = "path";
        /**
         * the column for media modified timestamp
         */
        String COLUMN_MODIFIED_TIME = "modified_time";
    }

    /**
     * Columns for search history videos.
     */
    public interface SearchHistoryVideoColumns extends BasePatchWallColumns {

        /**
         * media ID
         */
        String COLUMN_MEDIA_ID = "media_id";
        /**
         * media TITLE
         */
        String COLUMN_TITLE = "title";
        /**
         * the column for media modified timestamp
         */
        String COLUMN_MODIFIED_TIME = "modified_time";
    }
}

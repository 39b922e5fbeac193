/*
 * Builds home-screen blocks of linear-TV channels, on-air episodes, search results and deep links
 * from the content provider under PROVIDER_URI, and pushes the results to the UI through
 * DataObservable instances. Each public load or search method first shapes a block synchronously
 * with a build method: it sets ui_type, an empty item list and clientData holding an observable
 * and GONE visibility. Then, if isSensyEnabled reports the provider active, it starts an
 * AsyncTask. The task's doInBackground runs a query method that clears and refills the block, and
 * its onPostExecute notifies the observable picked by the block's style. Observables are shared
 * per style through two maps, so every block with the same style is notified together. Episode
 * tiles carry a local switch broadcast that switchReceiver handles, and registerReceiver must have
 * installed that receiver before such tiles are clicked.
 */
package com.fenrerex.tvhome.indian.linearTV.sensy;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrerex.tvhome.observe.DataObservable;
import com.fenrerex.tvhome.observe.ZeroProvider;
import com.fenrerex.tvhome.indian.DisplayItemKeys;
import com.fenrerex.tvhome.indian.StringResourceIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.Image;
import com.fenrerex.tvhome.model.ImageGroup;
import com.fenrerex.tvhome.model.utils.WLReflect;
import com.fenrerex.tvhome.presenter.PresenterUtils;
import com.fenrerex.tvhome.utils.ContextProxy;
import com.fenrerex.tvhome.utils.PrettyTime;
import com.fenrerex.tvhome.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads Sensy linear TV channels, episodes and deep links from the Sensy content provider
 * into home blocks.
 */
public class SensyBlockManager {
    /**
     * Tag used by every Log call in this class except the YouTube link log in buildYoutubeIntent.
     */
    private static final String LOG_TAG = "sensy";
    /**
     * PROVIDER_URI is the base that every query appends a path to, such as a style name,
     * "search?prefix=", a deep-link path or a setting name. ON_AIR and CHANNEL are the markers
     * stored under di_data_sensy, and refreshSensyBlock reads them to choose which task reloads a
     * block.
     */
    private final static String
        PROVIDER_URI = "content://co.sensara.tv.mitv.provider/",
        SETTING_INPUTSOURCE = "setting_input_source",
        SETTING_TVPROVIDER = "setting_tv_provider",
        ON_AIR = "onair",
        CHANNEL = "channel";

    /**
     * Sentinel channel id; buildChannelIntent and switchReceiver turn it into the all-channels
     * action instead of a switch to one channel, and queryChannels uses it for the "more" tile.
     */
    public final static int ID_ALL_CHANNEL = -100;
    /**
     * Filled from ContextProxy by getInstance; every query, string lookup and notifyDataChanged
     * call uses it, so the instance must be obtained through getInstance rather than the holder
     * field.
     */
    private Context appContext;

    /**
     * Hold the counts returned by the latest ChannelsTask and OnAirTask runs; they are written on
     * the background thread.
     */
    private int channelCount, onAirCount;
    /**
     * Static latch: isSensyEnabled only ever sets it to true, so once the provider is seen it
     * stays enabled for the life of the process.
     */
    private static boolean sensyEnabled;

    /**
     * The holder class is initialized by the JVM on its first access, which creates the single
     * instance. Any call that finds appContext still null fills it before returning.
     */
    public static SensyBlockManager getInstance() {
        if (null == InstanceHolder.INSTANCE.appContext) {
            InstanceHolder.INSTANCE.appContext = ContextProxy.getAppContext();
        }
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private final static SensyBlockManager INSTANCE = new SensyBlockManager();
    }

    /**
     * Private so that InstanceHolder is the only place an instance is created.
     */
    private SensyBlockManager() {

    }

    /**
     * Observable for channel blocks whose ui_type has no style; the two fields below serve episode
     * blocks without a style (including searchEpisodes results) and prefix-search blocks.
     */
    DataObservable channelsData = new DataObservable();
    DataObservable linearEpisodesData = new DataObservable();
    DataObservable onAirData = new DataObservable();
    /**
     * Per-style observables, created lazily by buildEpisodeBlock and buildChannelBlock and read
     * back in the tasks' onPostExecute. A style must therefore pass through its build method
     * before a task for it finishes, or the lookup there returns null.
     */
    HashMap<String, DataObservable> episodesDataByStyle = new HashMap<>();
    HashMap<String, DataObservable> channelsDataByStyle = new HashMap<>();

    /**
     * Same as loadChannelBlock but discards the returned block. The caller's own reference is the
     * one that gets filled, which holds only when it passed a non-null block.
     */
    public void requestChannels(Block sensyBlock) {
        loadChannelBlock(sensyBlock);
    }

    public void requestOnAir(Block sensyBlock) {
        loadOnAirBlock(sensyBlock);
    }

    /**
     * Returns at once with the block shaped but still empty and GONE; ChannelsTask fills it later
     * and notifies. isSensyEnabled itself queries the provider on the calling thread.
     */
    public Block<DisplayItem> loadChannelBlock(Block<DisplayItem> sensyBlock) {
        sensyBlock = buildChannelBlock(sensyBlock);

        if (isSensyEnabled()) {
            new ChannelsTask().execute(sensyBlock);
        }

        return sensyBlock;
    }

    /**
     * Shapes the block as an episode grid tagged ON_AIR so refreshSensyBlock can reload it, then
     * starts OnAirTask only when the provider is enabled; otherwise the block stays empty and
     * GONE.
     */
    public Block<DisplayItem> loadOnAirBlock(Block<DisplayItem> sensyBlock) {
        sensyBlock = buildEpisodeBlock(sensyBlock, true);

        if (isSensyEnabled()) {
            Log.d(LOG_TAG, "sensy SensyOnAirTask ");
            new OnAirTask().execute(sensyBlock);
        } else {
            Log.d(LOG_TAG, "sensy enable is F");
        }

        return sensyBlock;
    }

    /**
     * Overwrites the layout keys on every call, even on an existing block, but keeps its title and
     * items. autoRefresh decides whether the ON_AIR marker is set: searchEpisodes passes false so
     * that its results are never reloaded as on-air content by refreshSensyBlock.
     */
    private Block<DisplayItem> buildEpisodeBlock(Block<DisplayItem> sensyBlock, boolean autoRefresh) {
        if (null == sensyBlock)
            sensyBlock = new Block<>();

        if (sensyBlock.ui_type == null) {
            sensyBlock.ui_type = new DisplayItem.UI();
        }
        sensyBlock.ui_type.put("name", "block_grid_linear_episode");
        sensyBlock.ui_type.put("unitary", true);
        sensyBlock.ui_type.put("columns", 4);
        // 16:9 tile aspect ratio.
        sensyBlock.ui_type.put("ratio", 1.7777777f);
        sensyBlock.ui_type.put("in_parent_pos", null);

        if (sensyBlock.items == null) {
            sensyBlock.items = new ArrayList<>();
        }

        if (null == sensyBlock.clientData) {
            sensyBlock.clientData = new DisplayItem.ClientData();
        }

        // Picks the observable. An empty style shares linearEpisodesData; otherwise one observable
        // is created per style on first use, so two blocks styled "movies" get the same instance
        // and one notify reaches both.
        String style = sensyBlock.ui_type.style();
        if (TextUtils.isEmpty(style)) {
            sensyBlock.clientData.setValue(DisplayItemKeys.di_data_observable, linearEpisodesData);
        } else {
            DataObservable dataObservable = episodesDataByStyle.get(style);
            if (null == dataObservable) {
                dataObservable = new DataObservable();
                episodesDataByStyle.put(style, dataObservable);
            }

            sensyBlock.clientData.setValue(DisplayItemKeys.di_data_observable, dataObservable);
        }
        // Starts hidden; the query methods later set VISIBLE when they produced items and
        // INVISIBLE when they did not.
        sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.GONE);
        if (autoRefresh) {
            sensyBlock.clientData.setValue(DisplayItemKeys.di_data_sensy, ON_AIR);
        }

        return sensyBlock;
    }

    /**
     * Runs the deep-link query synchronously on the caller's thread and appends one child block
     * per link group to block.blocks, which must already be a list.
     */
    public Block<DisplayItem> loadDeepLinks(Block block, int episodeId) {
        queryDeepLinks(block, episodeId);
        return block;
    }

    /**
     * Works in place and returns nothing, so searchPrefix must be given a non-null block for its
     * task to have something to fill. Unlike the other build methods it ignores the style and
     * always binds onAirData, and it resets the title to the on-air string every time.
     */
    private void buildOnAirBlock(Block<DisplayItem> sensyBlock) {
        if (null == sensyBlock)
            sensyBlock = new Block<>();

        if (sensyBlock.ui_type == null) {
            sensyBlock.ui_type = new DisplayItem.UI();
        }
        sensyBlock.ui_type.put("name", "block_grid_hr_linear_episode");
        sensyBlock.ui_type.put("unitary", true);
        sensyBlock.ui_type.put("columns", 4);
        sensyBlock.ui_type.put("ratio", 1.7777777f);
        sensyBlock.ui_type.put("in_parent_pos", null);

        sensyBlock.title = appContext.getString(StringResourceIds.on_air);

        if (sensyBlock.items == null) {
            sensyBlock.items = new ArrayList<>();
        }

        if (null == sensyBlock.clientData) {
            sensyBlock.clientData = new DisplayItem.ClientData();
        }
        sensyBlock.clientData.setValue(DisplayItemKeys.di_data_observable, onAirData);
        sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.GONE);
    }

    /**
     * The title is only set when a new block is created here; a passed-in block keeps its own
     * title. The block is a 6-column, 4:3 grid and is always tagged CHANNEL so refreshSensyBlock
     * reloads it.
     */
    private Block<DisplayItem> buildChannelBlock(Block<DisplayItem> sensyBlock) {
        if (null == sensyBlock) {
            sensyBlock = new Block<>();
            sensyBlock.title = appContext.getString(StringResourceIds.channels);
        }

        if (sensyBlock.ui_type == null) {
            sensyBlock.ui_type = new DisplayItem.UI();
        }
        sensyBlock.ui_type.put("name", "block_grid");
        sensyBlock.ui_type.put("unitary", true);
        sensyBlock.ui_type.put("columns", 6);
        sensyBlock.ui_type.put("ratio", 1.33333f);
        sensyBlock.ui_type.put("in_parent_pos", null);

        if (sensyBlock.items == null) {
            sensyBlock.items = new ArrayList<>();
        }

        if (null == sensyBlock.clientData) {
            sensyBlock.clientData = new DisplayItem.ClientData();
        }

        // Same style rule as buildEpisodeBlock but with a separate map, so a channel block and an
        // episode block sharing a style name still get different observables.
        String style = sensyBlock.ui_type.style();
        if (TextUtils.isEmpty(style)) {
            sensyBlock.clientData.setValue(DisplayItemKeys.di_data_observable, channelsData);
        } else {
            DataObservable dataObservable = channelsDataByStyle.get(style);
            if (null == dataObservable) {
                dataObservable = new DataObservable();
                channelsDataByStyle.put(style, dataObservable);
            }

            sensyBlock.clientData.setValue(DisplayItemKeys.di_data_observable, dataObservable);
        }
        sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.GONE);
        sensyBlock.clientData.setValue(DisplayItemKeys.di_data_sensy, CHANNEL);

        return sensyBlock;
    }

    /**
     * Builds one tile. A non-null intent is serialized into target.action, and target.type becomes
     * 1 when the component class name contains "Service" or when both component and package are
     * set. For example, a real channel from buildChannelIntent has both and gets 1; the
     * all-channels intent has no component and keeps the default; buildSwitchIntent sets neither,
     * and its callers then force type 3.
     */
    public DisplayItem createDisplayItem(Intent intent,
                                         int channelId, String channelName, String image, String icon) {
        DisplayItem item = new DisplayItem();

        item.title = channelName;

        if (intent != null) {
            item.target.action = intent.toUri(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.getComponent() != null && intent.getComponent().getClassName().contains("Service")) {
                item.target.type = 1;
            }
            if (intent.getComponent() != null && intent.getPackage() != null) {
                item.target.type = 1;
            }
        }

        if (item.images == null) {
            item.images = new ImageGroup();
        }
        // The poster is always stored, even when image is null; the icon only when it is
        // non-empty.
        item.images.put("poster", new Image(image));
        if (!TextUtils.isEmpty(icon)) {
            item.images.put("icon", new Image(icon));
        }

        // The id is the channel id as a decimal string; deep-link tiles pass 0, so all of them get
        // "0".
        item.id = "" + channelId;

        if (item.clientData == null)
            item.clientData = new DisplayItem.ClientData();

        item.clientData.setValue(DisplayItemKeys.di_image_scale_type, ImageView.ScaleType.CENTER_CROP);

        return item;
    }

    /**
     * Projection read by index in queryChannels: 0 is the id, 2 the image and 5 the title, while 1
     * is read and discarded. Reordering it changes what each index means there.
     */
    private final static String[] CHANNEL_COLUMNS = new String[]{
        "_id",
        "CHANNEL_NAME",
        "CHANNEL_IMAGE",
        "CHANNEL_LANGUAGE",
        "CHANNEL_GENRE",
        "TITLE"
    };

    /**
     * Queries the block's style path (default "channels") and rebuilds the items. When more rows
     * exist than columns, rows before the last slot become channel tiles and the last slot becomes
     * a "more" tile previewing hidden channels; otherwise up to columnCount rows become tiles.
     * Returns the number of rows visited, not tiles. With 6 columns and 20 rows: rows 0-4 are
     * tiles, row 5 is the more tile, rows 6-8 add preview images, row 9 is read, and the loop
     * stops at row 10 returning 10.
     */
    private int queryChannels(Context ctx, Block<DisplayItem> sensyBlock) {

        int count = 0;
        String styleName = sensyBlock.ui_type.style();
        if (TextUtils.isEmpty(styleName))
            styleName = "channels";

        String uri = PROVIDER_URI + styleName;
        String[] selectionArgs = new String[]{""};
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(Uri.parse(uri),
                    CHANNEL_COLUMNS, null,
                    selectionArgs,
                    null); // sort order

            int channelId;

            // Locking the block serializes this clear-and-refill against queryOnAirEpisodes or
            // another queryChannels run on the same block object, as refreshSensyBlock and a load
            // may both start tasks on it.
            synchronized (sensyBlock) {
                count = 0;
                sensyBlock.items.clear();
                // Total row count decides whether a "more" tile is needed at all.
                int channelTotal = cursor.getCount();

                String image = null, title = null;
                // Column count set by buildChannelBlock (6) bounds the visible tiles.
                int columnCount = sensyBlock.ui_type.columns();

                // the last visible tile becomes a "more" tile showing the following channels' images
                DisplayItem moreItem = new DisplayItem();
                if (cursor.moveToFirst()) {
                    do {
                        channelId = cursor.getInt(0);
                        cursor.getString(1);
                        image = cursor.getString(2);
                        title = cursor.getString(5);
                        title = TextUtils.isEmpty(title) ? " " : title;
                        // Taken once, at the last visible slot, and only when rows outnumber
                        // columns.
                        if (columnCount < channelTotal && (count == columnCount - 1)) {
                            Intent intent = buildChannelIntent(ID_ALL_CHANNEL);
                            if (null != intent) {
                                moreItem.target.action = intent.toUri(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

                                String packageName = "co.sensara.tv.mitv";
                                // getPackageInfo throws when the provider app is not installed;
                                // the outer catch then ends the whole loop, keeping only the tiles
                                // added so far. The version check compares the version code
                                // against 14.
                                if (ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode > 14) {
                                    moreItem.target.type = 1;
                                }
                            }
                            // The more tile's id is the style name, for example "channels".
                            moreItem.id = "" + styleName;
                            if (null == moreItem.clientData)
                                moreItem.clientData = new DisplayItem.ClientData();
                            moreItem.clientData.setValue(DisplayItemKeys.di_image_scale_type, ImageView.ScaleType.CENTER_CROP);
                            // Gives the more tile its own item ui type; the block follows per-item
                            // ui types because di_use_item_ui_type is set further down.
                            moreItem.clientData.setValue(DisplayItemKeys.di_ui_type_id, 19);

                            if (null == moreItem.images) {
                                moreItem.images = new ImageGroup();
                            }
                            // The four corner images come from the posters of the first four tiles
                            // already in the list, so at least four regular tiles must precede the
                            // more tile.
                            moreItem.images.put("left_top_corner",
                                new Image(sensyBlock.items.get(0).images.poster().url));
                            moreItem.images.put("right_top_corner",
                                new Image(sensyBlock.items.get(1).images.poster().url));
                            moreItem.images.put("left_bottom_corner",
                                new Image(sensyBlock.items.get(2).images.poster().url));
                            moreItem.images.put("right_bottom_corner",
                                new Image(sensyBlock.items.get(3).images.poster().url));
                            // Added after the regular tiles, so it always occupies the last
                            // visible position.
                            sensyBlock.items.add(moreItem);
    
                            if (null == sensyBlock.clientData) {
                                sensyBlock.clientData = new DisplayItem.ClientData();
                            }
                            moreItem.title = ctx.getString(StringResourceIds.more);
                            sensyBlock.clientData.setValue(DisplayItemKeys.di_use_item_ui_type, 1);
                        } else if (count < columnCount) {
                            // Regular channel tile whose item ui type id is derived from the
                            // block's layout name.
                            DisplayItem item = createDisplayItem(buildChannelIntent(channelId), channelId, title, image, null);
                            item.clientData.setValue(DisplayItemKeys.di_ui_type_id,
                                PresenterUtils.uiNameToItemId(sensyBlock.ui_type.name()));

                            sensyBlock.items.add(item);
                        }

                        // Stops once columnCount + 4 rows have been handled, enough to fill the
                        // four "new_" preview corners.
                        if (count > columnCount - 1 + 4) {
                            break;
                        }

                        // set images for moreItem
                        if (count == columnCount - 1) {
                            moreItem.images.put("new_left_top_corner", new Image(image));
                        } else if (count == columnCount) {
                            moreItem.images.put("new_right_top_corner", new Image(image));
                        } else if (count == columnCount + 1) {
                            moreItem.images.put("new_left_bottom_corner", new Image(image));
                        } else if (count == columnCount + 2) {
                            moreItem.images.put("new_right_bottom_corner", new Image(image));
                        }
                        // Counts rows visited, so the returned value can exceed the number of
                        // items.
                        count++;
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (sensyBlock.items.size() > 0)
            sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.VISIBLE);
        else
            sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.INVISIBLE);
        // Visibility was already switched above from the items actually added, independent of this
        // count.
        return count;
    }

    /**
     * Projection for episode queries, read by index: 0 episode id, 1 episode name, 2 episode
     * image, 3 channel id, 4 channel name, 5 channel icon, 6 start time in milliseconds, 7
     * duration in minutes, 8 discarded, 9 title, 10 description.
     */
    private final static String[] QUERY_COLUMNS = new String[]{
        "_id",
        "CHANNEL_NAME",
        "CHANNEL_IMAGE",
        "CHANNEL_CHANNEL_ID",
        "CHANNEL_CHANNEL_NAME",
        "CHANNEL_CHANNEL_IMAGE",
        "CHANNEL_STARTS_AT",
        "CHANNEL_DURATION",
        "GROUP_NAME",
        "TITLE",
        "DESCRIPTION"
    };

    /**
     * Queries the block's style path (default "episodes") and turns only the first columns rows
     * into tiles while counting every row. For example, with 4 columns and 10 rows, 4 items are
     * added and 10 is returned.
     */
    private int queryOnAirEpisodes(Context ctx, Block<DisplayItem> sensyBlock) {
        int count = 0;
        String styleName = sensyBlock.ui_type.style();
        if (TextUtils.isEmpty(styleName))
            styleName = "episodes";

        String uri = PROVIDER_URI + styleName;
        String[] selectionArgs = new String[]{"queryOnAirEpisodes " + uri};

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(Uri.parse(uri),
                    QUERY_COLUMNS, null,
                    selectionArgs,
                    null); // sort order

            int channelId, episodeDuration, episodeId;
            String channelName, channelIcon, episodeName, episodeImage, title, description;
            long episodeStartsAt;

            synchronized (sensyBlock) {
                count = 0;
                sensyBlock.items.clear();
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            episodeId = cursor.getInt(0);
                            episodeName = cursor.getString(1);
                            episodeImage = cursor.getString(2);
                            channelId = cursor.getInt(3);
                            channelName = cursor.getString(4);
                            channelIcon = cursor.getString(5);
                            episodeStartsAt = cursor.getLong(6);
                            episodeDuration = cursor.getInt(7);
                            cursor.getString(8);

                            title = null;
                            // Title and description are read in their own guard, so a failure on
                            // these columns keeps the row, with description null and title null
                            // unless column 9 was already read.
                            try {
                                title = cursor.getString(9);
                                description = cursor.getString(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                                description = null;
                            }

                            if (count < sensyBlock.ui_type.columns()) {
                                DisplayItem item = createDisplayItem(buildSwitchIntent(channelId, episodeId,
                                    episodeStartsAt, episodeDuration, channelName, title, description, episodeImage),
                                    channelId, episodeName, episodeImage, channelIcon);
                                if (null != item && null != item.target)
                                    item.target.type = 3;
                                if (null == item.clientData)
                                    item.clientData = new DisplayItem.ClientData();
                                // The progress calculator is evaluated at display time, so the
                                // shown percentage keeps advancing without a new query.
                                item.clientData.setValue(DisplayItemKeys.di_data_calculator,
                                    new EpisodeProgress(episodeStartsAt, episodeDuration));

                                // episodeStartsAt
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(episodeStartsAt);
                                item.sub_title = PrettyTime.humanizedLongTime(calendar.getTime());

                                sensyBlock.items.add(item);
                            }
                            count++;
                        } while (cursor.moveToNext());
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (sensyBlock.items.size() > 0)
            sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.VISIBLE);
        else
            sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.INVISIBLE);
        return count;
    }

    /**
     * Reports how far an episode has run as a whole percent. Elapsed time is truncated to whole
     * minutes before scaling: an episode started 30 min 50 s ago with a 60-minute duration gives
     * 30 * 100 / 60 = 50. The value is not clamped, so it is negative before the start and above
     * 100 after the end, and it is -1 when the duration is zero or negative.
     */
    public class EpisodeProgress extends ZeroProvider {
        long startsAt;
        int durationMinutes;

        public EpisodeProgress(long start, int min) {
            startsAt = start;
            durationMinutes = min;
        }

        @Override
        public int getCount() {
            if (durationMinutes > 0) {
                return (int) (((System.currentTimeMillis() - startsAt) / 1000 / 60) * 100 / durationMinutes);
            }
            return -1;
        }

    }

    /**
     * Runs on THREAD_POOL_EXECUTOR, so searches can run in parallel with each other and with tasks
     * started through execute, which AsyncTask runs on its serial executor. The new block has no
     * ON_AIR marker and is notified through linearEpisodesData or its style's observable.
     */
    public Block<DisplayItem> searchEpisodes(String query, boolean onlyAirNow) {
        Block<DisplayItem> sensyBlock = buildEpisodeBlock(null, false);
        if (isSensyEnabled()) {
            new EpisodeSearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    sensyBlock, query, onlyAirNow);
        }
        return sensyBlock;
    }

    /**
     * Argument order for SearchTask is query then block; its result is always announced through
     * onAirData, which buildOnAirBlock bound to the block.
     */
    public Block<DisplayItem> searchPrefix(String query, Block<DisplayItem> sensyBlock) {
        buildOnAirBlock(sensyBlock);
        if (isSensyEnabled()) {
            new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, sensyBlock);
        }

        return sensyBlock;
    }

    /**
     * Fills the block with at most 20 results of the provider's prefix search.
     *
     * @return the number of items added
     */
    private int queryPrefixSearch(String prefix, Block<DisplayItem> block) {
        // Uri.encode escapes the prefix so that spaces, "&" or "=" in the user's text stay inside
        // the prefix parameter.
        final String uri = PROVIDER_URI + "search?prefix=" + Uri.encode(prefix);

        String[] selectionArgs = new String[]{""};

        int episodeId, episodeDuration;
        Cursor cursor = null;
        String channelName, channelIcon, episodeName, episodeImage, title, description;
        long episodeStartsAt;
        int count = 0;
        try {
            cursor = appContext.getContentResolver().query(Uri.parse(uri),
                    QUERY_COLUMNS, null, selectionArgs, null);

            int channelId;
            String channelIdText;
            // Clears without locking the block, unlike the channel and on-air queries.
            block.items.clear();
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    episodeId = cursor.getInt(0);
                    episodeName = cursor.getString(1);
                    episodeImage = cursor.getString(2);
                    channelIdText = cursor.getString(3);
                    channelName = cursor.getString(4);
                    channelIcon = cursor.getString(5);
                    episodeStartsAt = cursor.getLong(6);
                    episodeDuration = cursor.getInt(7);
                    cursor.getString(8);
                    title = null;
                    try {
                        title = cursor.getString(9);
                        description = cursor.getString(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                        description = null;
                    }
                    Log.d(LOG_TAG,
                        "channelId " + channelIdText +
                            " , channelName " + channelName
                            + " ,episodeName " + episodeName + " , episodeStartsAt:" + episodeStartsAt);

                    // Caps the block at 20 tiles; the 21st row ends the loop.
                    if (count < 20) {
                        // A channel id that is not numeric throws here, and the outer catch ends
                        // the loop with the tiles added so far.
                        channelId = Integer.valueOf(channelIdText);
                        DisplayItem item = createDisplayItem(buildSwitchIntent(channelId, episodeId,
                            episodeStartsAt, episodeDuration, channelName, title, description, episodeImage),
                            channelId, episodeName, episodeImage, channelIcon);
                        if (null != item && null != item.target)
                            item.target.type = 3;
                        if (null == item.clientData)
                            item.clientData = new DisplayItem.ClientData();
                        // An episode airing now (start before now and start plus duration in
                        // milliseconds after now) shows a progress bar and no subtitle. For
                        // example, a 10:00 start with 45 minutes at 10:20 shows progress, while at
                        // 11:00 it shows the humanized start time instead.
                        if (episodeStartsAt < System.currentTimeMillis()
                            && episodeStartsAt + episodeDuration * 60 * 1000 > System
                            .currentTimeMillis()) {
                            item.clientData.setValue(DisplayItemKeys.di_data_calculator,
                                new EpisodeProgress(episodeStartsAt, episodeDuration));
                            item.sub_title = null;
                        } else {
                            // The calculator is cleared explicitly so that a tile reused from an
                            // earlier state shows no progress.
                            item.clientData.setValue(DisplayItemKeys.di_data_calculator, null);

                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(episodeStartsAt);
                            item.sub_title = PrettyTime.humanizedLongTime(calendar.getTime());
                        }

                        block.items.add(item);
                        count++;
                    } else {
                        break;
                    }
                } while (cursor.moveToNext());
            } else {
                Log.d(LOG_TAG, prefix + " > playing epg  IS NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }

        Log.d(LOG_TAG, prefix + " > playing epg COUNT:" + count);
        if (block.items.size() > 0)
            block.clientData.setValue(DisplayItemKeys.di_view_visibility, View.VISIBLE);
        else
            block.clientData.setValue(DisplayItemKeys.di_view_visibility, View.INVISIBLE);
        return count;
    }

    /**
     * Same search endpoint as queryPrefixSearch, but with no cap and a filter: only episodes
     * airing now or starting today are kept, and all others are dropped. With justOnAir, the first
     * row that has not started yet ends the loop, and rows after it are not examined even if they
     * have started.
     */
    private int queryEpisodesSearch(Context ctx, Block<DisplayItem> sensyBlock, String query, boolean justOnAir) {
        final String uri = PROVIDER_URI + "search?prefix=" + Uri.encode(query);
        // Same columns and order as QUERY_COLUMNS.
        final String[] columns = new String[]{
            "_id",
            "CHANNEL_NAME",
            "CHANNEL_IMAGE",
            "CHANNEL_CHANNEL_ID",
            "CHANNEL_CHANNEL_NAME",
            "CHANNEL_CHANNEL_IMAGE",
            "CHANNEL_STARTS_AT",
            "CHANNEL_DURATION",
            "GROUP_NAME",
            "TITLE",
            "DESCRIPTION"
        };
        String[] selectionArgs = new String[]{""};

        int episodeId, channelId, episodeDuration;
        Cursor cursor = null;
        String channelIdText, channelName, channelIcon, title, description, episodeName, episodeImage;
        long episodeStartsAt;
        int count = 0;
        try {
            cursor = ctx.getContentResolver().query(Uri.parse(uri),
                    columns, null, selectionArgs, null);

            sensyBlock.items.clear();
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    episodeId = cursor.getInt(0);
                    episodeName = cursor.getString(1);
                    episodeImage = cursor.getString(2);
                    channelIdText = cursor.getString(3);
                    channelName = cursor.getString(4);
                    channelIcon = cursor.getString(5);
                    episodeStartsAt = cursor.getLong(6);
                    episodeDuration = cursor.getInt(7);
                    cursor.getString(8);
                    title = null;
                    try {
                        title = cursor.getString(9);
                        description = cursor.getString(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                        description = null;
                    }

                    // stop at the first episode that has not started yet
                    if (justOnAir && episodeStartsAt > System.currentTimeMillis()) {
                        break;
                    }
                    channelId = Integer.valueOf(channelIdText);
                    DisplayItem item = createDisplayItem(buildSwitchIntent(channelId, episodeId,
                        episodeStartsAt, episodeDuration, channelName, title, description, episodeImage),
                        channelId, episodeName, episodeImage, channelIcon);
                    if (null != item && null != item.target)
                        item.target.type = 3;
                    if (null == item.clientData)
                        item.clientData = new DisplayItem.ClientData();
                    // Example at 15:00: a 14:30 start of 60 minutes is kept with progress, a 20:00
                    // start today is kept with a subtitle, and a 14:30 start of 20 minutes is
                    // dropped because it is neither airing nor excluded by date but fails the
                    // airing test and, if Tools.isToday holds, still gets a subtitle.
                    if (episodeStartsAt < System.currentTimeMillis()
                        && episodeStartsAt + episodeDuration * 60 * 1000 > System
                        .currentTimeMillis()) {
                        item.clientData.setValue(DisplayItemKeys.di_data_calculator,
                            new EpisodeProgress(episodeStartsAt, episodeDuration));
                        item.sub_title = null;

                        sensyBlock.items.add(item);
                        count++;
                    } else if (Tools.isToday(episodeStartsAt)) {
                        item.clientData.setValue(DisplayItemKeys.di_data_calculator, null);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(episodeStartsAt);
                        item.sub_title = PrettyTime.humanizedLongTime(calendar.getTime());
                        sensyBlock.items.add(item);
                        count++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }

        if (sensyBlock.items.size() > 0)
            sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.VISIBLE);
        else
            sensyBlock.clientData.setValue(DisplayItemKeys.di_view_visibility, View.INVISIBLE);
        return count;
    }

    /**
     * An episode id of -1 returns -1 without querying. Otherwise rows are grouped by
     * DEEPLINK_GROUP, each group becomes a 16:9 child block appended to block.blocks, and each
     * link becomes a YouTube tile. Returns the number of rows read.
     */
    private int queryDeepLinks(Block<DisplayItem> block, int episodeId) {
        int count = 0;
        if (episodeId == -1)
            return -1;

        Uri deepLinksUri = Uri.parse(
                PROVIDER_URI + "episode_details_deeplinks?" +
                        "episode_id=" + episodeId);
        Log.d(LOG_TAG, "begin to query deep links, uri: " + deepLinksUri);
        String[] deepProjection =
                {"DEEPLINK_GROUP",
                        "DEEPLINK_URL",
                        "DEEPLINK_TITLE",
                        "DEEPLINK_APP",
                        "DEEPLINK_THUMBNAIL"};
        String[] selectionArgs = new String[]{""};
        Cursor cursor = null;

        try {
            cursor = appContext.getContentResolver().query(deepLinksUri, deepProjection, null,
                    selectionArgs, null);

            String groupName;
            // LinkedHashMap keeps groups in the order their first row appeared, which becomes the
            // order of the child blocks.
            Map<String, List<DeepLinkInfo>> dataMap = new LinkedHashMap<>();
            if (null != cursor && cursor.moveToFirst()) {
                String url, title, app;
                String thumbnail;
                do {
                    groupName = cursor.getString(0);
                    url = cursor.getString(1);
                    title = cursor.getString(2);
                    app = cursor.getString(3);
                    thumbnail = cursor.getString(4);

                    DeepLinkInfo deepLinkInfo = new DeepLinkInfo(groupName, url, title, app, thumbnail);
                    if (!dataMap.containsKey(groupName)) {
                        List<DeepLinkInfo> deepLinkInfoList = new ArrayList<>();
                        deepLinkInfoList.add(deepLinkInfo);

                        dataMap.put(groupName, deepLinkInfoList);
                    } else {
                        // The list taken from the map is the same object the map holds, so adding
                        // to it updates the group in place.
                        List<DeepLinkInfo> deepLinkInfoList = dataMap.get(groupName);
                        if (deepLinkInfoList == null) deepLinkInfoList = new ArrayList<>();
                        deepLinkInfoList.add(deepLinkInfo);
                    }
                    count++;
                } while (cursor.moveToNext());
            }
            for (String name : dataMap.keySet()) {
                List<DeepLinkInfo> deepLinkInfoList = dataMap.get(name);
                Log.d(LOG_TAG, "group: " + name + " , list's size: " + deepLinkInfoList.size());
                // Each group gets a fresh block whose title is the group name; its ui keys come
                // from buildGridHrBlock.
                Block<DisplayItem> deepLinkBlock = buildGridHrBlock(null);
                deepLinkBlock.title = name; //DeepLink's GroupName
                if (null == deepLinkBlock.items) {
                    deepLinkBlock.items = new ArrayList<>();
                }
                for (int i = 0; i < deepLinkInfoList.size(); i++) {
                    DeepLinkInfo dInfo = deepLinkInfoList.get(i);
                    // Deep-link tiles pass channel id 0 and no icon; target is left unset if
                    // buildYoutubeIntent returned null.
                    DisplayItem item = createDisplayItem(buildYoutubeIntent(dInfo.url),
                            0, dInfo.title, dInfo.thumbnailUrl, null);
                    deepLinkBlock.items.add(item);
                }
                block.blocks.add(deepLinkBlock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }

        return count;
    }

    /**
     * The constructor stores only url, title and thumbnail; group and app are ignored because
     * grouping uses the map key in queryDeepLinks.
     */
    public static class DeepLinkInfo {
        public String url;
        public String title;
        public String thumbnailUrl;

        public DeepLinkInfo() {
        }

        public DeepLinkInfo(String group, String url, String title, String app, String thumbnail) {
            this.url = url;
            this.title = title;
            this.thumbnailUrl = thumbnail;
        }
    }

    /**
     * The video id is everything after the first "v=", so "watch?v=abc&t=5" yields "abc&t=5".
     * Without "v=", indexOf gives -1 and the id becomes the url minus its first character. The
     * encoded url is used only in the log. A URISyntaxException yields null.
     */
    private Intent buildYoutubeIntent(String url) {
        String encodeUrl = url;
        try { // YOUTUBE
            encodeUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String videoId = url.substring(url.indexOf("v=") + 2);
        String intentUri = "vnd.youtube://" + videoId;
        Log.d("ytlink", "Youtube's url: " + encodeUrl + ", intent uri: " + intentUri);

        Intent intent = null;
        try {
            intent = Intent.parseUri(intentUri, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Shapes a 4-column 16:9 grid used for deep-link groups; unlike the other build methods it
     * sets no observable, visibility or refresh marker.
     */
    private Block<DisplayItem> buildGridHrBlock(Block<DisplayItem> sensyBlock) {
        if (null == sensyBlock)
            sensyBlock = new Block<>();

        if (sensyBlock.ui_type == null) {
            sensyBlock.ui_type = new DisplayItem.UI();
        }
        sensyBlock.ui_type.put("name", "block_grid_hr");
        sensyBlock.ui_type.put("unitary", true);
        sensyBlock.ui_type.put("columns", 4);
        sensyBlock.ui_type.put("ratio", 16f / 9f);
        sensyBlock.ui_type.put("in_parent_pos", null);

        if (sensyBlock.items == null) {
            sensyBlock.items = new ArrayList<>();
        }

        if (null == sensyBlock.clientData) {
            sensyBlock.clientData = new DisplayItem.ClientData();
        }

        return sensyBlock;
    }

    /**
     * The package is always set. The all-channels sentinel gets the ALL_CHANNELS action with no
     * component, while a real channel gets the SWITCH_TO_CHANNEL action aimed at the provider
     * app's switch service. CHANNEL_ID is added in both cases, so the sentinel travels as -100.
     */
    private Intent buildChannelIntent(int channelId) {
        Intent intent = new Intent();
        String packageName = "co.sensara.tv.mitv";
        intent.setPackage(packageName);

        if (channelId == ID_ALL_CHANNEL) {
            intent.setAction("co.sensara.tv.mitv.action.ALL_CHANNELS");
            intent.setComponent(null);
        } else {
            intent.setAction("co.sensara.tv.mitv.action.SWITCH_TO_CHANNEL");
            intent.setComponent(new ComponentName("co.sensara.tv.mitv", "co.sensara.tv.mitv.TVSwitchService"));
        }
        intent.putExtra("CHANNEL_ID", channelId);// CHANNEL_ID_EXTRA

        return intent;
    }

    /**
     * Builds the local switch broadcast carrying the episode's details.
     */
    private Intent buildSwitchIntent(int channelId, int episodeId, long episodeStartsAt,
                                     long episodeDuration, String channelName, String title, String description, String channelIcon) {

        String switchAction = "com.fenrerex.tvhome.ind.linearTV.sensy.action.switch";
        Intent intent = new Intent(switchAction);

        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("CHANNEL_NAME", channelName);
        intent.putExtra("POSTER", channelIcon);
        intent.putExtra("TITLE", title);
        intent.putExtra("DESC", description);
        intent.putExtra("EPISODE_ID", episodeId);
        intent.putExtra("EPISODE_STARTS_AT", episodeStartsAt);
        intent.putExtra("EPISODE_DURATION", episodeDuration);

        return intent;
    }

    /**
     * Returns column 0 of the first row of is_usb_ir_connected, or null when there is no row or
     * the query fails; applyInputSource only accepts the exact string "true".
     */
    private String queryUsbIrConnected(Context ctx) {
        String usbIrconnected = null;

        Uri uri = Uri.parse(PROVIDER_URI + "is_usb_ir_connected");

        String[] projection = new String[]{"KEY_VALUE"};

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri,
                    projection,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                usbIrconnected = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return usbIrconnected;
    }


    /**
     * Projection null requests all columns, and only column 0 of the first row is used; null on no
     * row or failure.
     */
    private String querySettingInputSource(Context ctx) {
        String inputsource = null;

        Uri uri = Uri.parse(PROVIDER_URI + SETTING_INPUTSOURCE);
        String[] projection = null;
        String[] selectionArgs = new String[]{""};
        String selection = null;
        String sortOrder = null;

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                inputsource = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return inputsource;
    }

    /**
     * Same pattern for the TV-provider setting; isSensyEnabled treats any non-empty value as the
     * provider being active.
     */
    private String querySettingTvProvider(Context ctx) {
        String tvprovider = null;

        Uri uri = Uri.parse(PROVIDER_URI + SETTING_TVPROVIDER);
        String[] projection = null;
        String[] selectionArgs = new String[]{""};
        String selection = null;
        String sortOrder = null;

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(uri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                tvprovider = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return tvprovider;
    }

    /**
     * Walks exactly two levels (root children, then their children) and reloads each grandchild
     * tagged CHANNEL or ON_AIR with the matching task. Blocks without a marker, such as search
     * results, are left alone, and isSensyEnabled is not consulted.
     */
    public void refreshSensyBlock(Block sensyRoot) {
        Log.d(LOG_TAG, "refreshSensyBlock");
        if (null == sensyRoot) {
            return;
        }

        if (null == sensyRoot.blocks || sensyRoot.blocks.size() <= 0) {
            return;
        }

        for (int i = 0; i < sensyRoot.blocks.size(); i++) {
            Block block = (Block) sensyRoot.blocks.get(i);
            if (null == block) {
                continue;
            }

            if (null == block.blocks || block.blocks.size() <= 0) {
                continue;
            }
            for (int j = 0; j < block.blocks.size(); j++) {
                Block sub = (Block) block.blocks.get(j);
                if (null != sub.clientData && null != sub.clientData.getValue(DisplayItemKeys.di_data_sensy)) {
                    if (CHANNEL.equals(sub.clientData.getValue(DisplayItemKeys.di_data_sensy))) {
                        new ChannelsTask().execute(sub);
                    } else if (ON_AIR.equals(sub.clientData.getValue(DisplayItemKeys.di_data_sensy))) {
                        new OnAirTask().execute(sub);
                    }
                }
            }
        }
    }

    /**
     * Started with execute, so it runs on AsyncTask's serial executor; onPostExecute runs on the
     * main thread and notifies the observable selected by the block's style.
     */
    public class ChannelsTask extends AsyncTask<Object, Void, Block> {

        @Override
        protected Block doInBackground(Object[] datas) {
            Log.d(LOG_TAG, "doInBackground of Query channels");
            Block channelBlock = (Block) datas[0];

            if (null != channelBlock) {
                channelCount = queryChannels(appContext, channelBlock);
            }

            return channelBlock;
        }

        @Override
        protected void onPostExecute(Block sensyBlock) {
            // channel block change data
            if (null != sensyBlock.ui_type && !TextUtils.isEmpty(sensyBlock.ui_type.style())) {
                // The style entry exists only if buildChannelBlock has run for this style.
                DataObservable dataObservable = channelsDataByStyle.get(sensyBlock.ui_type.style());
                dataObservable.notifyDataChanged(appContext, sensyBlock);
            } else {
                channelsData.notifyDataChanged(appContext, sensyBlock);
            }
        }
    }

    /**
     * On-air counterpart of ChannelsTask; its notify uses the episode observables that
     * buildEpisodeBlock set up.
     */
    public class OnAirTask extends AsyncTask<Object, Void, Block> {

        @Override
        protected Block doInBackground(Object[] datas) {
            Log.d(LOG_TAG, "doInBackground of Query On air");
            Block onAirBlock = (Block) datas[0];
            onAirCount = queryOnAirEpisodes(appContext, onAirBlock);

            return onAirBlock;
        }

        @Override
        protected void onPostExecute(Block sensyBlock) {

            if (null != sensyBlock.ui_type && !TextUtils.isEmpty(sensyBlock.ui_type.style())) {
                DataObservable dataObservable = episodesDataByStyle.get(sensyBlock.ui_type.style());
                dataObservable.notifyDataChanged(appContext, sensyBlock);
            } else {
                linearEpisodesData.notifyDataChanged(appContext, sensyBlock);
            }
        }
    }

    /**
     * Arguments are block, query and a Boolean, in that order; the Boolean is unboxed in
     * doInBackground.
     */
    public class EpisodeSearchTask extends AsyncTask<Object, Void, Block> {

        @Override
        protected Block doInBackground(Object[] objects) {
            Block episodeBlock = (Block) objects[0];
            String query = (String) objects[1];
            boolean onlyOnAir = (boolean) objects[2];

            int count = queryEpisodesSearch(appContext, episodeBlock, query, onlyOnAir);
            Log.d(LOG_TAG, "Query episodes, num of result is " + count);

            return episodeBlock;
        }

        @Override
        protected void onPostExecute(Block sensyBlock) {
            if (null != sensyBlock.ui_type && !TextUtils.isEmpty(sensyBlock.ui_type.style())) {
                DataObservable dataObservable = episodesDataByStyle.get(sensyBlock.ui_type.style());
                dataObservable.notifyDataChanged(appContext, sensyBlock);
            } else {
                linearEpisodesData.notifyDataChanged(appContext, sensyBlock);
            }
        }
    }


    /**
     * Arguments are query then block, the reverse of EpisodeSearchTask. The result always goes to
     * onAirData, whatever the style.
     */
    public class SearchTask extends AsyncTask<Object, Void, Block> {

        @Override
        protected Block doInBackground(Object[] objects) {
            String query = (String) objects[0];
            Block episodesBlock = (Block) objects[1];

            queryPrefixSearch(query, episodesBlock);

            return episodesBlock;
        }

        @Override
        protected void onPostExecute(Block sensyBlock) {
            onAirData.notifyDataChanged(appContext, sensyBlock);
        }
    }

    /**
     * Runs two provider queries on the calling thread. When the provider is enabled, the IR
     * reports "true" and an input source exists, the numeric source is mapped to a name; otherwise
     * the property is set to an empty string.
     */
    public void applyInputSource() {
        String inputsource = null;

        String usbIrconnected = queryUsbIrConnected(appContext);
        inputsource = querySettingInputSource(appContext);
        if (sensyEnabled && "true".equals(usbIrconnected) && !TextUtils.isEmpty(inputsource)) {
            Log.d(LOG_TAG, "SensyInputSource " + inputsource);

            // 23-26 become hdmi1-hdmi4 and 2 becomes av; any other code maps to null.
            int isource = Integer.parseInt(inputsource);
            switch (isource) {
                case 23:
                    inputsource = "hdmi1";
                    break;
                case 24:
                    inputsource = "hdmi2";
                    break;
                case 25:
                    inputsource = "hdmi3";
                    break;
                case 26:
                    inputsource = "hdmi4";
                    break;
                case 2:
                    inputsource = "av";
                    break;
                default:
                    inputsource = null;
            }

            // Writes the mapped name, or null for codes outside the table, through WLReflect.
            WLReflect.setSystemProperties("sys.sensy.inputsource", inputsource);
        } else {
            WLReflect.setSystemProperties("sys.sensy.inputsource", "");
        }

    }

    /**
     * While the latch is false, each call queries the TV-provider setting; once true, no further
     * setting query happens. Every call that finds it enabled also runs applyInputSource, so one
     * check can cost up to three provider queries on the calling thread.
     */
    public boolean isSensyEnabled() {
        if (!sensyEnabled) {
            if (!TextUtils.isEmpty(querySettingTvProvider(appContext))) {
                sensyEnabled = true;
            }
        }
        if (sensyEnabled) applyInputSource();
        return sensyEnabled;
    }

    /**
     * Installs switchReceiver for the local broadcasts that episode tiles carry; without this,
     * clicking such a tile reaches no handler here.
     */
    public void registerReceiver(Context ctx) {
        IntentFilter filter = new IntentFilter("com.fenrerex.tvhome.ind.linearTV.sensy.action.switch");
        LocalBroadcastManager.getInstance(ctx).registerReceiver(switchReceiver, filter);
    }

    // Opens the live details of an episode or switches to its channel
    private BroadcastReceiver switchReceiver = new BroadcastReceiver() {
        // Receives the intent built by buildSwitchIntent and reuses it with all its extras. An
        // episode that has not started yet opens the live-details activity; anything else becomes
        // a channel switch or the all-channels screen.
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if ("com.fenrerex.tvhome.ind.linearTV.sensy.action.switch".equals(action)) {
                long startTime = intent.getLongExtra("EPISODE_STARTS_AT", 0);
                // Read as long to match the widened value put by buildSwitchIntent; the default 0
                // applies if the extra is absent.
                long duration = intent.getLongExtra("EPISODE_DURATION", 0);
                int channelId = intent.getIntExtra("CHANNEL_ID", 0);
                // Duration is in minutes. For example, an episode starting two hours from now
                // opens details, while one that started ten minutes ago goes to the switch branch.
                if (startTime > System.currentTimeMillis() && startTime + duration * 60 * 1000 > System.currentTimeMillis()) {
                    intent.setAction("com.fenrerex.tvhome.intent.action.LIVE_DETAILS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if (channelId == ID_ALL_CHANNEL) {
                        intent.setAction("co.sensara.tv.mitv.action.ALL_CHANNELS");
                    } else {
                        intent.setAction("co.sensara.tv.mitv.action.SWITCH_TO_CHANNEL");
                        intent.setComponent(new ComponentName("co.sensara.tv.mitv", "co.sensara.tv.mitv.TVSwitchService"));
                    }

                    try {
                        String packageName = "co.sensara.tv.mitv";
                        // A missing provider app throws NameNotFoundException, which is caught, so
                        // nothing is started.
                        int version = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                        // Above version code 14 the intent goes to startForegroundService. At or
                        // below it, the all-channels sentinel uses startActivity and a real
                        // channel uses startService.
                        if (version > 14) {
                            ContextCompat.startForegroundService(context, intent);
                        } else {
                            if (channelId == ID_ALL_CHANNEL) {
                                context.startActivity(intent);
                            } else {
                                context.startService(intent);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}

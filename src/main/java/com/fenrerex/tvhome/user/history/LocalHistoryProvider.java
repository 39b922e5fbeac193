/*
 * Turns the locally played video history into one display block for the home screen. buildBlock
 * first calls scanLocalHistory, which reads the history rows through PatchWallUtils and drops them
 * all when no USB device is attached. Otherwise it prunes entries whose files are missing or
 * unreadable on a thread-pool task while the caller waits on the singleton's monitor. Each
 * surviving video becomes a DisplayItem whose action is a serialized play intent. The single
 * instance, kept by a holder class, owns one Block that every non-empty build clears and refills,
 * so the same object is returned each time.
 */
package com.fenrerex.tvhome.user.history;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.util.Log;

import com.fenrerex.patchwall.support.media.LocalHistoryVideo;
import com.fenrerex.patchwall.support.media.PatchWallUtils;
import com.fenrerex.tvhome.DrawableRes;
import com.fenrerex.tvhome.StringResources;
import com.fenrerex.tvhome.TvHomeApplication;
import com.fenrerex.tvhome.datastore.DataStore;
import com.fenrerex.tvhome.display.DisplayItemBuilder;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.utils.FileUtils;
import com.fenrerex.tvhome.utils.ListUtils;
import com.fenrerex.tvhome.utils.RegionUtils;
import com.fenrerex.tvhome.utils.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalHistoryProvider implements DataStore.DataStoreListener {
    /**
     * Stays null until the first build that finds history. After that it is cleared and refilled
     * rather than replaced, so callers still holding an earlier result see the new contents.
     */
    private Block<DisplayItem> block = null;

    public static LocalHistoryProvider getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns null when no USB device is attached but history rows exist, after deleting those
     * rows. Otherwise it returns a copy of the queried list as the background task has pruned it
     * so far.
     */
    private List<LocalHistoryVideo> scanLocalHistory(final Context context) {
        // if no usb device is attached but cached history exists, remove the cached history.
        UsbManager usbManager = (UsbManager) TvHomeApplication.getContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> usbList = usbManager.getDeviceList();

        final List<LocalHistoryVideo> list = PatchWallUtils.queryLocalHistoryVideos(context);
        Log.d("localHistory", "LocalHistoryVideo  list.size = " + list.size() );

        // Only an empty device map together with stored rows deletes them. With no history the
        // code goes on and the scan runs over an empty list.
        if (usbList.size() == 0 && !ListUtils.isEmpty(list)) {
            PatchWallUtils.deleteLocalHistoryVideos(context);
            return null;
        }

        // The pruning runs on AsyncTask.THREAD_POOL_EXECUTOR and edits the same list the caller
        // later copies. That is why each removal and the final notify take the singleton's lock,
        // the same monitor the caller waits on.
        new AsyncTask<Object, Integer, List>() {
            @Override
            protected List doInBackground(Object[] params) {
                Iterator<LocalHistoryVideo> it = list.iterator();
                while (it.hasNext()) {
                    LocalHistoryVideo localHistoryVideo = it.next();
                    String strPath = localHistoryVideo.getPath();
                    int index = strPath.indexOf(":///");
                    if (index != -1) {
                        strPath = strPath.substring(index += 2);
                    }

                    File file = new File(strPath);
                    // An entry is kept only when its file both exists and can be read. Anything
                    // else is removed from this in-memory list, not from the stored history rows.
                    if (!file.exists() || !file.canRead()) {
                        Log.d("localHistory", "local-history, remove, " + file.getPath());
                        synchronized (LocalHistoryProvider.getInstance()) {
                            it.remove();
                        }
                        continue;
                    }
                    Log.d("localHistory", "local-history, exist, " + file.getPath());
                }

                // Wakes the caller blocked in wait, so it can copy the pruned list before the 2000
                // ms timeout runs out.
                synchronized (LocalHistoryProvider.getInstance()) {
                    LocalHistoryProvider.getInstance().notifyAll();
                    Log.d("localHistory", "scan finish for local-history");
                }
                return list;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Blocks the caller for at most 2000 ms. After the timeout a copy of the list is returned
        // whether or not the scan has finished, taken under the lock the removals hold.
        try {
            synchronized (LocalHistoryProvider.getInstance()){
                Log.d("localHistory", "start scan for local-history");
                LocalHistoryProvider.getInstance().wait(2000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (LocalHistoryProvider.getInstance()) {
            return new ArrayList<>(list);
        }
    }

    private LocalHistoryProvider() {
    }

    public Block<DisplayItem> buildBlock(Context context) {
        // A null result (rows deleted because no USB device is attached) and an empty one both
        // return null, leaving the cached block untouched.
        List<LocalHistoryVideo> list = scanLocalHistory(context);
        if (list == null || list.size() == 0) {
            return null;
        }
        if (block != null) {
            block.items.clear();
        } else {
            block = new Block<>();
            // Guards against a Block whose items list starts out null, so the adds below have a
            // list to fill.
            if (block.items == null) {
                block.items = new ArrayList<>();
            }
        }

        // The layout is chosen only on the first build; later builds keep it even if the region
        // check would now answer differently. The India layout uses five columns at 1.777 and sets
        // no title, while the other uses six columns at 1.3 and the localized title.
        if (block.ui_type == null) {
            block.ui_type = new DisplayItem.UI();
            if (RegionUtils.INSTANCE.isIndiaRegion()) {
                block.ui_type.put("name", "all_history");
                block.ui_type.put("unitary", true);
                block.ui_type.put("columns", 5);
                block.ui_type.put("ratio", 1.777F);
                block.ui_type.put("in_parent_pos", null);
            } else {
                block.ui_type.put("name", "local_history");
                block.ui_type.put("unitary", true);
                block.ui_type.put("columns", 6);
                block.ui_type.put("ratio", (float) 13 / 10);
                block.ui_type.put("in_parent_pos", null);
                block.title = context.getString(StringResources.local_history);
            }
        }
        // Items follow the order of the list the scan returned.
        for (int i = 0; i < list.size(); i++) {
            DisplayItem item = createDisplayItem(createPlayIntent(list.get(i)), list.get(i));
            if (item != null) {
                block.items.add(item);
            }
        }

        return block;
    }

    private Intent createPlayIntent(LocalHistoryVideo video) {
        // Playback goes through an external PLAY_URL action. Its "playInfo" extra carries a JSON
        // string with title, url (the stored path, scheme included), index (the saved position)
        // and sendby; a JSONException skips the fields not yet put.
        Intent intent = new Intent("tv.intent.action.external.PLAY_URL");

        JSONObject info = new JSONObject();
        try {
            info.put("title", video.getTitle());
            info.put("url", video.getPath());
            info.put("index", video.getPosition());
            info.put("sendby", "tvhome");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        intent.putExtra("playInfo", info.toString());

        return intent;
    }

    private DisplayItem createDisplayItem(Intent intent, LocalHistoryVideo video) {
        DisplayItem item = new DisplayItem();

        // The stored path doubles as the item id, and the saved playback position is formatted
        // into sub_title_2.
        item.id = video.getPath();
        item.title = FileUtils.getName(video.getTitle());
        // The play intent travels as a URI string, which is how the item's target action holds it.
        item.target.action = intent.toUri(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        // order takes the video's modification time.
        item.order = video.getModifiedTime();

        item.type = "local_history";
        item.ui_type = new DisplayItem.UI();
        item.ui_type.put("name", "play_history_item");

        item.sub_title_2 = TimeFormatUtils.format(video.getPosition());

        DisplayItemBuilder.setPoster(item, "poster", video.getPoster());

        // The region picks the fallback poster drawable, a horizontal one for India, set alongside
        // the poster from the history row.
        if (RegionUtils.INSTANCE.isIndiaRegion()) {
            item.poster_res_id = DrawableRes.ic_local_horizon_def;
        } else {
            item.poster_res_id = DrawableRes.ic_local_def;
        }

        return item;
    }

    /**
     * The static field is created when InstanceHolder is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        public static LocalHistoryProvider instance = new LocalHistoryProvider();
    }

    /**
     * Registered as a DataStore listener, but data changes have no effect here.
     */
    @Override
    public void onDataChanged(LinkedHashMap map) {

    }
}

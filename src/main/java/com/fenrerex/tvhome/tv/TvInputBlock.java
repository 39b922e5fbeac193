/*
 * Builds a single home-screen grid block listing USB storage and TV input sources, keeps it
 * current and notifies observers when it changes. createBlock sets the block's grid settings,
 * registers for source status changes and media mount broadcasts, then fills the block through
 * refreshItems. Both listeners later rebuild the items and call notifyDataChanged with the block.
 * The block and the mediaMounted flag are shared by every caller through the singleton.
 * refreshItems needs createBlock to have run first, because it dereferences block.
 */
package com.fenrerex.tvhome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.log2.AppLogger;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.observe.DataObservable;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.utils.ContextProxy;

import java.util.ArrayList;

import mitv.common.ConfigurationManager;
import mitv.tv.SourceManager;
import mitv.tv.TvContext;

public class TvInputBlock extends DataObservable {
    /**
     * Reassigned from ContextProxy on every getInstance call. Used to register the receiver,
     * resolve launch intents and reach the main looper.
     */
    private Context appContext;
    Block<DisplayItem> block;

    private TvInputBlock() {
    }

    private static class SingletonHolder {
        private static final TvInputBlock instance = new TvInputBlock();
    }

    public static TvInputBlock getInstance() {
        SingletonHolder.instance.appContext = ContextProxy.getAppContext();
        return SingletonHolder.instance;
    }

    /**
     * Creates and fills the block on the first call only. Later titles are ignored, and unlike
     * createBlock, an existing block is returned without a refresh.
     */
    public Block<DisplayItem> getBlock(String title) {

        if (null == block) {
            createBlock(title);
        }
        return block;

    }

    /**
     * The listener and receiver are registered only when the block is first created, so repeated
     * calls do not register them twice. Every call still rebuilds the items.
     */
    public void createBlock(String title) {
        if (null == block) {
            block = new Block<>();
            block.title = title;
            if (null == block.ui_type) {
                block.ui_type = new DisplayItem.UI();
            }
            block.ui_type.put("name", "block_grid_icon");
            block.ui_type.put("unitary", true);
            // refreshItems reads this setting through columns() and stops adding source items once
            // the count reaches columns() - 1, leaving the last cell for the More item.
            block.ui_type.put("columns", 6);
            block.ui_type.put("ratio", 1.333f);
            block.ui_type.put("in_parent_pos", null);
            if (null == block.items) {
                block.items = new ArrayList<>();
            }
            if (null == block.clientData) {
                block.clientData = new DisplayItem.ClientData();
            }
            // Attaches this hub to the block's client data so that code holding only the block can
            // reach its observable.
            block.clientData.setValue(ViewIds.di_data_observable, this);
            TvContext.getInstance().getSourceManager().addSourceStatusListener(sourceListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addDataScheme("file");
            appContext.registerReceiver(mediaReceiver, filter);
        }
        refreshItems(appContext);
    }

    public DisplayItem createItem(Intent intent, String title, int poster_res_id) {
        DisplayItem item = new DisplayItem();
        item.title = title;
        // The launch intent is stored as a URI string. The title doubles as the item id, so the
        // More item, which has a null title, also has a null id.
        item.target.action = intent.toUri(0);
        item.poster_res_id = poster_res_id;
        item.id = title;
        return item;
    }

    /**
     * Item order is USB first when mounted, then connected sources other than TV and DTMB, then
     * connected TV and DTMB, then configured but unconnected sources with their disconnect icons,
     * and finally More. A source appears only if it has both a table entry and a resolvable
     * intent. For example, with columns 6 and USB mounted, USB plus four sources bring count to 5,
     * isFull is set, and the later loops add nothing before More.
     */
    public void refreshItems(Context context) {
        block.items.clear();
        int count = 0;
        if (mediaMounted) {
            Intent intent = new Intent();
            intent.setAction("duokan.mediaexplorer.intent.action.BROWSE_WITH_PATH");
            DisplayItem item = createItem(intent, "USB", R.drawable.input_usb);
            block.items.add(item);
            count++;
        }
        boolean isFull = false;
        int[] sources = TvContext.getInstance().getSourceManager().getConnectedSourceList();
        int[] allSources = ConfigurationManager.getInstance().queryAllSources();
        if (sources != null) {
            // Connected sources missing from the configured list are overwritten with -1 in place;
            // without a configured list they are all kept.
            // -1 has no SourceTable entry, so it is skipped below and never matches a configured
            // source.
            for (int i = 0; allSources != null && i < sources.length; i++) {
                boolean isFound = false;
                for (int j = 0; j < allSources.length; j++) {
                    if (sources[i] == allSources[j]) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    sources[i] = -1;
                }
            }

            for (int i = 0; i < sources.length; i++) {
                if (sources[i] == 1 || sources[i] == 28) {
                    // TV/DTMB are added after the other connected sources
                } else {
                    SourceTable.SourceEntry entry = SourceTable.getSourceEntry(sources[i]);
                    DisplayItem item;
                    Intent intent = SourceTable.buildSourceIntent(appContext, sources[i]);
                    if (null != intent && null != entry) {
                        if (sources[i] >= 23 && sources[i] <= 26) {
                            // HDMI sources 23 to 26 prefer the attached device's CEC name and fall
                            // back to the table title when that name is empty.
                            String cecName = TvContext.getInstance().getHdmiManager().getCecDeviceName(sources[i]);
                            if (!TextUtils.isEmpty(cecName)) {
                                item = createItem(intent, cecName, entry.connectIconRes);
                            } else {
                                item = createItem(intent, entry.title, entry.connectIconRes);
                            }
                        } else {
                            item = createItem(intent, entry.title, entry.connectIconRes);
                        }
                        block.items.add(item);
                        count++;
                        if (count >= block.ui_type.columns() - 1) {
                            isFull = true;
                            break;
                        }
                    }
                }
            }
            for (int i = 0; !isFull && i < sources.length; i++) {
                if (sources[i] == 1 || sources[i] == 28) {
                    SourceTable.SourceEntry entry = SourceTable.getSourceEntry(sources[i]);
                    Intent intent = SourceTable.buildSourceIntent(appContext, sources[i]);
                    if (null != intent && null != entry) {
                        DisplayItem item = createItem(intent, entry.title, entry.connectIconRes);
                        block.items.add(item);
                        count++;
                        if (count >= block.ui_type.columns() - 1) {
                            isFull = true;
                            break;
                        }
                    }
                }
            }
        }
        if (allSources != null) {
            // Configured sources missing from the connected array count as disconnected and get
            // disconnectIconRes. With no connected list, every configured source is treated this
            // way.
            for (int i = 0; !isFull && i < allSources.length; i++) {
                boolean isFound = false;
                if (sources != null) {
                    for (int j = 0; j < sources.length; j++) {
                        if (allSources[i] == sources[j]) {
                            isFound = true;
                            break;
                        }
                    }
                }
                if (!isFound) {
                    SourceTable.SourceEntry entry = SourceTable.getSourceEntry(allSources[i]);
                    Intent intent = SourceTable.buildSourceIntent(appContext, allSources[i]);
                    if (null != intent && null != entry) {
                        DisplayItem item = createItem(intent, entry.title, entry.disconnectIconRes);
                        block.items.add(item);
                        count++;
                        if (count >= block.ui_type.columns() - 1) {
                            isFull = true;
                            break;
                        }
                    }
                }
            }
            {
                // Added only when a configured list exists, and outside the cap check, so a full
                // grid holds columns() - 1 items plus this one.
                Intent intent = new Intent("com.xiaomi.mitv.settings.INPUTSOURCE_POPUP");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                DisplayItem item = createItem(intent, null, R.drawable.more_normal);
                item.target.type = 2;
                block.items.add(item);
            }
        }
        // The whole block is hidden when nothing was added, for example with no USB drive mounted
        // and no configured source list.
        if (block.items.size() > 0) {
            block.clientData.setValue(ViewIds.di_view_visibility, View.VISIBLE);
        } else {
            block.clientData.setValue(ViewIds.di_view_visibility, View.GONE);
        }
    }

    /**
     * Written by mediaReceiver and read by refreshItems to decide whether the USB item is shown.
     */
    boolean mediaMounted = false;

    BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unmount and eject both clear the flag. Every broadcast that arrives rebuilds the
            // items and notifies observers with the block.
            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                mediaMounted = true;
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                mediaMounted = false;
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
                mediaMounted = false;
            }
            refreshItems(appContext);
            notifyDataChanged(context, block);
        }
    };

    SourceManager.OnSourceChangeListener sourceListener = new SourceManager.OnSourceChangeListener() {
        @Override
        public boolean onCurrentSourceChanged(int source) {
            return false;
        }

        @Override
        public boolean onSourceConnected(int source) {
            AppLogger.logDebug("killer", "onSourceConnected " + source);
            refreshItems(appContext);
            notifyDataChanged(appContext, block);
            // After rebuilding immediately, rebuilds again 3000 ms later on the main looper, so
            // source details that are not ready at connect time, such as a CEC name, are picked up
            // on the second pass.
            new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshItems(appContext);
                    notifyDataChanged(appContext, block);
                }
            }, 3000);

            return false;
        }

        @Override
        public boolean onSourceRemoved(int source) {
            AppLogger.logDebug("killer", "onSourceRemoved " + source);
            refreshItems(appContext);
            notifyDataChanged(appContext, block);
            return false;
        }

        @Override
        public boolean onSourceSignalStable(int source, boolean stable) {
            return false;
        }

        @Override
        public boolean onFirstFrameStable(int source, boolean stable) {
            return false;
        }
    };
}

/*
 * Keeps one process-wide apps block and its title item. getBlock copies the title onto the block
 * and has LocalAppBlockCreator fill its items. Then refresh replaces each item's image with the
 * icon URL stored for its package, read through AppIconContract in a single query.
 */
package com.fenrerex.tvhome.apk;

import com.fenrerex.tvhome.TvHomeApplication;
import com.fenrerex.tvhome.datastore.contract.AppIconContract;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps block under the shared apps item's title, its items shown with the icons that
 * DataProvider's appicon table holds for their packages.
 */
public class AppIconManager {
    private static AppIconManager instance;

    private final DisplayItem appsItem = new DisplayItem();
    private final Block<DisplayItem> block = new Block<>();

    /**
     * A lazily created singleton; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized AppIconManager getInstance() {
        if (instance == null) {
            instance = new AppIconManager();
        }
        return instance;
    }

    public DisplayItem getAppsItem() {
        return appsItem;
    }

    public Block<DisplayItem> getBlock() {
        // The title is copied on every call, so a change to appsItem's title shows up the next
        // time the block is fetched.
        block.title = appsItem.title;
        LocalAppBlockCreator.fillBlock(block);
        refresh();
        return block;
    }

    /**
     * Sets each item's image to the icon stored for its package; items without a stored icon keep
     * theirs.
     */
    public void refresh() {
        if (block.items == null || block.items.isEmpty()) {
            return;
        }
        List<String> packageNames = new ArrayList<>();
        for (DisplayItem item : block.items) {
            // Package names are collected in item order, and each comes from the item's clientData
            // under ViewIds.package_name.
            packageNames.add((String) item.clientData.getValue(ViewIds.package_name));
        }
        List<AppIconContract.IconEntry> entries = AppIconContract.getIconEntries(TvHomeApplication.getContext(), packageNames);
        // With no cursor from the provider, every item keeps its current image.
        if (entries == null) {
            return;
        }
        // The loops compare every entry with every item. For example, with items a and b and
        // entries a→u1 and b→"", item a gets u1 and item b keeps its image because hasIcon is
        // false. If one package has several entries with icons, the last one wins.
        for (AppIconContract.IconEntry entry : entries) {
            for (DisplayItem item : block.items) {
                if (entry.hasIcon() && entry.packageName.equals(item.clientData.getValue(ViewIds.package_name))) {
                    item.clientData.image_url = entry.iconUrl;
                }
            }
        }
    }
}

/*
 * Builds the home page as one "single_page" HomeBlock holding a single "block_list" welcome block,
 * and chooses that block's rows from region, device type and network state. The main builder reads
 * these flags once and then picks apps, input-source, recent or network-prompt rows. The
 * no-service builder returns the same shell with only a "block_no_service" row. Both load local
 * applications before building any rows.
 */
package com.fenrerex.tvhome.indian;

import android.content.Context;

import com.fenrerex.tvhome.apk.AppIconManager;
import com.fenrerex.tvhome.apk.LocalAppBlockCreator;
import com.fenrerex.tvhome.display.recent.RecentBlocks;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.tv.TvInputBlock;
import com.fenrerex.tvhome.utils.RegionUtils;
import device.DeviceInfo;
import device.MitvProduct;

import java.util.ArrayList;

import net.calnovan.NetworkUtils;

public class HomeBlockBuilder {

    public static HomeBlock<DisplayItem> createHomeBlock(Context context) {
        HomeBlock<DisplayItem> homeBlock = new HomeBlock<>();
        homeBlock.ver = "0";
        homeBlock.ui_type = new DisplayItem.UI();
        homeBlock.ui_type.put("name", "single_page");
        homeBlock.blocks = new ArrayList<>();

        // These flags are read once, so every branch below works from the same snapshot.
        boolean supportedRegion = RegionUtils.INSTANCE.supportRegion();
        boolean xiaomiTv = DeviceInfo.getInstance(context).isXiaomiTv();
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);

        Block<DisplayItem> welcomeBlock = new Block<>();
        LocalAppBlockCreator.loadApplications();
        welcomeBlock.ui_type = new DisplayItem.UI();
        welcomeBlock.ui_type.put("name", "block_list");
        welcomeBlock.blocks = new ArrayList<>();

        String sourceTitle = context.getString(StringResourceIds.input_sources_title);
        // On an India-region build that is not AOSP the India title is used; every other case
        // keeps the default title.
        if (RegionUtils.INSTANCE.isIndiaRegion() && !RegionUtils.INSTANCE.isAOSP()) {
            sourceTitle = context.getString(StringResourceIds.input_sources_title_ind);
        }
        // The cached recent block is read before branching and used only when the network is down.
        Block<DisplayItem> recent = RecentBlocks.INSTANCE.getCachedBlock(context.getString(StringResourceIds.recent));
        // The AOSP check comes before region support, so an AOSP build takes this branch whatever
        // supportRegion returns. If neither check holds, the welcome block is added with no rows.
        if (RegionUtils.INSTANCE.isAOSP()) {
            welcomeBlock.blocks.add(LocalAppBlockCreator.createBlock(context.getString(StringResourceIds.apps_title)));
            welcomeBlock.blocks.add(TvInputBlock.getInstance().getBlock(sourceTitle));

            if (networkAvailable) {
                // When online, a fresh recent block is requested instead of the cached one.
                welcomeBlock.blocks.add(RecentBlocks.INSTANCE.getBlock(context.getString(StringResourceIds.recent), 0));
            } else if (recent != null) {
                welcomeBlock.blocks.add(recent);
            }
        } else if (supportedRegion) {
            if (xiaomiTv) {
                // A Xiaomi TV that is online gets no rows here, so its welcome block stays empty.
                if (!networkAvailable) {
                    Block<DisplayItem> networkBlock = new Block<>();
                    networkBlock.ui_type = new DisplayItem.UI();
                    networkBlock.ui_type.put("name", "block_network_connect");
                    welcomeBlock.blocks.add(networkBlock);
                }
            } else {
                if (MitvProduct.isTvProduct()) {
                    // The title is set on the shared apps item before that manager's block is
                    // taken, so the row shows the localized apps title.
                    AppIconManager.getInstance().getAppsItem().title = context.getString(StringResourceIds.apps_title);
                    welcomeBlock.blocks.add(AppIconManager.getInstance().getBlock());
                    welcomeBlock.blocks.add(TvInputBlock.getInstance().getBlock(sourceTitle));
                }
                if (networkAvailable) {
                    welcomeBlock.blocks.add(RecentBlocks.INSTANCE.getBlock(context.getString(StringResourceIds.recent), 0));
                } else {
                    // When offline, the cached recents, if any, come before the network-connect
                    // prompt.
                    if (recent != null) {
                        welcomeBlock.blocks.add(recent);
                    }
                    Block<DisplayItem> networkBlock = new Block<>();
                    networkBlock.ui_type = new DisplayItem.UI();
                    networkBlock.ui_type.put("name", "block_network_connect");
                    welcomeBlock.blocks.add(networkBlock);
                }
            }
        }

        // The welcome block is added even when no branch gave it rows.
        homeBlock.blocks.add(welcomeBlock);

        return homeBlock;
    }

    public static HomeBlock<DisplayItem> createNoServiceHomeBlock(Context context) {
        HomeBlock<DisplayItem> homeBlock = new HomeBlock<>();
        homeBlock.ver = "0";
        homeBlock.ui_type = new DisplayItem.UI();
        homeBlock.ui_type.put("name", "single_page");
        homeBlock.blocks = new ArrayList<>();

        Block<DisplayItem> welcomeBlock = new Block<>();
        LocalAppBlockCreator.loadApplications();
        welcomeBlock.ui_type = new DisplayItem.UI();
        welcomeBlock.ui_type.put("name", "block_list");
        welcomeBlock.blocks = new ArrayList<>();

        Block<DisplayItem> networkBlock = new Block<>();
        networkBlock.ui_type = new DisplayItem.UI();
        // Only the no-service marker row is added, whatever the region or network state.
        networkBlock.ui_type.put("name", "block_no_service");
        welcomeBlock.blocks.add(networkBlock);

        homeBlock.blocks.add(welcomeBlock);

        return homeBlock;
    }
}

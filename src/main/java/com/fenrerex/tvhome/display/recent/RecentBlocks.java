/*
 * A singleton that hands out recent rows. getBlock returns an empty grid row at once and fills it
 * when the "tv/home/recent" request for its page succeeds. It then keeps that row as the cache and
 * notifies the shared DataObservable. Every row from getBlock carries that same observable in its
 * clientData, so an observer of any one of them is told whenever any page loads.
 */
package com.fenrerex.tvhome.display.recent;

import com.fenrerex.tvhome.TvHomeApplication;
import com.fenrerex.tvhome.api.HomeApi;
import com.fenrerex.tvhome.common.BlockRequestCallback;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.observe.DataObservable;

import net.jalvovia.client.ApiResult;
import net.jalvovia.client.NetConfig;

import java.util.ArrayList;

import lib.core.net.DefaultTransformer;

/**
 * The recent row: what the backend lists as recently watched ("tv/home/recent", by page). The
 * last row that loaded is kept for when the device is offline.
 */
public class RecentBlocks {
    public static final RecentBlocks INSTANCE = new RecentBlocks();

    /**
     * One observable shared by every row this class creates.
     */
    private final DataObservable dataObservable = new DataObservable();
    /**
     * The last row that loaded, held in memory only.
     */
    private Block<DisplayItem> cachedBlock;

    private RecentBlocks() {
    }

    /**
     * The last row that loaded, under the given title; null when none has.
     */
    public Block<DisplayItem> getCachedBlock(String title) {
        if (cachedBlock != null) {
            // The title is set on the cached object itself, so it also changes for anyone already
            // holding that row.
            cachedBlock.title = title;
        }
        return cachedBlock;
    }

    /**
     * A row under the given title, empty until the page loads; then its items come in and the
     * row's data observable tells its views.
     */
    public Block<DisplayItem> getBlock(String title, int page) {
        final Block<DisplayItem> block = new Block<>();
        block.title = title;
        block.ui_type = new DisplayItem.UI();
        block.ui_type.put("name", "block_grid_hr");
        // Created empty so views can bind before the load, and so the response can be appended
        // with addAll.
        block.items = new ArrayList<>();
        block.clientData = new DisplayItem.ClientData();
        block.clientData.setValue(ViewIds.di_data_observable, dataObservable);
        // For example, page 2 requests "tv/home/recent?page=2".
        NetConfig.getInstance().create(HomeApi.class).getBlock("tv/home/recent?page=" + page)
                .addInterceptor(DefaultTransformer.create())
                .enqueue(new BlockRequestCallback<HomeBlock<DisplayItem>>() {
                    @Override
                    public void onSuccess(ApiResult<HomeBlock<DisplayItem>> result) {
                        HomeBlock<DisplayItem> page = result.body();
                        // A null body or null items leaves the row empty and the cache unchanged.
                        if (page != null && page.items != null) {
                            block.items.addAll(page.items);
                            cachedBlock = block;
                            dataObservable.notifyDataChanged(TvHomeApplication.getContext(), block);
                        }
                    }

                    @Override
                    public void onFailure(ApiResult<HomeBlock<DisplayItem>> result) {
                    }
                });
        // Returned before the request completes; its items arrive later, through the observable.
        return block;
    }
}

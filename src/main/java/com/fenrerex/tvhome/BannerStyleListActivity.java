/*
 * Shows rows of content fetched from the "url" extra in a MainBrowseFragment. A HomeBlockFragment
 * replaces it when no url is given or the request fails. onCreate installs the browse fragment
 * with a click handler that opens items through ItemNavigator with the loaded homeBlock, and then
 * starts loadHomeBlock. On success showBlocks stores the response, tracks the page, applies the
 * first block's background and adds a banner block. It then builds the adapter and installs a
 * selection listener. onClearMemory and onRestoreMemory pass memory levels on to the browse
 * fragment. At levels 1 and 2 onClearMemory first resets the background to a bundled drawable.
 */
package com.fenrerex.tvhome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import net.jalvovia.client.ApiResult;
import lib.core.net.DefaultTransformer;
import net.jalvovia.client.NetConfig;
import com.fenrerex.tvhome.api.HomeApi;
import com.fenrerex.tvhome.util.ImageLoader;
import com.fenrerex.tvhome.util.NavigationState;
import com.fenrerex.tvhome.app.ScreenResources;
import com.fenrerex.tvhome.fragment.MainBrowseFragment;
import com.fenrerex.tvhome.display.DisplayItemBuilder;
import com.fenrerex.tvhome.display.HomeBlockFragment;
import com.fenrerex.tvhome.mitvui.presenter.BlockPresenterAdapter;
import com.fenrerex.tvhome.mitvui.presenter.PresenterCallbacks;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.support.ItemNavigator;
import com.fenrerex.tvhome.presenter.BlockPresenterSelector;
import com.fenrerex.tvhome.common.BlockRequestCallback;
import com.fenrerex.tvhome.common.PrivacyGuard;
import com.fenrerex.tvhome.utils.FragmentUtils;
import com.fenrerex.tvhome.utils.ListUtils;
import com.fenrerex.tvhome.utils.RegionUtils;

public class BannerStyleListActivity extends BaseMainActivity {

    private MainBrowseFragment browseFragment;

    /**
     * Last successful response, set in showBlocks; the click handler passes it to ItemNavigator,
     * and it is null until data arrives.
     */
    private HomeBlock<DisplayItem> homeBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        browseFragment = new MainBrowseFragment();
        browseFragment.setOnItemClickListener(new PresenterCallbacks.ItemClickListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, PresenterCallbacks.RowHolder rowViewHolder, Object row) {
                // Both the item and the row are cast to DisplayItem, so the adapter must supply
                // DisplayItem objects for each.
                ItemNavigator.open(BannerStyleListActivity.this,
                        (DisplayItem)item, (DisplayItem)row, homeBlock);
            }
        });
        // The browse fragment is in place before the request, so showBlocks can set its adapter
        // when the result arrives.
        FragmentUtils.start(getSupportFragmentManager(), R.id.main_fragment, browseFragment);
        loadHomeBlock();
    }

    @Override
    public void onClearMemory(int level, boolean exceptFocus) {
        // At levels 1 and 2 any loaded background image is replaced by a bundled drawable, with a
        // separate one for the India region.
        if (level == 1 || level == 2) {

            View container = findViewById(R.id.main_fragment);
            if (RegionUtils.INSTANCE.isIndiaRegion()) {
                container.setBackgroundResource(R.drawable.background_in);
            } else {

                container.setBackgroundResource(R.drawable.background);
            }
        }
        // Only forwarded while the container still holds the browse fragment; after a fallback to
        // HomeBlockFragment nothing is forwarded.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (fragment instanceof MainBrowseFragment) {
            ((MainBrowseFragment) fragment).clearMemory(level, exceptFocus);
        }
    }

    @Override
    public void onRestoreMemory(int level) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (fragment instanceof MainBrowseFragment) {
            ((MainBrowseFragment) fragment).restoreMemory(level);
        }
    }

    protected void loadHomeBlock() {
        final String url = getIntent() != null ? getIntent().getStringExtra("url") : null;
        if (TextUtils.isEmpty(url)) {
            // The fallback replaces the browse fragment in the same container, and no request is
            // made.
            FragmentUtils.start(getSupportFragmentManager(), R.id.main_fragment, new HomeBlockFragment());
            return;
        }

        NetConfig.getInstance().create(HomeApi.class).getBlock(url)
                .addInterceptor(PrivacyGuard.privacyGuard())
                .addInterceptor(DefaultTransformer.create())
                .enqueue(new BlockRequestCallback<HomeBlock<DisplayItem>>(this) {
                    @Override
                    public void onPreRequest(BlockRequestCallback requestCallback) {
                        BannerStyleListActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ApiResult<HomeBlock<DisplayItem>> result) {
                        BannerStyleListActivity.this.hideProgressDialog();
                        BannerStyleListActivity.this.showBlocks(result.body());
                    }

                    @Override
                    public void onFailure(ApiResult<HomeBlock<DisplayItem>> result) {
                        BannerStyleListActivity.this.hideProgressDialog();
                        // A failed request falls back in the same way as a missing url.
                        FragmentUtils.start(BannerStyleListActivity.this.getSupportFragmentManager(),
                                R.id.main_fragment, new HomeBlockFragment());
                    }
                });
    }

    protected void showBlocks(HomeBlock<DisplayItem> homeBlock) {
        // Needs status 0 and at least one block; otherwise the browse fragment stays without an
        // adapter and homeBlock keeps its previous value.
        if (homeBlock != null && homeBlock.status == 0) {
            if (ListUtils.size(homeBlock.blocks) <= 0) {
                return;
            }

            // Stored before the adapter is set, so any click on the new rows sees this response.
            this.homeBlock = homeBlock;
            trackPage(homeBlock);
            applyBackground(homeBlock.blocks.get(0));

            BlockPresenterSelector presenterSelector = new BlockPresenterSelector();
            DisplayItemBuilder.addBannerBlock(homeBlock);
            // Built after addBannerBlock so the adapter includes the banner block.
            BlockPresenterAdapter adapter = new BlockPresenterAdapter<>(homeBlock, presenterSelector);
            updateTab(homeBlock.blocks.get(0).title);
            browseFragment.setAdapter(adapter);
            browseFragment.setOnItemSelectedListener(new PresenterCallbacks.ItemSelectedListener() {
                @Override
                public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, PresenterCallbacks.RowHolder rowViewHolder, Row row) {
                    // The collect button becomes focusable on the first selection and stays so,
                    // since nothing here turns it off again.
                    View collectView = findViewById(R.id.collect_btn);
                    if (collectView != null && !collectView.isFocusable()) {
                        collectView.setFocusable(true);
                    }
                }
            });
        }
    }

    protected void applyBackground(Block<DisplayItem> block) {

        // On a low network the background is not touched at all, so whatever is shown stays.
        if (NavigationState.isLowNetwork()) {
            return;
        }

        View container = findViewById(R.id.main_fragment);
        // The remote image is used only when the block, its images, the background entry and its
        // url are all present; otherwise the regional drawable is shown.
        if (block != null && block.images != null && block.images.background() != null &&
                !TextUtils.isEmpty(block.images.background().url)) {
            ScreenResources screenResource = ScreenResources.peekInstance();
            // The image is loaded at the full screen size reported by ScreenResources into the
            // main container.
            ImageLoader.loadBackground(browseFragment.getContext(), block.images.background().url, container, screenResource.getWidth(), screenResource.getHeight(), null);
        } else {
            if (RegionUtils.INSTANCE.isIndiaRegion()) {
                container.setBackgroundResource(R.drawable.background_in);
            } else {
                container.setBackgroundResource(R.drawable.background);
            }
        }
    }
}

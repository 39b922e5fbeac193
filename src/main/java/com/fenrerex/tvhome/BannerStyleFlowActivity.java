/*
 * Shows a single content block fetched from the "url" extra of the launching intent, with headers
 * disabled. onCreate disables the headers and calls loadBlock. The request callback shows a
 * progress dialog before the call and hides it afterwards. On success it inserts a banner into the
 * first block before showBlock hands the result to the base activity. dispatchKeyEvent turns page
 * keys into up and down. It sends vertical keys to the filter dock while the dock is active and
 * keeps upward focus from reaching the headers.
 */
package com.fenrerex.tvhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import net.jalvovia.client.ApiResult;
import lib.core.net.DefaultTransformer;
import net.jalvovia.client.NetConfig;
import com.fenrerex.tvhome.api.HomeApi;
import com.fenrerex.tvhome.fragment.FilterDockFragment;
import com.fenrerex.tvhome.display.DisplayItemBuilder;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.model.utils.Tools;
import com.fenrerex.tvhome.common.BlockRequestCallback;
import com.fenrerex.tvhome.common.PrivacyGuard;

public class BannerStyleFlowActivity extends BaseMainActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Page keys are handled as up/down navigation
        if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
            Tools.setKeyCode(event, KeyEvent.KEYCODE_DPAD_UP);
        } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
            Tools.setKeyCode(event, KeyEvent.KEYCODE_DPAD_DOWN);
        }

        int action = event.getAction();
        // Read again because the event may have just been rewritten; a PAGE_DOWN press arrives
        // here as DPAD_DOWN.
        int key = event.getKeyCode();
        View currentFocus = getCurrentFocus();
        FilterDockFragment dockFragment = getFilterDock();
        // Only key presses are intercepted; key releases always reach super unchanged.
        if (action == KeyEvent.ACTION_DOWN) {

            switch (key) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // An active dock takes the vertical move itself (false means up, true means down),
                // and returning true keeps the default focus search from running.
                if (dockFragment != null && dockFragment.isActive()) {
                    dockFragment.onVerticalKey(false, currentFocus);
                    return true;
                }
                View targetFocus = currentFocus == null ? null : currentFocus.focusSearch(View.FOCUS_UP);
                // If moving up would land on the headers root, the key is swallowed and focus
                // stays where it is.
                if (targetFocus != null && targetFocus.getId() == R.id.headers_root) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (dockFragment != null && dockFragment.isActive()) {
                    dockFragment.onVerticalKey(true, currentFocus);

                    return true;
                }
                break;
            }
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getMainFragment() != null) {
            getMainFragment().disableHeaders();
        }

        loadBlock();
    }

    private FilterDockFragment getFilterDock() {

        // The dock is a child fragment of the main fragment in the browse_filter_dock container;
        // null when none is attached there.
        return (FilterDockFragment) getMainFragment().findChildFragment(R.id.browse_filter_dock);
    }

    @Override
    public void onBackPressed() {

        FilterDockFragment dockFragment = getFilterDock();
        // Back goes to the dock first, and the activity handles it only when the dock is absent or
        // does not consume it.
        if (dockFragment == null || !dockFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    protected void loadBlock() {
        final String url;
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        } else {
            url = null;
        }

        // With no usable url nothing is requested and the page stays empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The HomeApi request passes through the privacy and default transformer interceptors, and
        // the callback hides the progress dialog on both success and failure.
        NetConfig.getInstance().create(HomeApi.class).getBlock(url)
                .addInterceptor(PrivacyGuard.privacyGuard())
                .addInterceptor(DefaultTransformer.create())
                .enqueue(new BlockRequestCallback<HomeBlock<DisplayItem>>(this) {
                    @Override
                    public void onPreRequest(BlockRequestCallback requestCallback) {
                        BannerStyleFlowActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ApiResult<HomeBlock<DisplayItem>> result) {
                        BannerStyleFlowActivity.this.hideProgressDialog();
                        HomeBlock<DisplayItem> block = result.body();
                        // The banner is added before display, so it is part of what the base
                        // activity shows.
                        DisplayItemBuilder.addBannerToFirstBlock(block);
                        BannerStyleFlowActivity.this.showBlock(block);
                    }

                    @Override
                    public void onFailure(ApiResult<HomeBlock<DisplayItem>> result) {
                        BannerStyleFlowActivity.this.hideProgressDialog();
                    }
                });
    }

    protected void showBlock(HomeBlock<DisplayItem> block) {
        // Status 0 counts as success; only then are the headers hidden and focus moved.
        if (block != null && block.status == 0) {
            final View containerFragment = findViewById(R.id.main_fragment);
            if (getMainFragment() != null) {
                getMainFragment().setHeadersVisible(false);
                // Posting defers the focus request until after the current layout pass, so
                // container_list can exist; focus is left alone if the dock holds it.
                containerFragment.post(new Runnable() {
                    @Override
                    public void run() {
                        View vGridContainer = findViewById(R.id.container_list);
                        if (vGridContainer != null && (getFilterDock() == null || !getFilterDock().isFocused())) {
                            vGridContainer.requestFocus();
                        }
                    }
                });
            }
        }
        // Runs for every block, including null and non-zero status, so the base activity decides
        // how those render.
        super.showHomeBlock(null, block);
    }
}

/*
 * Base screen that places a MainBrowseFragment, shows loaded pages in it with a tab title and a
 * page_view event, and shows a loading dialog on demand. A theme observer on a main-looper handler
 * is registered in onCreate and unregistered in onDestroy. Memory trimming goes through
 * clearedLevel: onTrimMemory records level 1 or 2 and has the fragment clear it, and the next
 * onResume restores that level once and resets it to 0.
 */
package com.fenrerex.tvhome;

import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrerex.tvhome.fragment.MainBrowseFragment;
import com.fenrerex.tvhome.mitvui.presenter.BlockPresenterAdapter;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.presenter.BlockPresenterSelector;
import com.fenrerex.tvhome.style.StyleManager;
import com.fenrerex.tvhome.theme.ThemeObserver;
import com.fenrerex.tvhome.utils.FragmentUtils;

import java.util.HashMap;

import stats.milator.MilaTorTracker;

/**
 * A browse screen: a tab title over a MainBrowseFragment in main_fragment. It clears memory
 * when the system runs low and restores it when the screen comes back, and is recreated when the
 * theme setting changes.
 */
public abstract class BaseMainActivity extends FragmentActivity {

    private ThemeObserver themeObserver;
    /**
     * Made on the first show and reused afterwards; it may still be null when hideProgressDialog
     * runs.
     */
    private ProgressDialog progressDialog;
    /**
     * The level of the last clear not yet restored, 0 for none.
     */
    private int clearedLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyleManager.getInstance().setTitleSize(R.dimen.row_header_text_size);
        setContentView(R.layout.main_activity);
        FragmentUtils.start(getSupportFragmentManager(), R.id.main_fragment, new MainBrowseFragment());
        // The handler is on the main looper, so theme changes are handled on the UI thread.
        themeObserver = new ThemeObserver(this, new Handler(Looper.getMainLooper()));
        themeObserver.register(getContentResolver());
    }

    @Override
    protected void onDestroy() {
        // Unregistered with the same resolver it was registered on in onCreate.
        themeObserver.unregister(getContentResolver());
        // Dismissed before super.onDestroy, while the activity's window still exists.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * The browse fragment in main_fragment, or null when another fragment replaced it.
     */
    public MainBrowseFragment getMainFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // instanceof is false for null, so an empty container also gives null.
        return fragment instanceof MainBrowseFragment ? (MainBrowseFragment) fragment : null;
    }

    public void showProgressDialog() {
        // The dialog and its message are made once; later calls only show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a loaded page (status 0) in the fragment, or in the main fragment when it is null.
     */
    public void showHomeBlock(MainBrowseFragment fragment, HomeBlock<DisplayItem> page) {
        if (fragment == null) {
            fragment = getMainFragment();
        }
        // A non-zero status means the page did not load; in that case, and with no fragment, the
        // screen keeps what it already shows.
        if (fragment == null || page == null || page.status != 0) {
            return;
        }
        trackPage(page);
        updateTab(page.title);
        // A new adapter replaces whatever the fragment showed before.
        fragment.setAdapter(new BlockPresenterAdapter<>(page, new BlockPresenterSelector()));
    }

    /**
     * Records a view of the page, with the tracker's common params.
     */
    public void trackPage(HomeBlock<DisplayItem> page) {
        HashMap<String, Object> params = MilaTorTracker.getInstance().getParams();
        params.put("page_id", page.id);
        params.put("page_title", page.title);
        MilaTorTracker.getInstance().trackEventWithParams("page_view", params);
    }

    /**
     * Needs a TextView with the id tab_title in the layout; the cast fails otherwise.
     */
    public void updateTab(String title) {
        ((TextView) findViewById(R.id.tab_title)).setText(title);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Low while running clears all but the focused item; once the screen is hidden, all.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            // Example: RUNNING_LOW (10) or RUNNING_CRITICAL (15) gives 1; UI_HIDDEN (20) and the
            // background levels above it give 2. RUNNING_MODERATE (5) is below the threshold and
            // is ignored.
            clearedLevel = level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ? 2 : 1;
            // exceptFocus is true only for level 1, so the focused item survives a running-low
            // trim.
            onClearMemory(clearedLevel, clearedLevel == 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A later trim overwrites clearedLevel, so only the most recent level is restored.
        if (clearedLevel > 0) {
            onRestoreMemory(clearedLevel);
            // Reset, so a later resume with no new trim restores nothing.
            clearedLevel = 0;
        }
    }

    public void onClearMemory(int level, boolean exceptFocus) {
        // Does nothing when the main fragment has been replaced or is gone.
        if (getMainFragment() != null) {
            getMainFragment().clearMemory(level, exceptFocus);
        }
    }

    public void onRestoreMemory(int level) {
        // Does nothing without a main fragment, while onResume still resets clearedLevel.
        if (getMainFragment() != null) {
            getMainFragment().restoreMemory(level);
        }
    }
}

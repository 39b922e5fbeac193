/*
 * Keeps the window background in step with a requested image. attach binds an activity and a
 * BackgroundController, and updateBackground or updateBackgroundWithMode records the wanted URI
 * and level and starts a Glide bitmap load into a BackgroundTarget. That target posts the drawable
 * to the controller on the UI thread and passes it to registered listeners. clearBackground and
 * resetBackground drop the wanted URI and cancel pending loads, falling back to a level-two
 * drawable or the default drawable built by loadBackground. The calls share backgroundUri,
 * backgroundLevel, loading and cleared, and BackgroundTarget's constructor reads displayMetrics,
 * which only attach sets.
 */
package com.fenrerex.tvhome.background;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.fenrerex.tvhome.ids.ResourceIds;
import com.fenrerex.tvhome.util.AppState;
import com.fenrerex.tvhome.util.BitmapBlurHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackgroundManager {
    /**
     * Shared current manager, set by setActive or at the end of attach; null until one of them
     * runs.
     */
    private static BackgroundManager instance;
    private Activity activity;
    private BackgroundController backgroundController;
    /**
     * Level of the last load or clear, -1 before any; clearBackground drops it to 0 once it falls
     * back to the default drawable.
     */
    private int backgroundLevel = -1;
    /**
     * URI whose result is still wanted; clears and resets set it to null, so a late result for any
     * URI is ignored.
     */
    private String backgroundUri;
    private DisplayMetrics displayMetrics;
    /**
     * Targets keyed by URI, emptied before each new load is registered, so at most one entry
     * survives a startBackgroundLoad call.
     */
    private ConcurrentHashMap<String, BackgroundTarget> pendingTargets;

    /**
     * True from a started load until its result, its failure or a cancel; clearBackground reads it
     * to keep a lower-level clear from cutting off a higher-level load.
     */
    private boolean loading = false;
    private Drawable defaultDrawable;
    private Bitmap currentBitmap;
    /**
     * Mode handed to setDrawable with a loaded drawable; read when the result is posted, so the
     * mode from the latest update call applies.
     */
    private int displayMode = 0;

    /**
     * Set by clearBackground and reset by loads and initBackground, so a second clear at the same
     * level returns early.
     */
    private boolean cleared = false;
    /**
     * Last result for level one or two; a result for one level nulls the other's field, and
     * getDrawable checks level one first.
     */
    private BitmapDrawable levelOneDrawable;
    private Drawable levelTwoDrawable;
    /**
     * Resource shown when loadBackground finds no decodable file; attach replaces it only with a
     * positive id.
     */
    private int defaultBgId = ResourceIds.background;

    public interface BackgroundListener {
        public void onBackgroundChanged(Drawable drawable, String uri);
    }

    /**
     * Created on the first addListener; removeListener before that returns without doing anything.
     */
    static List<BackgroundListener> mListeners;

    public static void removeListener(BackgroundListener listener) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(listener);
    }

    public static void addListener(BackgroundListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public static BackgroundManager getInstance() {
        return BackgroundManager.instance;
    }

    /**
     * Swaps the shared instance and its activity without the controller and metrics setup done by
     * attach; helper must be non-null, since its field is written at once.
     */
    public static void setActive(final BackgroundManager helper, Activity act) {
        BackgroundManager.instance = helper;
        BackgroundManager.instance.activity = act;
        Log.d("BackgroundHelper", "setActive: " + act);
    }

    /**
     * Requests a bitmap at the display's pixel size and keeps the URI and level, so a result can
     * be matched to the current request and stored per level.
     */
    private class BackgroundTarget extends com.bumptech.glide.r.j.c_2<Bitmap> {
        private String url;
        private int level;

        public BackgroundTarget(String url, int level) {
            super(displayMetrics.widthPixels, displayMetrics.heightPixels);
            this.url = url;
            this.level = level;
        }

        @Override
        public void onResourceReady(Bitmap bitmap,
                                    Transition<? super Bitmap> glideAnimation) {

            Log.d("BackgroundHelper", "onResourceReady() url=" + url + "  mBackgroundURI=" + backgroundUri);
            // Ignore results for a URI that is no longer the current one
            if (!TextUtils.equals(url, backgroundUri)) {
                return;
            }

            Drawable drawable = null;
            if (backgroundController != null) {
                if (backgroundController.isActive()) {
                    // Above API 23 a mutable ARGB_8888 copy is kept, so currentBitmap is a new
                    // bitmap instead of the instance Glide delivered.
                    if (Build.VERSION.SDK_INT > 23) {
                        currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        currentBitmap = bitmap;
                    }


                    // A level other than 1 or 2 leaves drawable null, so nothing is shown and no
                    // listener is told.
                    if (level == 1) {
                        levelOneDrawable = new BitmapDrawable(activity.getResources(), currentBitmap);
                        drawable = levelOneDrawable;
                    } else if (level == 2) {
                        levelTwoDrawable = new BitmapDrawable(activity.getResources(), currentBitmap);
                        drawable = levelTwoDrawable;
                    }
                    if (drawable != null) {
                        final Drawable finalDrawable = drawable;
                        // The controller is checked again inside the runnable because release can
                        // null it between posting and running.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (backgroundController != null) {
                                    backgroundController.setDrawable(finalDrawable, displayMode);
                                }
                            }
                        });
                    }
                }

                // Runs even while the controller is inactive: a level-1 result drops the level-two
                // drawable, any other level drops the level-one one. For example, a level-2 result
                // while inactive clears levelOneDrawable and shows nothing.
                if (level == 1) {
                    levelTwoDrawable = null;
                } else {
                    levelOneDrawable = null;
                }

                // Listeners hear only of a drawable that was also posted to an active controller.
                if (mListeners != null && drawable != null) {
                    for (int i = 0; i < mListeners.size(); i++) {
                        mListeners.get(i).onBackgroundChanged(drawable, this.url);
                    }
                }
            }
            // Reached only for the current URI; a stale result returned earlier and leaves loading
            // as the newer request set it.
            loading = false;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // A failed load of the current URI ends the loading, as a result does.
            if (TextUtils.equals(url, backgroundUri)) {
                loading = false;
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }

    public BackgroundManager() {
        new BitmapBlurHelper();
        // Created here, so the null check on pendingTargets in startBackgroundLoad passes for any
        // constructed manager.
        pendingTargets = new ConcurrentHashMap<String, BackgroundManager.BackgroundTarget>();
    }

    /**
     * Cancels every pending request that has started and empties the map, so at most the newest
     * target stays pending. Nothing is loading afterwards.
     */
    private void cancelPendingTargets() {
        loading = false;
        if (!pendingTargets.isEmpty()) {
            for (Map.Entry<String, BackgroundTarget> entry : pendingTargets.entrySet()) {
                BackgroundTarget bt = entry.getValue();
                // Only targets whose request exists go through Glide's clear; the map is emptied
                // in every case.
                if (bt != null && bt.getRequest() != null) {
                    Glide.with(activity).clear(bt);
                }
            }
            pendingTargets.clear();
        }
    }

    /**
     * Falls back to defaultDrawable, which stays null until loadBackground has run through attach
     * with a URI or initBackground.
     */
    public Drawable getDrawable() {
        if (levelOneDrawable != null) {

            return levelOneDrawable;
        }
        if (levelTwoDrawable != null) {

            return levelTwoDrawable;
        }

        return defaultDrawable;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * URI and level are recorded even when no load can start; a null uri sets backgroundUri to
     * null so any in-flight result is ignored, but pending targets are not cancelled.
     */
    private void startBackgroundLoad(String uri, int level) {
        this.cleared = false;
        this.backgroundUri = uri;
        this.backgroundLevel = level;
        Log.d("BackgroundHelper", "updateBackground mBackgroundURI: " + this.backgroundUri + " mBackgroundLevel " + level + "  mDisplayMode=" + this.displayMode);
        if (this.activity != null && this.pendingTargets != null && uri != null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.b();
            options.a(this.defaultDrawable);
            // Cancelling must come before the put below, since cancelPendingTargets empties the
            // map and would drop the new target.
            this.cancelPendingTargets();
            AppState.getInstance().reset();
            BackgroundManager.BackgroundTarget target = new BackgroundManager.BackgroundTarget(uri, level);
            this.pendingTargets.put(uri, target);
            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
            builder.load(this.backgroundUri);
            builder.apply(options).into(target);
            this.loading = true;
        }
    }

    /**
     * The uri must be non-null, because new File rejects null. A readable file that decodes
     * becomes the default drawable with the mask drawn over it; otherwise the defaultBgId resource
     * is used.
     */
    public void loadBackground(final Activity activity, String uri) {
        Resources resources = activity.getResources();
        File file = new File(uri);
        // Decodes only a readable regular file; any other path leaves decodedBitmap null and
        // selects the resource fallback.
        Bitmap decodedBitmap = file.isFile() && file.exists() && file.canRead() ? BitmapFactory.decodeFile(uri) : null;
        if (decodedBitmap != null) {
            // The decoded bitmap is copied into a mutable ARGB_8888 one because a Canvas can draw
            // only into a mutable bitmap; the decoded original is then recycled.
            Bitmap resultBitmap = decodedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            decodedBitmap.recycle();
            Bitmap maskBitmap = BitmapFactory.decodeResource(resources, ResourceIds.main_bg_mask);
            Canvas canvas = new Canvas(resultBitmap);
            // A null source rect takes the whole mask and stretches it over the image, so a
            // 1920x1080 image gets the mask scaled into Rect(0, 0, 1920, 1080).
            canvas.drawBitmap(maskBitmap, null, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), new Paint());
            maskBitmap.recycle();
            defaultDrawable = new BitmapDrawable(resources, resultBitmap);
        } else {
            defaultDrawable = resources.getDrawable(defaultBgId);
        }
    }

    /**
     * cleared is reset first so the level-2 clear below is not cut short by the repeated-clear
     * check.
     */
    public void initBackground(Activity activity, String uri) {
        cleared = false;
        loadBackground(activity, uri);
        clearBackground(2);
    }

    /**
     * Order matters: the controller is bound before loadBackground and the metrics read, and the
     * manager becomes the shared instance only at the end.
     */
    public void attach(Activity activity, String uri, int defaultBgId) {
        this.activity = activity;
        if (defaultBgId > 0)
            this.defaultBgId = defaultBgId;
        Log.d("defaultBgId", "prepareBackgroundManager: defaultBgId " + defaultBgId, new Exception());
        Log.d("defaultBgId", "prepareBackgroundManager: defaultBgId " + ResourceIds.background);
        backgroundController = BackgroundController.getInstance(activity);
        backgroundController.setDefaultBackgroundId(this.defaultBgId);
        backgroundController.attachWindow(activity.getWindow());
        Log.d("BackgroundHelper", "prepareBackgroundManager: " + backgroundController);
        if (uri != null) {
            loadBackground(activity, uri);
        }

        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        BackgroundManager.instance = this;
        // With level 0 no drawable is set; the call only drops the URI, cancels loads and sets the
        // level to 0 and cleared to true.
        BackgroundManager.instance.clearBackground(0);
    }

    /**
     * After this, startBackgroundLoad does nothing and result callbacks skip the controller branch
     * until an activity and controller are set again.
     */
    public void release(Activity activity) {
        Log.d("BackgroundHelper", "releaseBackgroundManager: " + backgroundController);
        this.activity = null;
        if (backgroundController != null) {
            backgroundController.release();
        }
        backgroundController = null;
    }

    /**
     * Shown only while backgroundLevel is below 2, and it goes straight to the controller without
     * touching the level drawables or the listeners.
     */
    public void showBitmap(final Bitmap bitmap) {
        if (backgroundLevel < 2) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (backgroundController != null) {
                            backgroundController.setBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    public void updateBackgroundWithMode(String uri, int level, int displayMode) {
        Log.d("BackgroundHelper", "updateBackground String uri, int level, int displayMode");
        this.displayMode = displayMode;
        startBackgroundLoad(uri, level);
    }

    public void updateBackground(String uri, int level) {
        Log.d("BackgroundHelper", "updateBackground String uri, int level");
        // Resets the mode to 0, unlike updateBackgroundWithMode, which keeps the caller's mode for
        // this load and later ones.
        displayMode = 0;
        startBackgroundLoad(uri, level);
    }

    /**
     * Shows the default drawable no matter the level, and leaves backgroundLevel, the level
     * drawables and cleared unchanged.
     */
    public void resetBackground() {
        cancelPendingTargets();
        backgroundUri = null;
        if (backgroundController != null) {
            backgroundController.setDrawable(defaultDrawable);
        }
    }

    public void clearBackground(final int level) {
        Log.d("BackgroundHelper", " clearBackground: " + level);
        // For example, with a level-2 load running (backgroundLevel 2, loading true),
        // clearBackground(1) returns here, while clearBackground(2) cancels it.
        if (level < backgroundLevel && loading) {
            return;
        }
        // After clearBackground(2) the level becomes 0, so another clear at 2 runs again, while a
        // following clear at 0 returns here.
        if (cleared && level == backgroundLevel) {
            return;
        }
        backgroundLevel = level;
        backgroundUri = null;
        cancelPendingTargets();
        if (backgroundController != null) {
            // After a level-2 result, clearing level 1 keeps showing levelTwoDrawable at level 1;
            // after a level-1 result that field is already null, so the default is shown and the
            // level drops to 0.
            if (backgroundLevel == 1) {
                if (levelTwoDrawable == null) {
                    backgroundController.setDrawable(defaultDrawable);
                    backgroundLevel = 0;
                } else {
                    backgroundController.setDrawable(levelTwoDrawable);
                }
                levelOneDrawable = null;
            } else if (backgroundLevel == 2) {
                backgroundController.setDrawable(defaultDrawable);
                backgroundLevel = 0;
                Log.d("BackgroundHelper", "set default bg.");
                levelTwoDrawable = null;
            }
        }
        // Set even when no controller is attached, so the state changes above still count as a
        // clear.
        cleared = true;
    }
}

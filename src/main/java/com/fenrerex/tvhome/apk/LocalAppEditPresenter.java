/*
 * Shows a local app tile in edit mode and, when it gains focus, overlays one of two mask images.
 * The mask is chosen by whether the tile's target app counts as a system app. The constructor
 * installs a MaskFocusHighlight, and setMaskResources writes the two drawable IDs into that same
 * highlight object, so the masks belong to this presenter alone. updateMask reads the DisplayItem
 * stored in the view's tag and resolves its action URI to a package to pick the mask.
 * getFocusScale enlarges the focused tile only when no mask is configured.
 */
package com.fenrerex.tvhome.apk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.fenrerex.tvhome.IdRes;
import com.fenrerex.tvhome.LayoutRes;
import com.fenrerex.tvhome.TvHomeApplication;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.mitvui.widget.MitvFocusHighlight;

import java.net.URISyntaxException;

public class LocalAppEditPresenter extends BasePresenter {

    public LocalAppEditPresenter(){
        setLayoutResId(LayoutRes.di_local_app_edit_view);
        mFocusHighlight = new MaskFocusHighlight(1, false);
    }

    /**
     * Both IDs start at 0, which updateMask treats as "no mask" and hides the image for that kind
     * of app. Passing 0 for both also makes getFocusScale return 1.1 instead of 1.
     */
    public void setMaskResources(int appDrawable, int defDrawable) {
        ((MaskFocusHighlight) mFocusHighlight).appImageRes = appDrawable;
        ((MaskFocusHighlight) mFocusHighlight).defaultImageRes = defDrawable;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        super.onBindViewHolder(vh, item);
    }


    public static class MaskFocusHighlight extends MitvFocusHighlight.Base {

        public int appImageRes = 0;
        public int defaultImageRes = 0;


        /**
         * zoomIndex and useDimmer go straight to the base highlight; this presenter uses index 1
         * with no dimmer.
         */
        public MaskFocusHighlight(int zoomIndex, boolean useDimmer) {
            super(zoomIndex, useDimmer);
        }

        @Override
        public void updateMask(View view, boolean focused) {
            super.updateMask(view, focused);

            ImageView maskImageView = (ImageView) view.findViewById(IdRes.di_img_mask);

            // Stays false when the view is unfocused, when the view has no item tag, when the
            // action URI fails to parse, or when the package is not installed, so all of those
            // cases fall back to the default mask.
            boolean isSystemApp = false;

            if (focused && view.getTag(IdRes.view_item) != null) {
                DisplayItem displayItem = (DisplayItem)view.getTag(IdRes.view_item);

                PackageManager pm = TvHomeApplication.getContext().getPackageManager();
                Intent intent = null;
                try {
                    intent = Intent.parseUri(displayItem.target.action, 0);
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(intent.getComponent().getPackageName(), 0);

                    // Besides the flag check in LocalAppBlockCreator, one fixed package name is
                    // also counted as a system app.
                    isSystemApp  =LocalAppBlockCreator.isSystemApp(applicationInfo) || intent.getComponent().getPackageName().equals("com.xiaomi.youtube");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            // Example: focusing a system app with appImageRes set shows that image; with
            // appImageRes 0 the mask is hidden again, even though it was made visible just before.
            if (focused) {
                maskImageView.setVisibility(View.VISIBLE);
                if (isSystemApp) {
                    if (appImageRes == 0) {
                        maskImageView.setVisibility(View.GONE);
                    } else {
                        maskImageView.setImageResource(appImageRes);
                    }
                } else {
                    if (defaultImageRes == 0) {
                        maskImageView.setVisibility(View.GONE);
                    } else {
                        maskImageView.setImageResource(defaultImageRes);
                    }
                }

            } else {
                maskImageView.setVisibility(View.GONE);
                // Clearing the image resource as well as hiding it drops the old drawable, so the
                // next focus starts without a leftover mask.
                maskImageView.setImageResource(0);
            }
        }

        @Override
        public float getFocusScale(View view) {
            // The 1.1 scale is also stored on the view under the focus_scale tag. When either mask
            // is configured the tile keeps scale 1, and the mask alone marks focus.
            if (appImageRes == 0 && defaultImageRes == 0) {
                view.setTag(IdRes.focus_scale, 1.1f);
                return 1.1f;
            }
            return 1.f;
        }
    }

}

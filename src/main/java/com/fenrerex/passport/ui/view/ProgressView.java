/*
 * Contract for a progress screen exposing its header, logo, subtitle, hint and icon views, plus a
 * refresh call.
 */
package com.fenrerex.passport.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface ProgressView extends PassportBaseView {

    TextView getHeaderView();

    ImageView getLogoView();

    TextView getSubtitleView();

    TextView getHintView();

    ImageView getIconView();

    void refresh();
}

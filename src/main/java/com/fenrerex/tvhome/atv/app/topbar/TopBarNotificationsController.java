/*
 * Drives the top bar notifications button. Once a button is set, it opens the notifications panel
 * on click and starts out hidden. setNotificationCount shows the button only for a nonzero count.
 * The count badge is written only outside the India region, where the button appears without a
 * number. Calls made before a button is set do nothing.
 */
package com.fenrerex.tvhome.atv.app.topbar;

import android.content.Context;
import android.view.View;

import com.fenrerex.tvhome.utils.RegionUtils;

public class TopBarNotificationsController {

    private NotificationsPanelButtonView button;
    private Context context;

    public TopBarNotificationsController(Context context) {
        this.context = context;
    }

    public void setNotificationsButton(NotificationsPanelButtonView button) {
        // A null button is ignored, and any earlier button and its listener stay in place.
        if (button != null) {
            this.button = button;
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationsPanelLauncher.open(context);
                }
            });
            // Starting at zero hides the button until a real count arrives.
            setNotificationCount(0);
        }
    }

    public void setNotificationCount(int count) {
        if (button != null) {
            // Only exactly zero hides the button; negative counts show it like positive ones.
            if (count == 0) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                if(!RegionUtils.INSTANCE.isIndiaRegion()) {
                    button.setCount(count);
                }
            }
        }
    }
}

/*
 * Connects a notifications button to an unread count. Binding installs a click handler that opens
 * the panel with the stored context and starts the button hidden. updateCount then shows the
 * button with the count or hides it. Calls made before a button is bound do nothing.
 */
package com.fenrerex.tvhome.atv.app.topbar;

import android.content.Context;
import android.view.View;

public class NotificationsPanelController {

    private Context context;
    private NotificationsPanelButtonView notificationsButton;

    public NotificationsPanelController(Context context) {
        this.context = context;
    }

    public void bindButton(NotificationsPanelButtonView view) {
        if (view != null) {
            notificationsButton = view;
            notificationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationsPanelLauncher.open(context);
                }
            });
            // The button stays hidden until a nonzero count arrives.
            updateCount(0);
        }
    }

    public void updateCount(int count) {
        if (notificationsButton != null) {
            // Only exactly zero hides the button. Any other value, negative included, shows it
            // with that count.
            if (count == 0) {
                notificationsButton.setVisibility(View.GONE);
            } else {
                notificationsButton.setVisibility(View.VISIBLE);
                notificationsButton.setCount(count);
            }
        }
    }

}

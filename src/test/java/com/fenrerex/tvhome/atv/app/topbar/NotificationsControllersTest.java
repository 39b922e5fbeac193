/*
 * Checks two controllers that drive a NotificationsPanelButtonView. NotificationsPanelController
 * hides the button until a count arrives and then shows the number. TopBarNotificationsController
 * shows the button but no number when the global service_region setting is IN. In both cases a
 * click starts an activity with the OPEN_NOTIFICATIONS_PANEL action, which is read back from the
 * shadow application.
 */
package com.fenrerex.tvhome.atv.app.topbar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsControllersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buttonShowsTheCountAndOpensThePanel() {
        NotificationsPanelButtonView button = new NotificationsPanelButtonView(app);
        NotificationsPanelController controller = new NotificationsPanelController(app);
        controller.bindButton(button);
        // Before any count is given, the bound button stays hidden.
        assertEquals(View.GONE, button.getVisibility());

        controller.updateCount(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The count is shown as plain decimal text, so 3 becomes "3".
        assertEquals("3", button.getText().toString());

        button.performClick();
        assertEquals("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void topBarButtonShowsNoNumberInIndia() {
        // The region is written before the button and controller are made, so the IN behaviour
        // applies to them from the start.
        Settings.Global.putString(app.getContentResolver(), "service_region", "IN");
        NotificationsPanelButtonView button = new NotificationsPanelButtonView(app);
        TopBarNotificationsController controller = new TopBarNotificationsController(app);
        controller.setNotificationsButton(button);

        controller.setNotificationCount(5);
        assertEquals(View.VISIBLE, button.getVisibility());
        // With region IN the button is visible, yet its text stays empty although the count is 5.
        assertEquals("", button.getText().toString());

        button.performClick();
        assertEquals("com.android.tv.action.OPEN_NOTIFICATIONS_PANEL", shadowOf(app).getNextStartedActivity().getAction());
    }
}

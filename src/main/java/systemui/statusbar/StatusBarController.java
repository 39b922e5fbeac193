/*
 * Asks the TV system UI service to show or hide the status bar by starting it with an explicit
 * intent that carries the control action and a show flag. Both paths do nothing on API levels
 * above 23 or with a null context, and they swallow any exception from startService, so callers
 * get no sign of failure.
 */
package systemui.statusbar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class StatusBarController {
    public static String statusBarAction =  "com.android.systemui.STATUSBAR_CONTROL";
    public static String statusShowFlagExtra = "status_show_flag";

    @SuppressWarnings({"deprecation","unused"})
    public static void sendStatusBarCommand(Context context, int showStatusbar) {
        // Only API level 23 and below send the command.
        if (Build.VERSION.SDK_INT > 23) {
            return;
        }

        if (context == null) {
            return;
        }

        try {

            Intent intent = new Intent();
            intent.setAction(statusBarAction);
            intent.setClassName("com.xiaomi.mitv.systemui", "com.xiaomi.mitv.systemui.MiTVSystemUIService");
            // Always 1 on this path; the caller's value goes under status_show_flag, and
            // showStatusBar passes 0 for it.
            intent.putExtra("show_status_bar", 1);
            intent.putExtra(statusShowFlagExtra, showStatusbar);

            context.startService(intent);

        } catch (Exception ignored) {

        }
    }

    @SuppressWarnings("unused")
    public static void showStatusBar(Context context) {
        sendStatusBarCommand(context, 0);
    }

    @SuppressWarnings("deprecation")
    public static void hideStatusBar(Context context) {
        if (Build.VERSION.SDK_INT > 23) {
            return;
        }

        if (context == null) {
            return;
        }

        try {

            Intent intent = new Intent();
            intent.setAction(statusBarAction);
            intent.setClassName("com.xiaomi.mitv.systemui", "com.xiaomi.mitv.systemui.MiTVSystemUIService");
            // Hiding sends 0 here and adds no status_show_flag extra.
            intent.putExtra("show_status_bar", 0);

            context.startService(intent);

        } catch (Exception ignored) {

        }
    }
}

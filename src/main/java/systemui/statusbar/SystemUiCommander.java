/*
 * Starts the TV system UI service with one fixed command: an explicit intent carrying the status
 * bar control action and the COMMAND extra set to commandCode. It does nothing above API level 23
 * or with a null context, and swallows any exception from startService.
 */
package systemui.statusbar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class SystemUiCommander {

    /**
     * Package-visible and not final, so other code in this package can change these values before
     * sendCommand reads them.
     */
    static String statusBarAction =  "com.android.systemui.STATUSBAR_CONTROL";
    static String commandExtra = "COMMAND";
    static int commandCode = 6;

    @SuppressWarnings("deprecation")
    public static void sendCommand(Context context) {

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
            intent.putExtra(commandExtra, commandCode);

            context.startService(intent);

        } catch (Exception ignored) {

        }
    }
}

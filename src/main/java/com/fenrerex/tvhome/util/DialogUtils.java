/*
 * Shows dialogs one at a time. showDialog dismisses the dialog it last showed, shows the new one
 * and remembers it in a static field, which dismissDialog later clears. createDialog builds an
 * overlay-type, focusable dialog. When a dialog's context wraps an Activity, both paths skip
 * showing or dismissing if that Activity is finishing or destroyed.
 */
package com.fenrerex.tvhome.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import app.log2.AppLogger;
import com.fenrerex.tvhome.atv.R;

public class DialogUtils {
    private static Dialog dialog;

    protected static Dialog createDialog(Context context, View view, int gravity) {
        Dialog dialog = new Dialog(context, R.style.ui_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(null);
        dialog.getWindow().setGravity(gravity);
        dialog.getWindow().setWindowAnimations(R.style.ui_dialog);
        // An application overlay window can appear above other apps; Android requires the overlay
        // permission for this type.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        // Clearing these flags lets the dialog take focus and key input, which D-pad navigation
        // needs.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    public static boolean showDialog(Dialog dialog) {
        if (dialog == null) return false;
        // The previous dialog is dropped even if the new one is then refused below.
        dismissDialog();
        if (dialog.getContext() instanceof ContextWrapper) {
            if (((ContextWrapper)dialog.getContext()).getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((ContextWrapper)dialog.getContext()).getBaseContext();
                if (activity.isFinishing() || activity.isDestroyed()) return false;
            }
        }
        dialog.show();
        DialogUtils.dialog = dialog;
        AppLogger.logDebug("DialogUtils", "showDialog= " + dialog);
        return true;
    }

    public static void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                if (dialog.getContext() instanceof ContextWrapper
                        && ((ContextWrapper)dialog.getContext()).getBaseContext() instanceof Activity) {
                    Activity activity = (Activity) ((ContextWrapper)dialog.getContext()).getBaseContext();
                    if (!activity.isFinishing() && !activity.isDestroyed()) dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
                AppLogger.logDebug("DialogUtils", "dismissDialog= " + dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception or a skipped dismiss, so the same dialog is not
            // dismissed again by a later call.
            dialog = null;
        }
    }
}

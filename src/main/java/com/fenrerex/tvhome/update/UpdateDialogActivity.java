/*
 * Shows an update prompt for a downloaded APK described by the intent extras "path", "message",
 * "version_name" and "version_code". onCreate fills an UpdateDialog with the message and version.
 * Confirming opens the package installer on a FileProvider URI and sends a tracking event, while
 * cancelling or pressing back only dismisses the dialog. Every dismissal finishes the activity
 * through the dismiss listener. When shown, UpdateDialog sets the window to 40% of the screen
 * width and limits the message area to the height of five lines.
 */
package com.fenrerex.tvhome.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.indian.StringResourceIds;
import com.fenrerex.tvhome.view.dialog.CustomDialog;

import java.io.File;
import java.util.Map;

import androidx.core.content.FileProvider;

import stats.milator.MilaTorTracker;

public class UpdateDialogActivity extends Activity {
    private UpdateDialog dialog;

    @Override
    public void onBackPressed() {
        // The dialog is dismissed and its reference cleared as the activity finishes; its dismiss
        // listener calls finish again.
        super.onBackPressed();
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        String message = intent.getStringExtra("message");

        // new File throws NullPointerException when the "path" extra is missing.
        final File apkFile = new File(path);

        View contentView = LayoutInflater.from(this).inflate(R.layout.update_dialog_content, null);
        TextView messageView = (TextView) contentView.findViewById(R.id.message_tv);
        messageView.setText(message);

        // init custom dialog
        dialog = new UpdateDialog(UpdateDialogActivity.this);
        // Ties the activity's lifetime to the dialog: any dismissal, from either button or back,
        // ends it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setCustomView(contentView);
        dialog.setTitleText(StringResourceIds.app_name);
        // The version_x string is used as a format pattern with the version_name extra as its
        // argument.
        dialog.setSubTitleText(String.format(getString(StringResourceIds.version_x),
                intent.getStringExtra("version_name")));
        dialog.setOkButton(StringResourceIds.update_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".fileprovider" and has to match the
                // FileProvider the app declares; getUriForFile throws IllegalArgumentException for
                // files outside its configured paths.
                intent.setDataAndType(FileProvider.getUriForFile(UpdateDialogActivity.this,
                        getPackageName() + ".fileprovider", apkFile), "application/vnd.android.package-archive");
                intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                // The read grant lets the installer open the content URI, which it cannot read
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 0);
                Map<String, String> params = MilaTorTracker.getInstance().getParams();
                // Stores the version_code extra (0 when absent) as a string under the key
                // "packageName".
                params.put("packageName", String.valueOf(getIntent().getIntExtra("version_code", 0)));
                MilaTorTracker.getInstance().trackCategorizedEvent(null, "manually_install", params);
            }
        });
        dialog.setCancelButton(StringResourceIds.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static class UpdateDialog extends CustomDialog {

        public UpdateDialog(Context context) {
            super(context);
        }

        @Override
        public void onDialogShown() {
            // Example: a 1920 px wide screen gives a 768 px dialog width.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.width = (int) (metrics.widthPixels * 0.4f);

            TextView messageTV = (TextView) findViewById(R.id.message_tv);
            // Measuring at most the dialog's width (height unspecified) wraps the text, giving its
            // full height and line count before layout.
            messageTV.measure(View.MeasureSpec.makeMeasureSpec(attr.width, View.MeasureSpec.AT_MOST), 0);
            float lines = messageTV.getLineCount();
            // lines is a float, so the height is scaled in floating point; for example, 10 lines
            // measuring 400 px give the parent a height of 200 px, about five lines.
            if (lines > 5) {
                ((ViewGroup) messageTV.getParent()).getLayoutParams().height = (int) (messageTV.getMeasuredHeight() * 5 / lines);
            }
            // The width change applies only once the modified attributes are set back on the
            // window.
            getWindow().setAttributes(attr);
        }
    }
}

/*
 * Checks UpdateDialogActivity, which shows a dialog built from its intent extras (apk path,
 * message, version name and version code). On OK it starts the package installer for that file
 * through a content URI. start() writes a four-byte update.apk in the temporary folder and
 * launches the activity under HostedApplication, and each test reads the dialog through
 * ShadowDialog. OK must grant read access, dismiss the dialog, finish the activity and log an
 * analytics event. Cancel and back only dismiss and finish, and a long message caps the height of
 * the message's parent.
 */
package com.fenrerex.tvhome.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrerex.tvhome.HostedApplication;
import com.fenrerex.tvhome.atv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class UpdateDialogActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UpdateDialogActivity start(String message) throws Exception {
        // newFile throws if update.apk already exists, which is why a second start in one test
        // first deletes and recreates the folder.
        File apk = folder.newFile("update.apk");
        // Four bytes, so the SIZE column read back through the content URI below is 4.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class)
                .putExtra("path", apk.getPath())
                .putExtra("message", message)
                .putExtra("version_name", "2.1.0")
                .putExtra("version_code", 210);
        // setup drives the activity through create, start and resume, so the dialog is already
        // showing when start returns.
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
    }

    private TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void okStartsTheInstallerWithAUriItCanReadForThePathFile() throws Exception {
        UpdateDialogActivity activity = start("Faster rows");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster rows", text(dialog, R.id.message_tv).getText().toString());
        // The version_name "2.1.0" shows with a "Version " prefix as the subtitle.
        assertEquals("Version 2.1.0", text(dialog, R.id.dialog_sub_title).getText().toString());

        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // Idling runs the work the click posts to the main looper before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Without the read grant, the installer could not open the content URI it receives.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the URI through the activity's resolver shows that it maps back to the file:
        // display name update.apk, size 4.
        try (Cursor file = activity.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("update.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // The tracker's Firebase stand-in logs the event, the version code under packageName.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log ->
                log.msg.startsWith("logEvent manually_install") && log.msg.contains("packageName=210")));
    }

    @Test
    public void cancelAndBackCloseTheDialogAndFinishWithoutInstalling() throws Exception {
        UpdateDialogActivity cancelled = start("Faster rows");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(cancelled.isFinishing());
        assertEquals(null, shadowOf(cancelled).getNextStartedActivity());

        // The folder is emptied and remade so start can create update.apk again.
        folder.delete();
        folder.create();
        UpdateDialogActivity backed = start("Faster rows");
        dialog = ShadowDialog.getLatestDialog();
        backed.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(backed.isFinishing());
        assertEquals(null, shadowOf(backed).getNextStartedActivity());
    }

    @Test
    public void messagePastFiveLinesCutsItsContainerToFiveLinesHeight() throws Exception {
        // Exactly five lines is still within the limit, so the parent's height stays MATCH_PARENT.
        start("1\n2\n3\n4\n5");
        TextView fiveLines = text(ShadowDialog.getLatestDialog(), R.id.message_tv);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) fiveLines.getParent()).getLayoutParams().height);

        folder.delete();
        folder.create();
        start("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
        TextView tenLines = text(ShadowDialog.getLatestDialog(), R.id.message_tv);
        // measure(0, 0) is unspecified in both directions, so the line count and measured height
        // cover the whole text; with 10 lines, half the measured height is five lines, which is
        // the height the parent is given.
        tenLines.measure(0, 0);
        assertEquals(10, tenLines.getLineCount());
        assertEquals(tenLines.getMeasuredHeight() / 2, ((View) tenLines.getParent()).getLayoutParams().height);
    }
}

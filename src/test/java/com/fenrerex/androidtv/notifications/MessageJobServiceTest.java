/*
 * Tests the push-message job end to end. A single content server for the whole class serves
 * content/atv/pushmessage.json from a temporary folder, and each test writes its message there.
 * runJob drives the job scheduled under id 11 until the job reschedules itself ten minutes out.
 * The assertions then read what the run left behind: posted notifications, the latest dialog, and
 * the "deleted_id" preference, which records a message already handled or dismissed and keeps that
 * message from being shown again.
 */
package com.fenrerex.androidtv.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import app.ids.ResourceIds;

import com.fenrerex.tvhome.HostedApplication;
import com.fenrerex.tvhome.data.PlayDataManager;
import com.fenrerex.tvhome.data.PlayRowsProvider;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageJobServiceTest {

    /**
     * A class rule, so the folder and the server started in startServer last across all tests;
     * each test only rewrites the message file.
     */
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    private static ContentServer server;
    private static Path message;

    private final Context context = RuntimeEnvironment.getApplication();
    private final JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The preference file in which the service records, as "deleted_id", the id of the message it
     * handled or that was dismissed.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);

    /** The server serves a content folder of its own, where each test writes the push message. */
    @BeforeClass
    public static void startServer() throws Exception {
        Path root = folder.getRoot().toPath();
        Files.copy(Paths.get("stubs/server/server.p12"), root.resolve("server.p12"));
        message = Files.createDirectories(root.resolve("content/atv")).resolve("pushmessage.json");
        // Port 0 lets the server choose a free port, which runJob reads back through
        // server.port().
        server = ContentServer.start(0, root.resolve("content"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String message(int id, int notificationType, int contentType) {
        return "{\"data\":{\"id\":" + id + ",\"type\":0,\"notification_type\":" + notificationType
                + ",\"content_type\":" + contentType + ",\"name\":\"Message " + id
                + "\",\"description\":\"About " + id + "\",\"poster\":\"\",\"intent\":\"mitvplus://info/" + id + "\"}}";
    }

    /**
     * Serves the message (null: none, so the server answers 404), runs the job the app's start
     * scheduled and waits until the job has scheduled its next run; the job runs until then.
     */
    private void runJob(String document) throws Exception {
        if (document == null) {
            Files.deleteIfExists(message);
        } else {
            Files.writeString(message, document);
        }
        // ApiClient is pointed at the server on every run, using the current test's application
        // context.
        ApiClient.getInstance().init(context, "127.0.0.1:" + server.port());
        JobInfo job = scheduler.getPendingJob(11);
        assertEquals(MessageJobService.class.getName(), job.getService().getClassName());
        MessageJobService service = Robolectric.buildService(MessageJobService.class).create().get();
        // Returning true tells the scheduler that the work goes on after onStartJob returns, so
        // the loop below has to wait for it.
        assertTrue(service.onStartJob(null));
        // Polls at most 800 times at 25 ms, so up to 20 seconds, and idles the main looper each
        // time so callbacks the job posts there can run. The loop ends once job 11 is pending
        // again with the 600,000 ms latency of its next run.
        for (int i = 0; i < 800 && scheduler.getPendingJob(11).getMinLatencyMillis() != 600000; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(600000, scheduler.getPendingJob(11).getMinLatencyMillis());
        // The shadow also records that the service reported the job as finished.
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void typeZeroPostsNotificationAndShowsDialog() throws Exception {
        runJob(message(7, 0, 0));

        // A type-0 notification uses the message id, 7, as its notification id.
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Message 7", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("About 7", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("mitvplus://info/7", click.getStringExtra("intent_uri"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, click.getFlags());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message 7", text(dialog, ResourceIds.v_title));
        assertEquals("About 7", text(dialog, ResourceIds.v_content));
        // Showing the message also records its id, so later runs skip the same message.
        assertEquals(7, preferences.getInt("deleted_id", 0));
    }

    @Test
    public void dialogClosesAfterFiveSeconds() throws Exception {
        runJob(message(7, 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();

        // 4,900 ms after the dialog appears it is still open; 100 ms more, 5,000 ms in all, closes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterMessagesKeepTheEarlierNotificationsIntents() throws Exception {
        runJob(message(7, 0, 0));
        // After a run, pending job 11 already has the 600,000 ms latency, so runJob would stop
        // polling at once. Rescheduling it shortly first makes the next runJob wait for the new
        // run.
        MessageJobService.scheduleShortly(context);
        runJob(message(8, 0, 0));
        MessageJobService.scheduleShortly(context);
        runJob(message(9, 1, 0));

        // The intents of notifications 7 and 8 stay live after later messages, including a type-1
        // message.
        for (int id : new int[]{7, 8}) {
            Notification notification = shadowOf(notifications).getNotification(id);
            assertFalse(shadowOf(notification.contentIntent).isCanceled());
            assertFalse(shadowOf(notification.deleteIntent).isCanceled());
        }
    }

    @Test
    public void dismissingTheNotificationStoresItsId() throws Exception {
        runJob(message(7, 0, 0));
        // Overwrites the 7 that the run stored, so only the delete intent can put 7 back.
        preferences.edit().putInt("deleted_id", 3).commit();

        shadowOf(notifications).getNotification(7).deleteIntent.send();
        // Delivers the broadcast that the delete intent sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, preferences.getInt("deleted_id", 0));
    }

    @Test
    public void dismissedMessageIsNotShownAgain() throws Exception {
        preferences.edit().putInt("deleted_id", 7).commit();

        runJob(message(7, 0, 0));

        // A message whose id matches deleted_id posts nothing and opens no dialog.
        assertEquals(0, shadowOf(notifications).size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void typeOnePostsBarNotification() throws Exception {
        runJob(message(8, 1, 0));

        // A type-1 message goes to a single notification with tag "c" and id 2, whatever the
        // message id, and it opens no dialog.
        Notification notification = shadowOf(notifications).getNotification("c", 2);
        assertEquals("Message 8", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, shadowOf(notifications).size());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(8, preferences.getInt("deleted_id", 0));
    }

    @Test
    public void historyMessageTakesTheLastHistoryEntry() throws Exception {
        // Registers the play history provider under the history authority; the rows are inserted
        // in order, 41 then 42.
        PlayRowsProvider history = Robolectric.setupContentProvider(PlayRowsProvider.class, PlayDataManager.historyUri.getAuthority());
        for (String[] row : new String[][]{{"41", "First film"}, {"42", "Last film"}}) {
            ContentValues values = new ContentValues();
            values.put("id", row[0]);
            values.put("title", row[1]);
            values.put("poster", "");
            history.insert(PlayDataManager.historyUri, values);
        }

        // A message with content_type 500 takes its title from the last history row, 42, and
        // builds the click URI from that row's id.
        runJob(message(9, 0, 500));

        Notification notification = shadowOf(notifications).getNotification(9);
        assertEquals("Last film", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("mitvplus://info/push_history/channelId/42",
                shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("intent_uri"));
        assertEquals("Last film", text(ShadowDialog.getLatestDialog(), ResourceIds.v_title));
    }

    @Test
    public void historyMessageWithEmptyHistoryShowsNothingAndRetries() throws Exception {
        Robolectric.setupContentProvider(PlayRowsProvider.class, PlayDataManager.historyUri.getAuthority());

        runJob(message(9, 0, 500));

        assertEquals(0, shadowOf(notifications).size());
        assertNull(ShadowDialog.getLatestDialog());
        // deleted_id stays at its default 0, so the message is not marked as handled and a later
        // run can still show it.
        assertEquals(0, preferences.getInt("deleted_id", 0));
    }

    @Test
    public void serverErrorShowsNothingAndRetries() throws Exception {
        // With no message to fetch, the run posts nothing and opens no dialog, yet it still
        // reschedules, as runJob checks.
        runJob(null);

        assertEquals(0, shadowOf(notifications).size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

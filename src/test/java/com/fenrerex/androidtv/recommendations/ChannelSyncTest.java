/*
 * Runs the channel sync end to end against a local content server and a registered TvProvider,
 * then reads the results back from the provider and the app's preferences. Each test gets its own
 * temporary content folder holding a copy of the subscribed-channels document, so a test can
 * rewrite or delete the document without affecting other tests. sync sends the broadcast, lets the
 * receiver schedule its jobs, and then runs each scheduled SyncProgramsJobService job once, in
 * process.
 */
package com.fenrerex.androidtv.recommendations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;

import com.android.providers.tv.TvProvider;
import com.fenrerex.androidtv.recommendations.channel.Movie;
import com.fenrerex.androidtv.recommendations.util.SharedPreferencesHelper;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.Start;
import com.fenrerex.tvhome.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ContentServer;
import stats.log.GsonProvider;

/**
 * The channel sync as the TV provider's initialize broadcast starts it, against the content
 * server stand-in and the TV provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSyncTest {
    /**
     * The document's path under the content root; setUp copies it from the shipped stub content.
     */
    private static final String DOCUMENT = "tv/lean/subscribedchannels/fl/in.json";

    private final Application app = RuntimeEnvironment.getApplication();
    private Path document;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        Path base = Files.createTempDirectory("channels");
        // The server reads its certificate from beside the content folder.
        Files.copy(Paths.get("stubs/server/server.p12"), base.resolve("server.p12"));
        document = base.resolve("content").resolve(DOCUMENT);
        Files.createDirectories(document.getParent());
        Files.copy(Paths.get("stubs/server/content").resolve(DOCUMENT), document);
        server = ContentServer.start(0, base.resolve("content"));
        ApiClient.getInstance().init(app, "127.0.0.1:" + server.port());
        // Grants the app the TV provider's all-EPG-data permission before the provider is
        // registered.
        shadowOf(app).grantPermissions("com.android.providers.tv.permission.ACCESS_ALL_EPG_DATA");
        Robolectric.setupContentProvider(TvProvider.class, TvContract.AUTHORITY);
        // AsyncTasks then run on the calling thread, so each sync has finished writing by the time
        // sync() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the initialize broadcast, then runs (and ends) the program syncs it scheduled. */
    private void sync() throws Exception {
        app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS));
        // Delivers the broadcast to its receiver, which schedules the program sync jobs.
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(SyncProgramsJobService.class.getName())) {
                Robolectric.buildService(SyncProgramsJobService.class).create().get().onStartJob(Start.params(job));
                // Cancelling each job after running it keeps a second sync() from running it
                // again.
                scheduler.cancel(job.getId());
            }
        }
    }

    /** One column of the provider's rows, in id order. */
    private List<String> column(Uri uri, String column) {
        List<String> values = new ArrayList<>();
        // Sorted by _id so the expected lists follow id order; try-with-resources closes the
        // cursor.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void firstSyncPutsTheChannelsWithLogosAndTheirProgramsInTheProvider() throws Exception {
        sync();

        // The stub document's two channels, in order, and both of them browsable.
        assertEquals(Arrays.asList("Top Movies", "New Episodes"), column(TvContract.Channels.CONTENT_URI, "display_name"));
        assertEquals(Arrays.asList("1", "1"), column(TvContract.Channels.CONTENT_URI, "browsable"));
        // The ids of the created channels are also kept in preferences for the next sync.
        assertArrayEquals(new long[]{1, 2}, SharedPreferencesHelper.getChannelIds(app));
        // Channel 2's logo was fetched and stored as a decodable image.
        assertNotNull(BitmapFactory.decodeStream(
                app.getContentResolver().openInputStream(TvContract.buildChannelLogoUri(2))));
        assertEquals(Arrays.asList("The Long Road", "Night Harbour", "Paper Kites", "Coastline S2 E4", "The Archive S1 E9"),
                column(TvContract.PreviewPrograms.CONTENT_URI, "title"));
        // Three programs belong to channel 1 and two belong to channel 2.
        assertEquals(Arrays.asList("1", "1", "1", "2", "2"), column(TvContract.PreviewPrograms.CONTENT_URI, "channel_id"));
        assertEquals("https://images.example.com/poster/mv101.jpg",
                column(TvContract.PreviewPrograms.CONTENT_URI, "poster_art_uri").get(0));
        // The stored intent URI parses back to the app's PathWallIntent action, with the
        // DisplayItem as JSON in the display_item extra.
        Intent open = Intent.parseUri(column(TvContract.PreviewPrograms.CONTENT_URI, "intent_uri").get(0),
                Intent.URI_INTENT_SCHEME);
        assertEquals("com.fenrerex.tvhome.action.PathWallIntent", open.getAction());
        assertEquals("mv101", GsonProvider.getGson().fromJson(open.getStringExtra("display_item"), DisplayItem.class).id);
    }

    @Test
    public void secondSyncUpdatesTheChannelsRatherThanDuplicatingThem() throws Exception {
        sync();
        // The new document drops "Top Movies", keeps "New Episodes" with one new program, and adds
        // "Kids".
        Files.write(document, ("{\"ver\":\"8\",\"blocks\":["
                + "{\"title\":\"New Episodes\",\"items\":[{\"id\":\"ep203\",\"title\":\"Coastline S2 E5\"}]},"
                + "{\"title\":\"Kids\",\"items\":[{\"id\":\"k1\",\"title\":\"Little Boats\"}]}]}").getBytes());
        sync();

        // Channel 1 is removed, channel 2 keeps its id, and "Kids" gets the next id, 3; the old
        // programs are replaced.
        assertEquals(Arrays.asList("2", "3"), column(TvContract.Channels.CONTENT_URI, "_id"));
        assertEquals(Arrays.asList("New Episodes", "Kids"), column(TvContract.Channels.CONTENT_URI, "display_name"));
        assertArrayEquals(new long[]{2, 3}, SharedPreferencesHelper.getChannelIds(app));
        assertEquals(Arrays.asList("Coastline S2 E5", "Little Boats"), column(TvContract.PreviewPrograms.CONTENT_URI, "title"));
        assertEquals(Arrays.asList("2", "3"), column(TvContract.PreviewPrograms.CONTENT_URI, "channel_id"));
    }

    @Test
    public void whenTheServerFailsTheLastFetchedChannelsAreSyncedAgain() throws Exception {
        sync();
        // Without the document the server fails, and the second sync rebuilds the same channels
        // and programs from the first fetch.
        Files.delete(document);
        sync();

        assertEquals(Arrays.asList("1", "2"), column(TvContract.Channels.CONTENT_URI, "_id"));
        assertEquals(Arrays.asList("The Long Road", "Night Harbour", "Paper Kites", "Coastline S2 E4", "The Archive S1 E9"),
                column(TvContract.PreviewPrograms.CONTENT_URI, "title"));
    }

    @Test
    public void programCardKeepsItsIntentThroughSerialization() throws Exception {
        DisplayItem item = new DisplayItem();
        item.id = "mv101";
        Movie movie = new Movie();
        movie.setDisplayItem(item);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(movie);
        }
        // A Movie written out and read back through Java serialization still yields an intent
        // marked as coming from the channel.
        Movie read = (Movie) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("ATV_channel", read.getIntent().getStringExtra("activity_from"));
    }
}

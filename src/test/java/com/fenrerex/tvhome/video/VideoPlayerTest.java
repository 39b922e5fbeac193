/*
 * Drives VideoPlayer against Robolectric's ShadowMediaPlayer, where the media info or exception
 * registered for a data source decides how that source behaves. A shared listener records each
 * callback by name in events, so the tests can assert on the order of callbacks. The main looper
 * is idled by hand to run posted work without real waiting.
 */
package com.fenrerex.tvhome.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final VideoPlayer.PlaybackListener listener = new VideoPlayer.PlaybackListener() {
        public void onPlaybackStarted(int duration) { events.add("started"); }
        public void onPlaybackCompleted() { events.add("completed"); }
        public void onPlaybackError(int what, int extra) { events.add("error"); }
        public void onSurfaceDestroyed() { events.add("destroyed"); }
    };

    @Test
    public void aDelayedStartAfterStopLeavesTheVolume() {
        String url = "http://videos/a.mp4";
        // Registers a 5000 ms duration for this URL so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is the baseline that must still be there at the end.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        VideoPlayer player = new VideoPlayer();
        player.play(new TextureView(context), url, listener, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping before two seconds pass and then running the looper past them lets any start
        // that is still pending fire after stop. The volume must stay at 7 anyway.
        player.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aSourceThatCannotBeSetIsReportedAndReleased() {
        String url = "http://videos/missing.mp4";
        // Makes setting this data source throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(url)), new IOException("unreachable"));

        VideoPlayer player = new VideoPlayer();
        player.play(new TextureView(context), url, listener, false);
        // The failure reaches the listener as exactly an error followed by a completed call, with
        // no started event.
        assertEquals("[error, completed]", events.toString());
        // Once the player is released after the failure, its position reads -1.
        assertEquals(-1, player.getCurrentPosition());
    }
}

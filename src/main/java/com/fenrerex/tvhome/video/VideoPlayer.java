/*
 * Plays one video URL on a TextureView. play stores the view, listener and delay flag, then
 * prepare creates a MediaPlayer, attaches the view's surface at once or in
 * onSurfaceTextureAvailable, and prepares asynchronously. onPrepared starts playback immediately
 * or after one second, fading the volume in and reporting the duration. Completion, surface
 * destruction and stop release the player, and every callback shares the mediaPlayer field, which
 * is null once released.
 */
package com.fenrerex.tvhome.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import app.log2.AppLogger;

import com.fenrerex.tvhome.util.VolumeFader;

import java.io.IOException;

/**
 * Plays a video URL with a MediaPlayer on a TextureView.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener, MediaPlayer.OnErrorListener {
    private final String tag = VideoPlayer.class.getSimpleName();
    private MediaPlayer mediaPlayer;
    private Context context;
    private TextureView textureView;
    private VolumeFader volumeFader;
    private PlaybackListener listener;
    private boolean startDelayed;
    private Handler handler;

    /**
     * Created on the first delayed start and bound to the looper of the thread making that call.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Returns -1 before play and after any release.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return -1;
    }


    /**
     * Can be called repeatedly; the null assignment makes later calls do nothing.
     */
    private void release(){
        AppLogger.logInfo(tag, "release... ");
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Calls stop only on a playing player, and release still runs if isPlaying or stop throws
     * IllegalStateException; the listener is not told.
     */
    public void stop(){
        AppLogger.logInfo(tag, "mediaPlayer = "+mediaPlayer);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.logInfo(tag, "onCompletion() ");
        if(listener != null) {
            listener.onPlaybackCompleted();
        }
        release();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.logInfo(tag, "onError, what = " + what + ", extra = " + extra);
        if (listener != null) {
            listener.onPlaybackError(what, extra);
        }
        // Returning false makes MediaPlayer call onCompletion next, which notifies completion and
        // releases the player.
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        AppLogger.logInfo(tag, "onPrepared()");
        // Duration is read before any delay, so a delayed start reports the value from
        // preparation.
        final int duration = mp.getDuration();
        if (!startDelayed) {
            startPlayback(duration);
        }else{
            // If the player is released during the one-second wait, startPlayback skips the start
            // but still reports playback as started.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayback(duration);
                }
            },1000);
        }

    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        AppLogger.logInfo(tag, "onSurfaceTextureAvailable()");
        // Covers a view whose texture appears only after prepare, and skips a texture that appears
        // after release.
        if (mediaPlayer != null) {
            Surface playerSurface = new Surface(surface);
            mediaPlayer.setSurface(playerSurface);
            // The local Surface wrapper is released once it has been handed to the player.
            playerSurface.release();
        }

    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLogger.logInfo(tag, "onSurfaceTextureDestroyed");
        release();
        if(listener != null) {
            listener.onSurfaceDestroyed();
        }

        // Returning true tells the TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * textureView must be non-null, since its context is read before anything else.
     */
    public void play(TextureView textureView, String url, PlaybackListener listener, boolean startDelayed) {
        this.context = textureView.getContext();
        this.textureView = textureView;
        this.listener = listener;
        this.startDelayed = startDelayed;
        prepare(url);
    }

    private void prepare(String videoUrl) {
        AppLogger.logInfo(tag, "videoUrl = " + videoUrl);
        // The listener is registered before the availability check, so a texture that becomes
        // available later is still attached.
        textureView.setSurfaceTextureListener(this);
        mediaPlayer = new MediaPlayer();
        if (textureView.isAvailable()) {
            Surface playerSurface = new Surface(textureView.getSurfaceTexture());
            mediaPlayer.setSurface(playerSurface);
            playerSurface.release();
        }
        try {
            // set data source and prepare
            mediaPlayer.setDataSource(context, Uri.parse(videoUrl));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // Reported as a playback error, which completes and releases the player as
            // MediaPlayer does.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            // onCompletion releases the player, so mediaPlayer is null when this returns.
            onCompletion(mediaPlayer);
            return;
        }
        // These listeners are set only when setup did not throw; the failure path reports through
        // the direct calls above instead.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    private void startPlayback(int duration) {
        try {
            // start player
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    // A single VolumeFader is created on the first start that succeeds and reused
                    // afterwards; its constructor mutes the music that start() fades in.
                    if (volumeFader == null) {
                        volumeFader = new VolumeFader(context,5);
                    }
                    volumeFader.start();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Reached even when the player was null or start threw, so the listener hears of a start
        // in those cases too.
        if (listener != null) {
            listener.onPlaybackStarted(duration);
        }

    }

    /**
     * onPlaybackStarted receives the value MediaPlayer.getDuration returned at preparation, in
     * milliseconds.
     */
    public interface PlaybackListener {
        void onPlaybackStarted(int duration);
        void onPlaybackCompleted();
        void onPlaybackError(int what, int extra);
        void onSurfaceDestroyed();
    }
}

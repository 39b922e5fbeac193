/*
 * Fades the music stream in from silence back to the level it had when the fader was built. The
 * constructor reads that level as the target and mutes the stream at once; start() then raises the
 * volume one step at a time on the main looper, each step posting the next after stepMs. With a
 * target of 0 nothing is changed and start() does nothing.
 */
package com.fenrerex.tvhome.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log2.AppLogger;

public class VolumeFader {
    private AudioManager audioManager;

    private int remainingMs; // 剩余执行时间
    private int stepMs; // 每次音量增加间隔
    private int currentVolume; // 当前音量级别
    private final int maxVolume;
    private Handler handler;

    public VolumeFader(Context context, int fadeTimeSeconds) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AppLogger.logInfo("TAG", "MAX_VOLUME = " + maxVolume);
        currentVolume = 0;
        remainingMs = fadeTimeSeconds * 1000;
        if (maxVolume == 0) {
            return;
        }
        // Integer step length, e.g. 5 seconds to level 10 gives 500 ms; 3 seconds to level 7 gives
        // 428 ms.
        stepMs = remainingMs / maxVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                currentVolume, 0);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    increaseVolume();
                }
            }
        };
    }

    private void increaseVolume() {
        if (currentVolume >= maxVolume || remainingMs <= 0) {
            return;
        }
        currentVolume ++;
        AppLogger.logInfo("TAG","currentVolume = " + currentVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        remainingMs -= stepMs;
        handler.sendEmptyMessageDelayed(1, stepMs);
    }

    public void start() {
        if (maxVolume == 0) {
            return;
        }
        handler.sendEmptyMessage(1);
    }
}

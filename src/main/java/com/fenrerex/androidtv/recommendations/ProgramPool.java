/*
 * Keeps a process-wide queue of preview program builders for each channel id. setProgramBuilders
 * stores a list, and getNextProgramBuilder hands out its entries front to back, one per call,
 * removing each one.
 */
package com.fenrerex.androidtv.recommendations;

import androidx.tvprovider.media.tv.PreviewProgram;

import app.log2.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramPool {

    private static ProgramPool instance;

    /**
     * Holds each given list itself, so hand-outs also shrink the list the caller passed in, and
     * that list must allow removal.
     */
    private Map<Integer, List<PreviewProgram.Builder>> programBuilders = new HashMap<>();

    public static ProgramPool getInstance() {
        if (instance == null) {
            synchronized (ProgramPool.class) {
                if (instance == null) {
                    instance = new ProgramPool();
                }
            }
        }
        return instance;
    }

    ProgramPool() {
    }

    /** Replaces the channel's builders with the given ones. */
    public void setProgramBuilders(int channelId, List<PreviewProgram.Builder> builders) {
        programBuilders.put(channelId, builders);
    }

    /**
     * Returns null for a negative id, an unknown channel or an exhausted list. For example, after
     * storing [a, b] for channel 3, the calls return a, then b, then null.
     */
    public PreviewProgram.Builder getNextProgramBuilder(int channelId) {
        if (channelId < 0) {
            return null;
        }
        List<PreviewProgram.Builder> builders =  programBuilders.get(channelId);
        if (builders != null && builders.size() > 0) {
            PreviewProgram.Builder builder = builders.remove(0);
            AppLogger.logDebug("ChannelData", "TVChannelProgramPool  getNextProgramBuilder= " + builder);
            return builder;
        }
        return null;
    }
}

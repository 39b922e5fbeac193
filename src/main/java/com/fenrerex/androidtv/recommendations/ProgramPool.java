package com.fenrerex.androidtv.recommendations;

import a.b.c.a.f_2;

import app.net.util.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramPool {

    private static ProgramPool instance;

    private Map<Integer, List<f_2.a_2>> programBuilders = new HashMap<>();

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

    /**
     * Hands out a channel's builders in FIFO order and removes each one as it goes. Returns null
     * for a negative id, an unknown channel or an empty list.
     */
    public f_2.a_2 getNextProgramBuilder(int channelId) {
        if (channelId < 0) {
            return null;
        }
        List<f_2.a_2> builders =  programBuilders.get(channelId);
        // Each builder is returned at most once, because the lookup removes it from the list.
        if (builders != null && builders.size() > 0) {
            f_2.a_2 builder = builders.remove(0);
            AppLog.log("ChannelData", "TVChannelProgramPool  getNextProgramBuilder= " + builder);
            return builder;
        }
        return null;
    }
}

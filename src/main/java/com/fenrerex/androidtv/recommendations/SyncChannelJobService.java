/*
 * Runs the channel sync for a scheduled job. onStartJob starts a ChannelSyncTask on an AsyncTask
 * thread. The task turns the fetched block into TV provider channels and puts each channel's
 * preview programs in the ProgramPool, keyed by channel id. It then schedules a program sync per
 * channel, which SyncProgramsJobService drains later. The channel ids stored through
 * SharedPreferencesHelper link one sync to the next.
 */
package com.fenrerex.androidtv.recommendations;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import app.log2.AppLogger;

import com.fenrerex.androidtv.recommendations.channel.Movie;
import com.fenrerex.androidtv.recommendations.model.ChannelData;
import com.fenrerex.androidtv.recommendations.util.SharedPreferencesHelper;
import com.fenrerex.androidtv.recommendations.util.TvUtil;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel sync job (scheduled by TvUtil): it runs a ChannelSyncTask and finishes with it.
 */
public class SyncChannelJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        new ChannelSyncTask(this) {
            @Override
            protected void onPostExecute(Void result) {
                // false: the job is done and is not to be rescheduled; the task's result is
                // unused.
                jobFinished(params, false);
            }
        }.execute();
        // true tells the system the work goes on in the background, and the job ends only through
        // jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // true asks the system to reschedule the job if it is stopped before it finishes; the
        // running task itself is not cancelled here.
        return true;
    }

    /**
     * Fetches the subscribed channels, then in the TV provider creates each one, with its logo, or
     * finds it again by its name; its items go to the ProgramPool as programs and the channel's
     * program sync is scheduled. Channels of the previous sync that are gone from the block are
     * deleted, and the channel ids are kept. Without a block (no fetch has succeeded yet) it does
     * nothing.
     */
    public static class ChannelSyncTask extends AsyncTask<Void, Void, Void> {
        private final Context context;

        public ChannelSyncTask(Context context) {
            // Keeps the application context, so the task holds no reference to the job service
            // that started it.
            this.context = context.getApplicationContext();
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Void doInBackground(Void... params) {
            Block<DisplayItem> block = ChannelData.fetchChannelData();
            // Returning here skips the deletion step below, so the old channels and the stored ids
            // stay as they were.
            if (block == null || block.blocks == null) {
                AppLogger.logDebug("ChannelSyncTask", "no channels to sync");
                return null;
            }
            List<Long> channelIds = new ArrayList<>();
            for (Block<DisplayItem> channel : block.blocks) {
                long channelId = TvUtil.createChannel(context, channel.title);
                // A non-positive id means no channel was made. The id is left out of the stored
                // list, so if it was there in the previous sync it is deleted below.
                if (channelId <= 0) {
                    continue;
                }
                channelIds.add(channelId);
                // The id is cast to int, and ProgramPool and SyncProgramsJobService both use that
                // int as the key for the channel.
                ProgramPool.getInstance().setProgramBuilders((int) channelId, programs(channelId, channel.items));
                // The programs go into the pool before the sync is scheduled, so the job finds
                // them when it runs.
                TvUtil.scheduleProgramSync(context, channelId);
            }
            // Example: stored ids [3, 5] and this sync's [3, 7] delete channel 5 and then store
            // [3, 7].
            for (long channelId : SharedPreferencesHelper.getChannelIds(context)) {
                if (!channelIds.contains(channelId)) {
                    TvUtil.deleteChannel(context, channelId);
                }
            }
            // Stored after the deletions, replacing the previous list, so the next sync compares
            // against this one.
            SharedPreferencesHelper.setChannelIds(context, channelIds);
            return null;
        }

        /** One preview program per item: its title, poster and the intent that opens the item. */
        private static List<PreviewProgram.Builder> programs(long channelId, List<DisplayItem> items) {
            List<PreviewProgram.Builder> builders = new ArrayList<>();
            // A null item list gives an empty list, so the channel still gets an entry in the
            // pool.
            if (items == null) {
                return builders;
            }
            for (DisplayItem item : items) {
                Movie movie = new Movie();
                movie.setTitle(item.title);
                // A missing image map or a missing poster entry gives a program with no poster
                // art.
                Image poster = item.images == null ? null : item.images.get("poster");
                movie.setCardImageUrl(poster == null ? null : poster.url);
                movie.setDisplayItem(item);
                // Every item becomes TYPE_MOVIE. The Movie's intent, built around the display
                // item, is stored as an intent: URI that can be parsed back into the Intent.
                builders.add(new PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setType(TvContractCompat.PreviewPrograms.TYPE_MOVIE)
                        .setTitle(movie.getTitle())
                        .setPosterArtUri(movie.getCardImageUrl() == null ? null : Uri.parse(movie.getCardImageUrl()))
                        .setIntentUri(Uri.parse(movie.getIntent().toUri(Intent.URI_INTENT_SCHEME))));
            }
            return builders;
        }
    }
}

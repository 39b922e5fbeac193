/*
 * Drains the pool for one channel inside onStartJob, on the thread the job is started on, and
 * returns false because no work is left running.
 */
package com.fenrerex.androidtv.recommendations;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.media.tv.TvContract;

import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.fenrerex.androidtv.recommendations.util.TvUtil;

/**
 * A channel's program sync (scheduled by TvUtil.scheduleProgramSync with the channel id in its
 * extras): the programs that ChannelSyncTask put in the ProgramPool replace the channel's programs
 * in the TV provider. With none in the pool the channel keeps the programs it has.
 */
public class SyncProgramsJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // -1 when the job's extras carry no channel id.
        long channelId = params.getExtras().getLong(TvContract.EXTRA_CHANNEL_ID, -1);
        ProgramPool pool = ProgramPool.getInstance();
        PreviewProgram.Builder builder = pool.getNextProgramBuilder((int) channelId);
        // The old programs are deleted only once a first builder is found, so with an empty pool
        // the channel keeps what it shows.
        if (builder != null) {
            TvUtil.deleteProgramsForChannel(this, channelId);
        }
        // The pool is asked for the next builder until it gives null, so one run inserts every
        // queued program.
        for (; builder != null; builder = pool.getNextProgramBuilder((int) channelId)) {
            getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI,
                    builder.build().toContentValues());
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a job stopped part way is not rescheduled.
        return false;
    }
}

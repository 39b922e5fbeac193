/*
 * Manages this app's preview channels and their programs in the Android TV provider, and schedules
 * the JobScheduler jobs that sync them. Channels are found or inserted through the content
 * resolver, and their logos are stored from drawable resources. Programs are counted or deleted by
 * channel id. Channel jobs use ids 0 and 1; because permission-gated creation and the periodic
 * sync both use id 1, scheduling either one replaces the other. Each channel's program sync gets
 * its own id from toJobId.
 */
package com.fenrerex.androidtv.recommendations.util;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.TvContractCompat;

import app.ids.Drawables;

import com.fenrerex.androidtv.recommendations.SyncChannelJobService;
import com.fenrerex.androidtv.recommendations.SyncProgramsJobService;
import com.fenrerex.androidtv.recommendations.model.ChannelDescriptor;

import java.util.ArrayList;

/**
 * Utility class for working with android tv providers
 */

public class TvUtil {

  /**
   * Only these columns are read, so Channel objects built from these cursors carry just the id,
   * display name, browsable flag and package name.
   */
  private static final String[] channelProjection =
      {TvContract.Channels._ID, TvContract.Channels.COLUMN_DISPLAY_NAME,
          TvContract.Channels.COLUMN_BROWSABLE, TvContract.Channels.COLUMN_PACKAGE_NAME};

  /**
   * Unless overrideExisting is set, this first looks for one of this app's channels whose display
   * name matches and returns its id. It returns 0 if that lookup throws SecurityException.
   * Otherwise it inserts a new browsable preview channel and stores its logo, returning the new
   * id, or -1 if the insert throws IllegalArgumentException.
   */
  public static long addChannel(Context context, ChannelDescriptor channelDesc,
      boolean overrideExisting) {
    long channelId = 0;
    if (!overrideExisting) {
      try {
        String selection = TvContract.Channels.COLUMN_PACKAGE_NAME + "='" + context.getPackageName() + "'";
        Cursor cursor = context.getContentResolver()
            .query(TvContractCompat.Channels.CONTENT_URI, channelProjection, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          do {
            Channel channel = Channel.fromCursor(cursor);
            // Matching is by display name only, and a descriptor with a null name never matches.
            if (channelDesc != null && channelDesc.getDisplayName() != null && channelDesc
                .getDisplayName().equals(channel.getDisplayName())) {
              channelId = channel.getId();
              Log.d("TvUtil",
                  "Channel already exists. Returning channel " + channelId + " from TV Provider.");
              // The cursor is closed before the early return, because the close after the loop is
              // skipped on this path.
              cursor.close();
              return channelId;
            }
          } while (cursor.moveToNext());
        }
        if (cursor != null) {
          cursor.close();
        }
      } catch (SecurityException e) {
        e.printStackTrace();
        channelId = 0;
        return channelId;
      }
    }
    Uri appLinkIntentUri = Uri.parse(channelDesc.getAppLinkIntentUri());
    Log.d("TvUtil", "appLinkIntentUri " + appLinkIntentUri);
    Channel.Builder builder = new Channel.Builder();
    builder.setType(TvContract.Channels.TYPE_PREVIEW);
    builder.setDisplayName(channelDesc.getDisplayName());
    builder.setPackageName(channelDesc.getPackageName());
    builder.setAppLinkIntentUri(appLinkIntentUri);
    Log.d("TvUtil", "Creating channel: " + channelDesc.getDisplayName());
    ContentValues values = builder.build().toContentValues();
    // The browsable flag is put straight into the content values, next to the fields that the
    // builder set.
    values.put(TvContract.Channels.COLUMN_BROWSABLE, true);
    // This -1 is what the method returns if the insert throws.
    channelId = -1;
    try {
      Uri channelUri = context.getContentResolver()
          .insert(TvContractCompat.Channels.CONTENT_URI, values);
      Log.d("TvUtil", "channel insert at " + channelUri);
      // parseId reads the last path segment of the returned URI; for example, a URI ending in
      // /channel/42 gives 42.
      channelId = ContentUris.parseId(channelUri);
    } catch (IllegalArgumentException e) {
      Log.d("TvUtil", "tv provider is not ready!");
      e.printStackTrace();
    }
    Log.d("TvUtil", "channel id " + channelId);

    // The logo is stored under whatever channelId holds at this point.
    Bitmap bitmap = drawableToBitmap(context, channelDesc.getLogoResId());
    ChannelLogoUtils.storeChannelLogo(context, channelId, bitmap);
    return channelId;
  }

  /**
   * Keeps only rows whose package name is this app's. Returns an empty list when the
   * query is refused or finds nothing.
   */
  public static ArrayList getChannels(Context context) {
    Cursor channelCursor = null;
    try {
      channelCursor = context.getContentResolver()
          .query(TvContractCompat.Channels.CONTENT_URI, channelProjection, null, null, null);
    } catch (SecurityException e) {
      e.printStackTrace();
      channelCursor = null;
    }

    ArrayList<Channel> channels = new ArrayList<>();
    if (channelCursor != null && channelCursor.moveToFirst()) {
      do {
        final Channel channel = Channel.fromCursor(channelCursor);
        // Filtering by package happens here in code, because the query above has no selection.
        if (channel.getPackageName().equals(context.getPackageName())) {
          channels.add(channel);
        }
      } while (channelCursor.moveToNext());
    }
    if (channelCursor != null) {
      channelCursor.close();
    }
    return channels;
  }

  public static int getProgramCount(Context context, long channelId) {
    // For channel 42 this matches preview programs whose channel id column equals '42'.
    String selection =
        TvContract.PreviewPrograms.COLUMN_CHANNEL_ID + "='" + channelId + "'";
    Cursor programsCursor;
    programsCursor =
        context.getContentResolver()
            .query(TvContractCompat.PreviewPrograms.CONTENT_URI, null, selection, null, null);
    if (programsCursor != null) {
      // A null cursor counts as 0 programs.
      int count = programsCursor.getCount();
      programsCursor.close();
      return count;
    } else {
      return 0;
    }
  }

  public static void scheduleChannelCreation(Context context) {
    // Without the ACCESS_ALL_EPG_DATA permission nothing is scheduled.
    if (context.checkSelfPermission("com.android.providers.tv.permission.ACCESS_ALL_EPG_DATA")
        == PackageManager.PERMISSION_GRANTED) {
      ComponentName syncServiceInfo =
          new ComponentName(context, SyncChannelJobService.class);
      JobInfo jobInfo = new JobInfo.Builder(1, syncServiceInfo)
          .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
          .build();
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      Log.d("TvUtil", "Scheduled channel creation.");
      jobScheduler.schedule(jobInfo);
    }
  }

  public static void scheduleProgramSync(Context context, long channelId) {
    Log.d("TvUtil", "scheduleSyncingProgramsForChannel1." + channelId);
    ComponentName syncServiceInfo = new ComponentName(context, SyncProgramsJobService.class);
    // toJobId gives each channel its own job; for example, channel 42 gets job 2042, apart from
    // the channel jobs 0 and 1.
    JobInfo.Builder builder = new JobInfo.Builder(toJobId(channelId),
        syncServiceInfo);
    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
    PersistableBundle extras = new PersistableBundle();
    // The channel id goes in the job extras, so it is available when the job runs.
    extras.putLong(TvContract.EXTRA_CHANNEL_ID, channelId);
    builder.setExtras(extras);
    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // Any pending sync for this channel is dropped before the new one is queued.
    scheduler.cancel(toJobId(channelId));
    scheduler.schedule(builder.build());
  }

  public static void scheduleImmediateChannelSync(Context context) {
    Log.d("TvUtil", "scheduleChannel immed");
    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    jobScheduler.getAllPendingJobs();
    ComponentName syncServiceInfo =
        new ComponentName(context, SyncChannelJobService.class);
    // Job 0 is persisted across reboots. Its minimum latency and override deadline are both 1000
    // ms, so it runs about one second after scheduling, and a failed run is retried with a linear
    // backoff starting at 10 s.
    JobInfo oneOffSync =
        new JobInfo.Builder(0, syncServiceInfo)
            .setPersisted(true)
            .setBackoffCriteria(10000, JobInfo.BACKOFF_POLICY_LINEAR)
            .setOverrideDeadline(1000) // maximum delay
            .setMinimumLatency(1000) // minimum delay
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // require any connection
            .build();

    jobScheduler.schedule(oneOffSync);
  }

  public static void schedulePeriodicChannelSync(Context context, long millis) {
    Log.d("TvUtil", "Scheduled channel period.");
    ComponentName syncServiceInfo =
        new ComponentName(context, SyncChannelJobService.class);
    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    JobInfo jobInfo;
    // Uses id 1, so it replaces any pending job from scheduleChannelCreation, and it repeats every
    // millis milliseconds.
    JobInfo.Builder builder = new JobInfo.Builder(1, syncServiceInfo)
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic(millis)
        .setPersisted(true);
    jobInfo = builder.build();
    jobScheduler.schedule(jobInfo);
  }

  public static void deleteChannel(Context context, long channelId) {
    // Removes the single channel row addressed by this id.
    Uri channelUri = TvContractCompat.buildChannelUri(channelId);
    context.getContentResolver().delete(channelUri, null, null);
    Log.d("TvUtil", "Deleted  channel " + channelId);
  }

  public static long createChannel(Context context, String channelTitle) {
    String appLinkIntentUri = "tvrecommendations://apps/launch/" + context.getPackageName();
    int logo_res = Drawables.logo;
    if (SharedPreferencesHelper.getChannelApiType(context) == 1) {
      logo_res = Drawables.ic_michannel;
    }
    ChannelDescriptor channelDescriptor = ChannelDescriptor
        .create(channelTitle, null, appLinkIntentUri, logo_res);
    long channelId = addChannel(context, channelDescriptor, false);
    channelDescriptor.setChannelId(channelId);
    TvContractCompat.requestChannelBrowsable(context, channelId);
    Log.d("TvUtil", "TvContractCompat.requestChannelBrowsable");
    return channelId;
  }

  /**
   * Deletes the programs of every channel this app owns, but leaves the channel rows in place.
   */
  public static void clearChannelPrograms(Context context) {
    String selection = TvContract.Channels.COLUMN_PACKAGE_NAME + "='" + context.getPackageName() + "'";
    Cursor channelCursor =
        context.getContentResolver()
            .query(TvContractCompat.Channels.CONTENT_URI, channelProjection, selection, null, null);

    if (channelCursor != null && channelCursor.moveToFirst()) {
      do {
        Channel channel = Channel.fromCursor(channelCursor);
        long channelId = channel.getId();
        deleteProgramsForChannel(context, channelId);
      } while (channelCursor.moveToNext());
    }
    if (channelCursor != null) {
      channelCursor.close();
    }
  }


  public static void deleteProgramsForChannel(Context context, long channelId) {
    String selection =
        TvContract.PreviewPrograms.COLUMN_CHANNEL_ID + "='" + channelId + "'";
    // All preview programs of the channel are removed at once; the deleted count is not used.
    context.getContentResolver()
        .delete(TvContractCompat.PreviewPrograms.CONTENT_URI, selection, null);
  }


  public static Bitmap drawableToBitmap(Context context, int resId) {

    Drawable drawable = context.getDrawable(resId);
    // A VectorDrawable cannot be decoded by BitmapFactory, so it is drawn onto an ARGB_8888 canvas
    // at its intrinsic size.
    if (drawable instanceof VectorDrawable) {
      Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
          drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    }
    return BitmapFactory.decodeResource(context.getResources(), resId);
  }

  // Job id of a channel's program sync, offset from the channel job ids
  private static int toJobId(long value) {
    // The long is cast to int before the offset is added; for example, channel 7 gives job id
    // 2007.
    return ((int) value + 2000);
  }
}

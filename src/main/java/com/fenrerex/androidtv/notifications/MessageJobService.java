/*
 * Polls the server for one push message per job run and turns it into a notification. The callback
 * first skips any message whose id equals the stored deleted_id. For content types 500 and 501 it
 * swaps in the last history or favorite entry. It then records the id, posts by notification_type
 * and logs an exposure event. Each callback path calls jobFinished and then schedules the next run
 * ten minutes later. The running job's parameters are shared with the callback through the
 * jobParams field.
 */
package com.fenrerex.androidtv.notifications;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import app.remote.RemoteMessageApi;
import app.log2.AppLogger;
import net.jalvovia.client.ApiResult;
import base.common.net.CallbackThread;
import net.jalvovia.client.NetConfig;
import stats.milator.MilaTorTracker;
import com.fenrerex.tvhome.data.HistoryItem;
import com.fenrerex.tvhome.data.PlayDataManager;
import com.fenrerex.tvhome.model.utils.Tools;
import com.fenrerex.tvhome.common.BlockRequestCallback;
import com.fenrerex.tvhome.common.PrivacyGuard;
import com.fenrerex.tvhome.util.DialogUtils;

import java.util.List;
import java.util.Map;

public class MessageJobService extends JobService {
   /**
    * The 3000 ms delay goes through scheduleJob, so it replaces any run already queued.
    */
   public static void scheduleShortly(Context context) {
      scheduleJob(context, 3000);
   }

   private static void scheduleRetry(Context context) {
      // 600000 ms is 10 × 60 × 1000. The cancel in scheduleJob means this replaces the pending run
      // rather than adding another.
      scheduleJob(context, 600000); // every 10 minutes
   }

   /**
    * The job being run; the enqueue callback finishes it.
    */
   private JobParameters jobParams;

   /**
    * Returning true keeps the job running while the request does; the enqueue callback finishes it
    * and schedules the next run itself.
    */
   @Override
   public boolean onStartJob(JobParameters params) {
      AppLogger.logDebug("MessageJobService", "onStartJob= " + params);

      Context context = this;
      // The callback reads this field to call jobFinished. Only one job can be pending at a time
      // because scheduleJob uses the fixed id 11.
      jobParams = params;
      fetchMessage(context);
      return true;
   }

   @Override
   public boolean onStopJob(JobParameters params) {
      AppLogger.logDebug("MessageJobService", "onStopJob= " + params);
      // false tells the scheduler not to retry this run; the next run depends on the callback's
      // own scheduleRetry.
      return false;
   }

   public void fetchMessage(final Context context) {

      // Callbacks arrive on the main thread, so the dialog and the Handler in showClickDialog run
      // on the main looper.
      NetConfig.getInstance().create(RemoteMessageApi.class).getPushMessage().with(PrivacyGuard.privacyGuard()).callbackOn(CallbackThread.mainThread()).enqueue(new BlockRequestCallback<MessageData>() {
         @Override
         public void onFailure(ApiResult<MessageData> response) {
            AppLogger.logDebug("MessageJobService", "request push message fail: " + response.getError().toString());
            // false asks the scheduler for no retry; the explicit scheduleRetry below sets the
            // next run instead.
            jobFinished(jobParams, false);
            scheduleRetry(context);
         }

         @Override
         public void onSuccess(ApiResult<MessageData> response) {
            AppLogger.logDebug("MessageJobService", "request push message ");

            MessageData result = response.getData();
            if (result != null && result.data != null) {
               SharedPreferences preferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
               // The same key is written by NotificationDeleteReceiver and further down in this
               // method; it defaults to 0. Example: stored 42 and server id 42 means nothing is
               // posted and the job only reschedules.
               int deletedId = preferences.getInt("deleted_id", 0);
               AppLogger.logDebug("MessageJobService", "push message= " + result.data.id + " deleted_id= " + deletedId);

               if (result.data != null && deletedId != result.data.id) {

                  Log.d("MessageJobService", "notification type is" + result.data.notification_type);
                  int content_type = result.data.content_type;
                  // The message's name, intent and poster are replaced by the last element of the
                  // history list. An empty or null list ends the run without storing the id, so
                  // the same message is tried again on the next poll.
                  if (content_type == 500) {
                     List<HistoryItem> historyItemList = PlayDataManager.queryHistory(context);
                     if (historyItemList == null || historyItemList.size()<=0) {
                        Log.d("MessageJobService", "no history push");
                        jobFinished(jobParams, false);
                        scheduleRetry(context);
                        return;
                     }
                     HistoryItem lastItem = historyItemList.get(historyItemList.size()-1);
                     applyHistoryItem(result, lastItem, "push_history");
                  } else if (content_type == 501) {
                     // Same as the history branch, but the replacement comes from the favorites
                     // list.
                     List<HistoryItem> historyItemList = PlayDataManager.queryFavorites(context);
                     if (historyItemList == null || historyItemList.size()<=0) {
                        jobFinished(jobParams, false);
                        scheduleRetry(context);
                        Log.d("MessageJobService", "no favorite push");
                        return;
                     }
                     HistoryItem lastItem = historyItemList.get(historyItemList.size()-1);
                     applyHistoryItem(result, lastItem, "push_favorite");
                  }

                  // The id is stored before posting, so a message the user never dismisses is
                  // still not shown again on the next poll.
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.putInt("deleted_id", result.data.id);
                  editor.apply();

                  // Type 0 uses MessageNotifier, which has a delete receiver, and also shows the
                  // dialog. Type 1 uses BarNotifier. Any other type posts nothing, but its id is
                  // still stored and the exposure is still tracked.
                  if (result.data.notification_type == 0) {
                     MessageNotifier notifier = new MessageNotifier();
                     notifier.postNotification(context, result);

                     showClickDialog(result);
                  }else if(result.data.notification_type ==1){
                     BarNotifier notifier = new BarNotifier(context);
                     notifier.postNotification(context, result);
                  }
                  trackExposure(context, result);
               }
            }

            // Also reached when the result or its data is null, or when the id matches deleted_id.
            jobFinished(jobParams, false);
            scheduleRetry(context);
         }
      });
   }

   private void showClickDialog(MessageData data) {
      if (data == null || data.data == null) {
         return;
      }

      // this is the service context, which is why UIClickNotification adds FLAG_ACTIVITY_NEW_TASK
      // when starting its activity.
      ClickNotificationDialog.show(this, data.data.name, data.data.description, data.data.poster, data.data.intent, data);

      // Bound to the calling thread's looper; this is the main thread, since the request's
      // callbacks run there.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            DialogUtils.dismissDialog();
         }
      }, 5000);
   }

   /**
    * Adds the message fields to the parameter map from the tracker and sends them as an
    * ATV_notification / notification_action event. It returns without sending if the context, the
    * message or its data is null.
    */
   private void trackExposure(Context context,MessageData data){
      if(data == null || data.data == null || context == null){
         return;
      }

      String name = data.data.name;
      String component = data.data.component;
      String push_resource = Tools.isAppForeground(context)?"expose_from_app":"expose_from_atv";
      String notification_type = ""+data.data.notification_type;
      String content_type=""+data.data.content_type;

      Map map = MilaTorTracker.getInstance().getParams();
      map.put("name", name);
      map.put("package", component);
      map.put("push_resource", push_resource);
      map.put("push_location", "dialog");
      map.put("event_type", "expose");
      map.put("notification_type",notification_type);
      map.put("data_source",content_type);
      MilaTorTracker.getInstance().trackCategorizedEvent("ATV_notification", "notification_action", map);
   }

   /**
    * Latency and override deadline are equal, so the run starts about `time` ms from now even if
    * the network constraint is not yet met. Cancelling id 11 first keeps a single pending job. The
    * linear backoff applies only when a run asks to be rescheduled.
    */
   public static void scheduleJob(Context context, long time) {
      ComponentName serviceName = new ComponentName(context, MessageJobService.class);
      JobInfo.Builder builder = new JobInfo.Builder(11, serviceName);
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
      builder.setMinimumLatency(time);
      builder.setOverrideDeadline(time);
      builder.setBackoffCriteria(time, JobInfo.BACKOFF_POLICY_LINEAR);

      AppLogger.logDebug("MessageJobService", "Scheduling job : delay= " + time);
      JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      jobScheduler.cancel(11);
      jobScheduler.schedule(builder.build());
   }

   private void applyHistoryItem(MessageData data, HistoryItem item, String from) {

      data.data.name = item.title;

      String intent = "mitvplus://info/"+from+String.format("/channelId/%d", item.id);
      data.data.intent = intent;
      data.data.poster = item.images.poster.link;

   }
}

/*
 * Builds the content of the click-notification dialog by inflating a layout into itself. bind
 * fills in the title, text and an optional icon, and wires the tips view as the action button. A
 * click closes the dialog and starts the NotificationIntent activity with click_from
 * "notification_dialog". It then cancels the matching system notification that MessageNotifier
 * posted under the message id.
 */
package com.fenrerex.androidtv.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrerex.tvhome.atv.R;
import app.ids.ResourceIds;

import com.fenrerex.tvhome.image.ImageLoader;
import com.fenrerex.tvhome.model.utils.Tools;
import com.fenrerex.tvhome.util.DialogUtils;

public class UIClickNotification extends RelativeLayout {
   private ImageView iconView;
   private TextView titleView;
   private TextView contentView;
   private TextView tipsView;


   /**
    * Each constructor passes on to the three-argument one, so the views are always inflated and
    * looked up before bind runs.
    */
   public UIClickNotification(Context context) {
      this(context, null);
   }

   public UIClickNotification(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   private void initViews(){
      inflate(getContext(), R.layout.ui_click_notification, this);
      titleView = findViewById(ResourceIds.v_title);
      contentView = findViewById(ResourceIds.v_content);
      iconView = findViewById(ResourceIds.v_icon);
      tipsView = findViewById(ResourceIds.v_tips);
      // Gives the tips view focus so the remote's select key reaches it without extra navigation.
      tipsView.requestFocus();
   }

   public UIClickNotification(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initViews();
   }

   /**
    * This must run after construction, because it relies on the views found in initViews.
    */
   public void bind(final String title,final String content,final String iconUri,final String intent, final MessageData data) {
      titleView.setText(title);
      contentView.setText(content);

      // isEmpty treats null as empty, so a missing poster hides the icon with GONE and frees its
      // space in the layout.
      if (!TextUtils.isEmpty(iconUri)) {
         iconView.setVisibility(View.VISIBLE);
         ImageLoader.getInstance().displayImageWithOption(iconView, iconUri, null, 0);
      } else {
         iconView.setVisibility(GONE);
      }
      tipsView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // The dialog closes before the launch, so it is gone even if starting the activity
            // fails.
            DialogUtils.dismissDialog();

            // Any exception, such as no activity for the action, is printed and nothing else
            // happens. cancelNotification is then skipped and the system notification stays.
            try {
               Intent intent = new Intent("com.fenrerex.tvhome.action.NotificationIntent");
               intent.putExtra("name",data.data.name);
               intent.putExtra("intent_uri",data.data.intent);
               intent.putExtra("version_code",data.data.version_code);
               intent.putExtra("component",data.data.component);
               intent.putExtra("google_play_component",data.data.google_play_component);
               intent.putExtra("click_from","notification_dialog");
               intent.putExtra("push_resource", Tools.isAppForeground(getContext())?"from_app":"from_atv");
               intent.putExtra("notification_type",""+data.data.notification_type);
               intent.putExtra("data_source",""+data.data.content_type);
               // Needed because the view's context can be a Service, which cannot start an
               // activity without a new task.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               UIClickNotification.this.getContext().startActivity(intent);
               cancelNotification(data);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * Cancels the untagged notification with the message's id, which matches MessageNotifier.
    * BarNotifier's notification uses a tag and a fixed id, so this call does not remove it.
    */
   private void cancelNotification(final MessageData data) {
      if (data == null || data.data == null) {
         return;
      }

      NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
      nm.cancel(data.data.id);
   }
}

/*
 * Fetches the block of subscribed channels from a remote API and keeps the latest successful
 * result, with its version string, in static fields shared by all callers.
 */
package com.fenrerex.androidtv.recommendations.model;

import app.remote.RemoteMessageApi;
import app.log2.AppLogger;
import base.common.net.HttpRequest;
import net.jalvovia.client.NetConfig;
import net.jalvovia.client.exception.ApiException;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.common.PrivacyGuard;

import java.io.Serializable;

public class ChannelData {

  public class ChannelBlock<T> extends Block<T> implements Serializable {
  }

  private static ChannelBlock<DisplayItem> cachedBlock;
  public static String version = "";

  /**
   * Builds a request from the API's subscribed-channels call and runs it synchronously. On
   * ApiException the error is logged, and the static block and version keep their earlier values,
   * so the method returns the previous result, or null before any success.
   */
  public static Block fetchChannelData() {
    HttpRequest.Builder builder = new HttpRequest.Builder();
    RemoteMessageApi subscriptionsApi = NetConfig
        .getInstance()
        .create(RemoteMessageApi.class);
    // The subscribed-channels call is wrapped with the privacy guard before the builder takes it.
    builder.setRequest(subscriptionsApi.getSubscribedChannels()
        .with(PrivacyGuard.privacyGuard()));
    HttpRequest req = builder.build();
    try {
      cachedBlock = (ChannelBlock<DisplayItem>) req.execute().body();
      // The version is updated only after a body has been read, so it always matches the block
      // held in cachedBlock.
      version = cachedBlock.ver;
    } catch (ApiException e) {
      AppLogger.logDebug("ChannelData", "requestSubscriptions exception: " + e.getMessage());
    }
    return cachedBlock;
  }
}

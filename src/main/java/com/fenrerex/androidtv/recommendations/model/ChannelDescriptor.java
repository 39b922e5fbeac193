/*
 * Holds the display name, package name, app-link URI and logo resource needed to create one
 * preview channel. TvUtil.createChannel builds one with create, passes it to TvUtil.addChannel,
 * and then records the id that comes back with setChannelId.
 */
package com.fenrerex.androidtv.recommendations.model;

/**
 * Helper for Channel Descriptor
 */

public class ChannelDescriptor {

  private int logoResId;
  private String packageName;
  private String displayName;
  private String appLinkIntentUri;
  /**
   * Stays at 0 until setChannelId is called.
   */
  private long channelId;

  /**
   * Instances are built only through create(); only the channel id is set afterwards.
   */
  private ChannelDescriptor(String displayName, String packageName, String appLinkIntentUri, int logoResId) {
    this.displayName = displayName;
    this.packageName = packageName;
    this.appLinkIntentUri = appLinkIntentUri;
    this.logoResId = logoResId;
  }

  /**
   * Passes the values through unchanged; createChannel passes a null package name here.
   */
  public static ChannelDescriptor create(String displayName, String packageName, String appLinkIntentUri, int logoResId) {
    return new ChannelDescriptor(displayName, packageName, appLinkIntentUri, logoResId);
  }

  public int getLogoResId() {
    return logoResId;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getAppLinkIntentUri() {
    return appLinkIntentUri;
  }

  public void setChannelId(long id) {
    channelId = id;
  }

}

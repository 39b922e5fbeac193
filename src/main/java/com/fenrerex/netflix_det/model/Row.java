/*
 * Holds one row of JSON data: an expiration timestamp, a minimum refresh interval and a list of
 * TileGroup objects, each read from the key named in its SerializedName annotation.
 * Companion.fromJsonString turns a JSON string into a Row through the shared Gson from
 * GsonProvider. equals, hashCode and toString all cover the same three fields, so two Rows parsed
 * from identical JSON compare equal when their group lists do.
 */
package com.fenrerex.netflix_det.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import stats.log.GsonProvider;

import java.util.List;
import java.util.Objects;

public final class Row {
  public static final Companion Companion = new Companion();
  /**
   * Only this field has a setter, so it is the one value that can change after construction.
   * Changing it also changes equals and hashCode, so a Row used as a hash set entry or map key
   * must not be updated in place.
   */
  @SerializedName("expiration")
  private long expirationTS;
  @SerializedName("minRefreshInterval")
  private long minRefreshInterval;
  @SerializedName("groups")
  private List<TileGroup> groups;

  /**
   * When a JSON key is absent, Gson leaves the defaults set here: 0 for both longs and a null
   * group list.
   */
  public Row() {
    this(0L, 0L, null);
  }

  public final long component1() {
    return this.expirationTS;
  }

  public final long component2() {
    return this.minRefreshInterval;
  }

  public final List<TileGroup> component3() {
    return this.groups;
  }

  public final Row copy(long expirationTS, long minRefreshInterval, List<TileGroup> groups) {
    return new Row(expirationTS, minRefreshInterval, groups);
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof Row) {
        long thisExpiration = this.expirationTS, thisMinRefresh;
        Row row = (Row)other;
        boolean same;
        if (thisExpiration == row.expirationTS) {
          same = true;
        } else {
          same = false;
        }
        if (same) {
          thisMinRefresh = this.minRefreshInterval;
          long otherMinRefresh = row.minRefreshInterval;
          if (thisMinRefresh == otherMinRefresh) {
            same = true;
          } else {
            same = false;
          }
          // Objects.equals treats two null group lists as equal and otherwise defers to the list's
          // own equals.
          if (same && Objects.equals(this.groups, row.groups))
            return true;
        }
      }
      return false;
    }
    return true;
  }

  public final long getExpirationTS() {
    return this.expirationTS;
  }

  public final List<TileGroup> getGroups() {
    return this.groups;
  }

  public final long getMinRefreshInterval() {
    return this.minRefreshInterval;
  }

  @Override
  public int hashCode() {
    long expiration = this.expirationTS;
    long minRefresh = this.minRefreshInterval;
    List<TileGroup> groupList = this.groups;
    // Each long is folded to an int by xoring its high and low 32 bits. For example, 4294967297
    // has high word 1 and low word 1, so it folds to 0. The two folded values and the list hash
    // are then combined with the multiplier 31.
    int result = (int)(expiration ^ expiration >>> 32) * 31 + (int)(minRefresh >>> 32 ^ minRefresh);
    return result * 31 + (groupList != null ? groupList.hashCode() : 0);
  }

  public final void setExpirationTS(long expirationTS) {
    this.expirationTS = expirationTS;
  }

  @Override
  public String toString() {
    return "Row(expirationTS=" + this.expirationTS + ", minRefreshInterval=" + this.minRefreshInterval + ", groups=" + this.groups + ")";
  }

  public Row(long expirationTS, long minRefreshInterval, List<TileGroup> groups) {
    this.expirationTS = expirationTS;
    this.minRefreshInterval = minRefreshInterval;
    this.groups = groups;
  }

  public static final class Companion {
    public final Row fromJsonString(String jsonString) {
      // TextUtils.isEmpty is true for null and for a zero-length string, so both return null
      // without touching Gson. Any other text goes to Gson, and its parse errors reach the caller.
      return TextUtils.isEmpty(jsonString) ? null : GsonProvider.getGson().fromJson(jsonString, Row.class);
    }
  }
}

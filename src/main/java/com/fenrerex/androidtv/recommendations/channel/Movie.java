/*
 * Serializable model of a channel card: title, subtitle, image URLs, rank, a state value and a
 * launch intent. setDisplayItem builds that intent from a DisplayItem and keeps it as an intent:
 * URI string, and getIntent parses it back on every call.
 */
package com.fenrerex.androidtv.recommendations.channel;

import android.content.Intent;

import com.fenrerex.tvhome.model.DisplayItem;
import stats.log.GsonProvider;

import java.io.Serializable;
import java.net.URISyntaxException;

public class Movie implements Serializable {
    /**
     * Fixed so that serialized Movie objects stay readable after compatible changes to the class.
     */
    static final long serialVersionUID = 727566175075960653L;

    private long id;
    private long watchNextId;
    private long programId;
    private String title;
    private String subtitle;
    private String videoUrl;
    private String backgroundImageUrl;
    private String cardImageUrl;
    /**
     * The launch intent as its intent: URI, since an Intent is not Serializable.
     */
    private String intent;
    private int rank;
    private int state = 0;

    public void setId(long id) {
        this.id = id;
    }
    public void setProgramId(long programId) {
        this.programId = programId;
    }


    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns a new Intent parsed from the stored URI, or null when none was set or the string is
     * not a valid intent URI.
     */
    public Intent getIntent() {
        try {
            return intent == null ? null : Intent.parseUri(intent, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }
    
    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        // Leaves out subtitle, rank and state.
        return "Movie{" +
                "id=" + id +
                ", programId='" + programId + '\'' +
                ", watchNextId='" + watchNextId + '\'' +
                ", title='" + title + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", cardImageUrl='" + cardImageUrl + '\'' +
                '}';
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The DisplayItem travels as Gson JSON in the display_item extra, with activity_from set to
     * ATV_channel. Only the URI form of the Intent is kept, and it replaces any earlier one.
     */
    public void setDisplayItem(DisplayItem item) {
        Intent intent = new Intent("com.fenrerex.tvhome.action.PathWallIntent");
        intent.putExtra("display_item", GsonProvider.getGson().toJson(item));
        intent.putExtra("activity_from", "ATV_channel");
        this.intent = intent.toUri(Intent.URI_INTENT_SCHEME);
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}

/*
 * Extends DisplayItem with ids and three client-filled flags that drive compareTo, so sorting a
 * list of sources orders it by those flags and by the inherited order field.
 */
package com.fenrerex.tvhome.model.media;

import com.fenrerex.tvhome.model.DisplayItem;

/**
 * A source (content provider app) a media can be opened in. The has* flags are filled in on
 * the client from the local history, purchases and subscriptions.
 */
public class Source extends DisplayItem implements Comparable<Source> {
    public String original_id;
    public String cpid;
    public boolean hasHistoryVideo;
    public boolean hasTransactionalVideo;
    public boolean hasSubscription;

    /**
     * Sources with history come first, newest order (history time) first; then those with a
     * purchase, then those with a subscription. Other ties keep their places, as the sort is
     * stable.
     */
    @Override
    public int compareTo(Source other) {
        if (hasHistoryVideo != other.hasHistoryVideo) {
            return hasHistoryVideo ? -1 : 1;
        }
        if (hasHistoryVideo) {
            // The operands are reversed to sort in descending order: orders 500 and 900 give
            // Long.compare(900, 500) = 1, so the 900 source comes first.
            return Long.compare(other.order, order);
        }
        if (hasTransactionalVideo != other.hasTransactionalVideo) {
            return hasTransactionalVideo ? -1 : 1;
        }
        if (hasSubscription != other.hasSubscription) {
            return hasSubscription ? -1 : 1;
        }
        // Two sources without history that share the same purchase and subscription flags compare
        // equal, even when their order values differ.
        return 0;
    }
}

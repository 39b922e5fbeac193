/*
 * Puts a content-language entry at the front of a block's items while the "default_set" preference
 * is 0. The poster is horizontal or vertical depending on the block's UI ratio. One instance is
 * shared through a lazily loaded holder class.
 */
package com.fenrerex.tvhome.language;

import android.util.Log;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.observe.DataObservable;
import com.fenrerex.tvhome.utils.Preferences;

public class ContentLanguageFiller extends DataObservable {
    private static final String TAG = "a";
    private ContentLanguageFiller() {
    }

    public static ContentLanguageFiller getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void fillBlock(Block<DisplayItem> block) {
        Log.d(TAG, "fillBlock");
        if (Preferences.getInstance().getInt("default_set", 0) == 0) {
            DisplayItem.UI ui_type = block.ui_type;
            // A missing ui_type, or a ratio of 1 or more, counts as horizontal. A ratio of 0.75,
            // for example, picks the vertical poster.
            boolean horizontal = ui_type == null || !(ui_type.ratio() < 1.f);
            // Each call adds another item at index 0, so filling the same block twice adds two
            // entries.
            block.items.add(0, createItem(horizontal));
        }
    }

    private DisplayItem createItem(boolean horizontal) {
        DisplayItem item = new DisplayItem();
        item.title = "";
        item.target.action = "#Intent;action=com.fenrerex.tvhome.intent.action.CONTENT_LANGUAGE;end";
        item.poster_res_id = horizontal
                ? R.drawable.content_language_hor
                : R.drawable.content_language_ver;
        return item;
    }

    private static class InstanceHolder {
        private static final ContentLanguageFiller INSTANCE = new ContentLanguageFiller();
    }

}

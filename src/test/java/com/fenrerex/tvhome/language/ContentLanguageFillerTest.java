/*
 * Checks that ContentLanguageFiller.fillBlock puts a content-language tile in front of a block's
 * items until the "default_set" preference is stored. The tile's poster follows the block's
 * "ratio" UI value: a block with no ui_type gets the horizontal drawable, and one with ratio 0.75
 * gets the vertical one. The tile's target opens the content-language intent action. After
 * default_set is written as 1 to the default shared preferences, fillBlock leaves a new block's
 * single item alone.
 */
package com.fenrerex.tvhome.language;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentLanguageFillerTest {

    /**
     * Builds a block with one plain item; a null ratio leaves ui_type null, the case of a block
     * with no UI description at all.
     */
    private Block<DisplayItem> block(Float ratio) {
        Block<DisplayItem> block = new Block<>();
        block.items = new ArrayList<>();
        block.items.add(new DisplayItem());
        if (ratio != null) {
            block.ui_type = new DisplayItem.UI();
            block.ui_type.put("ratio", ratio);
        }
        return block;
    }

    @Test
    public void languageTileLeadsTheBlockUntilALanguageIsSet() {
        Block<DisplayItem> wide = block(null);
        Block<DisplayItem> tall = block(0.75f);
        ContentLanguageFiller.getInstance().fillBlock(wide);
        ContentLanguageFiller.getInstance().fillBlock(tall);

        // The one original item plus the tile gives 2, and index 0 shows that the tile leads.
        assertEquals(2, wide.items.size());
        assertEquals(R.drawable.content_language_hor, wide.items.get(0).poster_res_id);
        assertEquals("#Intent;action=com.fenrerex.tvhome.intent.action.CONTENT_LANGUAGE;end", wide.items.get(0).target.action);
        assertEquals(R.drawable.content_language_ver, tall.items.get(0).poster_res_id);

        // commit writes synchronously, so the fillBlock call that follows already sees the value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("default_set", 1).commit();
        Block<DisplayItem> set = block(null);
        ContentLanguageFiller.getInstance().fillBlock(set);
        assertEquals(1, set.items.size());
    }
}

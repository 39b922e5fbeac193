/*
 * Checks that BlockFilterRegistry.filterBlock removes the child blocks a filter rejects and goes
 * on into the children it keeps. Filters are looked up by the child's ui_type name. Here "ad"
 * rejects everything and "row" rejects a block titled "hidden", while "grid" and "page" have no
 * filter and stay. The filters are unregistered after filtering because the registry is a shared
 * singleton.
 */
package com.fenrerex.tvhome.support;

import static org.junit.Assert.assertEquals;

import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class BlockFilterRegistryTest {

    /**
     * The children are copied into an ArrayList because filterBlock removes from the list in
     * place, and the fixed-size list from Arrays.asList would throw on removal.
     */
    private Block<DisplayItem> block(String title, String uiType, Block<DisplayItem>... children) {
        Block<DisplayItem> block = new Block<>();
        block.title = title;
        block.ui_type = new DisplayItem.UI();
        block.ui_type.put("name", uiType);
        block.blocks = new ArrayList<>(Arrays.asList(children));
        return block;
    }

    @Test
    public void rejectedChildBlocksAndNestedEntriesAreRemoved() {
        BlockFilterRegistry registry = BlockFilterRegistry.getInstance();
        registry.registerFilter("ad", item -> false);
        registry.registerFilter("row", item -> !"hidden".equals(((DisplayItem) item).title));

        Block<DisplayItem> row = block("shown", "row",
                block("a", "ad"), block("b", "grid"), block("c", "ad"));
        Block<DisplayItem> page = block("page", "page",
                row, block("hidden", "row"), block("x", "ad"), block("kept", "row"));
        registry.filterBlock(page);
        registry.unregisterFilter("ad");
        registry.unregisterFilter("row");

        // The page's four children lose "hidden" (row filter) and "x" (ad filter), leaving 2;
        // inside the kept row, "a" and "c" go and only "b" stays, which shows the filtering goes
        // down into nested blocks.
        assertEquals(2, page.blocks.size());
        assertEquals("shown", page.blocks.get(0).title);
        assertEquals("kept", page.blocks.get(1).title);
        assertEquals(1, row.blocks.size());
        assertEquals("b", row.blocks.get(0).title);
    }
}

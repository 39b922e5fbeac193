/*
 * Holds a singleton map from UI type names to BlockFilter instances and prunes a two-level block
 * tree with them. For each child of the root, filterBlock tests the child's non-empty child list
 * item by item against the filter registered under each item's ui_type name. A child with no
 * children, or an empty list, is tested itself and may be removed from the root instead. Types
 * with no registered filter are kept, and filters must be registered before filterBlock runs to
 * take effect.
 */
package com.fenrerex.tvhome.support;

import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BlockFilterRegistry {
    /**
     * Keyed by ui_type.name(); registering an id again replaces the earlier filter.
     */
    private Map<String, BlockFilter> filters = new HashMap<>();

    private static class InstanceHolder {
        private static final BlockFilterRegistry instance = new BlockFilterRegistry();
    }

    public static BlockFilterRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private BlockFilterRegistry() {
    }

    public void registerFilter(String id, BlockFilter filter) {
        filters.put(id, filter);
    }

    public void unregisterFilter(String id) {
        filters.remove(id);
    }

    public void filterBlock(Block<DisplayItem> rawBlock) {
        if (rawBlock == null || rawBlock.blocks == null) {
            return;
        }

        Iterator<Block<DisplayItem>> blockIterator = rawBlock.blocks.iterator();
        while (blockIterator.hasNext()) {
            Block<DisplayItem> block = blockIterator.next();
            List<Block<DisplayItem>> items = block == null ? null : block.blocks;
            // A block with children is filtered only at item level and is never removed itself,
            // even if all its items go.
            if (items != null && items.size() > 0) {
                Iterator<Block<DisplayItem>> itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    DisplayItem item = itemIterator.next();
                    if (item == null || item.ui_type == null) {
                        continue;
                    }
                    String key = item.ui_type.name();
                    BlockFilter filter = filters.get(key);
                    if (filter != null && !filter.accept(item)) {
                        // Removing through the list rather than the iterator makes the old
                        // iterator unusable, hence the fresh one; earlier items are checked again,
                        // so a filter can see the same item more than once.
                        items.remove(item);
                        // start over after a removal
                        itemIterator = items.iterator();
                    }
                }
                // Skips the block-level check for blocks that had items.
                continue;
            }

            //check if block itself can be accepted
            if (block == null || block.ui_type == null) {
                continue;
            }

            String key = block.ui_type.name();
            BlockFilter filter = filters.get(key);
            if (filter != null && !filter.accept(block)) {
                // Same restart pattern as for items: the root list is scanned again from its first
                // block.
                rawBlock.blocks.remove(block);
                // start over after a removal
                blockIterator = rawBlock.blocks.iterator();
            }
        }
    }
}

/*
 * A leanback ObjectAdapter over a fixed list that is built once, in the constructor. A leaf block
 * yields its own items. A parent block yields ListRows, each backed by a nested adapter over one
 * descendant block's items. The list never changes afterwards and sends no change notices, so new
 * data needs a new adapter.
 */
package com.fenrerex.tvhome.mitvui.presenter;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PresenterSelector;

import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows a block. A block with child blocks gives one row per child and its children's children,
 * each block with items as a row of them, titled by the block; a block with no child blocks gives
 * its items.
 */
public class BlockPresenterAdapter<T> extends ObjectAdapter {
    /**
     * The block shown.
     */
    public DisplayItem displayItem;
    private final List<Object> entries = new ArrayList<>();

    public BlockPresenterAdapter(Block<T> block, PresenterSelector presenterSelector) {
        // When blocks is non-null, the block's own items are ignored even if present.
        this(presenterSelector, block, block.blocks == null && block.items != null
                ? block.items : Collections.<T>emptyList());
        if (block.blocks != null) {
            addRows(block.blocks, presenterSelector);
        }
    }

    private BlockPresenterAdapter(PresenterSelector presenterSelector, Block<T> block, List<T> items) {
        super(presenterSelector);
        this.displayItem = block;
        entries.addAll(items);
    }

    private void addRows(List<Block<T>> blocks, PresenterSelector presenterSelector) {
        for (Block<T> child : blocks) {
            // Descendants are visited first. For example, child A with items that holds B with
            // items gives the row for B, then the row for A.
            if (child.blocks != null) {
                addRows(child.blocks, presenterSelector);
            }
            if (!ListUtils.isEmpty(child.items)) {
                // Blocks without items get no row. Each row's id is its position in the list (0,
                // 1, 2 …), and its header is the block's title.
                entries.add(new ListRow(entries.size(), new HeaderItem(child.title),
                        new BlockPresenterAdapter<>(presenterSelector, child, child.items)));
            }
        }
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public Object get(int position) {
        return entries.get(position);
    }
}

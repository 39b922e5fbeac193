/*
 * Wraps a celebrity block in a row adapter that answers position 0 with the block itself and sends
 * every other position to the parent adapter.
 */
package com.fenrerex.tvhome.indian;

import androidx.leanback.widget.PresenterSelector;

import com.fenrerex.tvhome.mitvui.presenter.BlockPresenterAdapter;
import com.fenrerex.tvhome.model.CelebrityBlock;

public class CelebrityRowAdapter extends BlockPresenterAdapter {
    private CelebrityBlock block;

    public CelebrityRowAdapter(CelebrityBlock block, PresenterSelector presenterSelector) {
        super(block, presenterSelector);
        this.block = block;
    }

    @Override
    public Object get(int position) {
        // position 0 holds the celebrity block itself
        if (position == 0) {
            return block;
        }else {
            // Indexes above zero go to the parent unchanged, not shifted down by one.
            return super.get(position);
        }
    }

}

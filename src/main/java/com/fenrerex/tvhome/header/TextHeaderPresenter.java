/*
 * Shows the title of a BlockAdapterDef as header text, reusing the base view creation, focus
 * handling and unbind.
 */
package com.fenrerex.tvhome.header;

import android.support.v17.leanback.widget.Presenter;

import com.fenrerex.tvhome.widget.BlockAdapterDef;
import com.fenrerex.tvhome.widget.MainHeaderView;

public class TextHeaderPresenter extends HeaderPresenter {


    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((MainHeaderView)viewHolder.view).setText(((BlockAdapterDef)item).title);
    }
}

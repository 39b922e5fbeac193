/*
 * Builds the home page on the device, adds a MainBrowseFragment to home_rows and shows the page's
 * rows through a BlockPresenterAdapter; clicks go to ItemNavigator along with the page. One
 * observer is registered in onViewCreated on every row of the first block that carries a
 * DataObservable, and removed in onDestroyView. Any change rebuilds the whole adapter. A
 * "block_network_connect" row makes the network prompt visible, and its button opens Wi-Fi
 * settings.
 */
package com.fenrerex.tvhome.display;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.Presenter;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.fragment.MainBrowseFragment;
import com.fenrerex.tvhome.ids.ViewIds;
import com.fenrerex.tvhome.indian.HomeBlockBuilder;
import com.fenrerex.tvhome.mitvui.presenter.BlockPresenterAdapter;
import com.fenrerex.tvhome.mitvui.presenter.PresenterCallbacks;
import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.HomeBlock;
import com.fenrerex.tvhome.observe.DataObservable;
import com.fenrerex.tvhome.presenter.BlockPresenterSelector;
import com.fenrerex.tvhome.support.ItemNavigator;

/**
 * The home page, shown where a browse screen has no page of its own: the page HomeBlockBuilder
 * builds on the device, its rows in a browse fragment with the browse screens' presenters, and the
 * network prompt when the page holds one. A row whose data changes (apps installed or removed,
 * input sources, the recent row loading) is shown again.
 */
public class HomeBlockFragment extends Fragment {

    private MainBrowseFragment browseFragment;
    private HomeBlock<DisplayItem> page;

    /**
     * A single instance, so removeCallback in onDestroyView finds the same object that was added.
     * It ignores newData and rebuilds from page.
     */
    private final DataObservable.DataObserver rowObserver = new DataObservable.DataObserver() {
        @Override
        public void onDataChanged(Object newData) {
            showRows();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_block_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The page is rebuilt each time the view is created, so a recreated view never reuses old
        // rows.
        page = HomeBlockBuilder.createHomeBlock(requireContext());
        browseFragment = new MainBrowseFragment();
        browseFragment.setOnItemClickListener(new PresenterCallbacks.ItemClickListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, PresenterCallbacks.RowHolder rowViewHolder, Object row) {
                // Both values are cast to DisplayItem. For rows backed by a block,
                // MainBrowseFragment passes that block as the row.
                ItemNavigator.open(requireActivity(), (DisplayItem) item, (DisplayItem) row, page);
            }
        });
        // commitNow runs the transaction at once, so the browse fragment is added before rows are
        // set on it.
        getChildFragmentManager().beginTransaction().replace(R.id.home_rows, browseFragment).commitNow();
        // Only the children of page.blocks.get(0) are scanned, so the page needs a first block
        // with a non-null blocks list, and each row needs a ui_type.
        for (Block<DisplayItem> row : page.blocks.get(0).blocks) {
            if ("block_network_connect".equals(row.ui_type.name())) {
                view.findViewById(R.id.network_prompt).setVisibility(View.VISIBLE);
            }
            DataObservable observable = observableOf(row);
            if (observable != null) {
                observable.addCallback(rowObserver);
            }
        }
        view.findViewById(R.id.network_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        showRows();
    }

    /** The source that tells of a row's new data, where the row has one. */
    private static DataObservable observableOf(Block<DisplayItem> row) {
        // Null when the row has no clientData or stores nothing under di_data_observable.
        return row.clientData == null ? null : (DataObservable) row.clientData.getValue(ViewIds.di_data_observable);
    }

    private void showRows() {
        // A new adapter every time, so the browse fragment rebinds all rows, not only the one that
        // changed.
        browseFragment.setAdapter(new BlockPresenterAdapter<>(page, new BlockPresenterSelector()));
    }

    @Override
    public void onDestroyView() {
        // These are the same rows that were registered in onViewCreated, because page is not
        // replaced in between.
        for (Block<DisplayItem> row : page.blocks.get(0).blocks) {
            DataObservable observable = observableOf(row);
            if (observable != null) {
                observable.removeCallback(rowObserver);
            }
        }
        super.onDestroyView();
    }
}

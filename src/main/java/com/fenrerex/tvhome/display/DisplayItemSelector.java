/*
 * Singleton adapter that chooses the item-level presenter for each DisplayItem. The constructor
 * fills two parallel structures: presenterMap, keyed by item code, and the presenters list, whose
 * positions act as presenter indexes and are handed to the ViewHolderFactory. getPresenter(Object)
 * takes the code from the item's clientData or from the last two digits of its UiTypeRegistry id,
 * falls back to emptyPresenter, and may notify a SelectionListener. prefetchViews and
 * populateViews size and pre-fill a RecyclerView pool before binding starts.
 */
package com.fenrerex.tvhome.display;

import android.content.Context;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.fenrerex.tvhome.ViewIds;
import com.fenrerex.tvhome.apk.ApkItemPresenter;
import com.fenrerex.tvhome.x.rows.BlockAdapter;
import com.fenrerex.tvhome.x.rows.ContentPresenter;
import com.fenrerex.tvhome.common.rows.DisplayItemPresenter;
import com.fenrerex.tvhome.common.rows.IconRowPresenter;
import com.fenrerex.tvhome.x.rows.MediaItemPresenter;
import com.fenrerex.tvhome.common.rows.TextRowPresenter;
import com.fenrerex.tvhome.display.items.AllHistoryPresenter;
import com.fenrerex.tvhome.filter.presenter.CategoryFilterPresenter;
import com.fenrerex.tvhome.filter.presenter.DeleteFilterPresenter;
import com.fenrerex.tvhome.filter.presenter.SortFilterPresenter;
import com.fenrerex.tvhome.filter.presenter.TagFilterPresenter;
import com.fenrerex.tvhome.mitvui.view.ViewHolderFactory;
import com.fenrerex.tvhome.model.DisplayItem;

import java.util.ArrayList;

public class DisplayItemSelector extends BlockAdapter {
    /**
     * Maps item code to presenter. Codes 0, 1 and 13 all map to emptyPresenter, and codes with no
     * entry fall back to it in getPresenter.
     */
    private SparseArray<Presenter> presenterMap = new SparseArray();
    private DisplayItemPresenter emptyPresenter;
    private SectionPresenter sectionPresenter;
    private SelectionListener listener;
    /**
     * Entries are appended in registration order, so one presenter can appear several times.
     * emptyPresenter sits at indexes 0, 1 and 9.
     */
    private ArrayList<Presenter> presenters = new ArrayList<>();
    public ViewHolderFactory viewHolderFactory ;


    public void refreshPresenter(){
        // Only the shared empty presenter is refreshed. Presenters for other codes are untouched.
        emptyPresenter.refresh();
    }

    public static DisplayItemSelector getInstance() {
        return SelectorHolder.INSTANCE;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList<Presenter> getPresenters() {
        return presenters;
    }

    @Override
    public int getPresenterCount() {
        return presenters.size();
    }

    public void clearListener() {
        listener = null;
    }

    private DisplayItemSelector() {
        this.emptyPresenter = new DisplayItemPresenter();
        this.sectionPresenter = new SectionPresenter();
        new ArrayList<>();
        viewHolderFactory = new ViewHolderFactory();

        // Codes are registered out of numeric order, so list positions do not equal codes. For
        // example, ButtonPresenter (code 2) is at index 2, MediaItemPresenter (code 5) at index 3
        // and ImageListPresenter (code 4) at index 7.
        presenterMap.put(0, emptyPresenter);
        presenters.add(emptyPresenter);
        presenterMap.put(1, emptyPresenter);
        presenters.add(emptyPresenter);
        ButtonPresenter buttonPresenter = new ButtonPresenter();
        presenterMap.put(2, buttonPresenter);
        presenters.add(buttonPresenter);
        MediaItemPresenter mediaItemPresenter=new MediaItemPresenter();
        presenterMap.put(5,mediaItemPresenter );
        presenters.add(mediaItemPresenter);
        TextRowPresenter textRowPresenter = new TextRowPresenter();
        presenterMap.put(6, textRowPresenter);
        presenters.add(textRowPresenter);
        ProgressPresenter progressPresenter=new ProgressPresenter();
        presenterMap.put(7, progressPresenter);
        presenters.add(progressPresenter);
        ApkItemPresenter apkItemPresenter = new ApkItemPresenter();
        presenterMap.put(9, apkItemPresenter);
        presenters.add(apkItemPresenter);
        ImageListPresenter imageListPresenter = new ImageListPresenter();
        presenterMap.put(4, imageListPresenter);
        presenters.add(imageListPresenter);
        AllHistoryPresenter allHistoryPresenter = new AllHistoryPresenter();
        presenterMap.put(99, allHistoryPresenter);
        presenters.add(allHistoryPresenter);

        presenterMap.put(13, emptyPresenter);
        presenters.add(emptyPresenter);
        presenterMap.put(14, sectionPresenter);
        presenters.add(sectionPresenter);
        LinearEpisodePresenter linearEpisodePresenter = new LinearEpisodePresenter();
        presenterMap.put(18, linearEpisodePresenter);
        presenters.add(linearEpisodePresenter);
        IconRowPresenter iconRowPresenter = new IconRowPresenter();
        presenterMap.put(19, iconRowPresenter);
        presenters.add(iconRowPresenter);
        ToolbarPresenter toolbarPresenter =new ToolbarPresenter();
        presenterMap.put(20, toolbarPresenter);
        presenters.add(toolbarPresenter);
        ExitPresenter exitPresenter =new ExitPresenter();
        presenterMap.put(21, exitPresenter);
        presenters.add(exitPresenter);

        RankListPresenter rankListPresenter = new RankListPresenter();
        presenterMap.put(23, rankListPresenter);
        presenters.add(rankListPresenter);
        SourcePresenter sourcePresenter = new SourcePresenter();
        presenterMap.put(24, sourcePresenter);
        presenters.add(sourcePresenter);
        SortFilterPresenter sortFilterPresenter =  new SortFilterPresenter();
        presenterMap.put(25, sortFilterPresenter);
        presenters.add(sortFilterPresenter);
        TagFilterPresenter tagFilterPresenter =  new TagFilterPresenter();
        presenterMap.put(26, tagFilterPresenter);
        presenters.add(tagFilterPresenter);
        CategoryFilterPresenter categoryFilterPresenter = new CategoryFilterPresenter();
        presenterMap.put(27, categoryFilterPresenter);
        presenters.add(categoryFilterPresenter);
        DeleteFilterPresenter deleteFilterPresenter = new DeleteFilterPresenter();
        presenterMap.put(28, deleteFilterPresenter);
        presenters.add(deleteFilterPresenter);
    }


    @Override
    public Presenter getPresenter(Object content) {
        DisplayItem item =(DisplayItem)content;
        ContentPresenter presenter;
        // An explicit id in clientData is used directly as the map key, with no % 100 reduction,
        // and this path never notifies the listener.
        if(item.clientData != null && item.clientData.getValue(ViewIds.di_ui_type_id) != null) {
            int uiTypeId = (Integer) item.clientData.getValue(ViewIds.di_ui_type_id);
            presenter = (ContentPresenter) presenterMap.get(uiTypeId, emptyPresenter);
        } else {
            DisplayItem.UI uiType = item.ui_type;
            int uiTypeId = UiTypeRegistry.getUiTypeId(item);
            if (uiType != null) {
                // Worked example: exit_action is 30000 + 0 + 21 = 30021, giving code 21 and
                // ExitPresenter. A non-unitary block_grid_panel becomes 21103 and still gives code
                // 3. An unregistered name gives id 0, code 0 and emptyPresenter.
                int uiCode = uiTypeId % 100;
                presenter = (ContentPresenter) presenterMap.get(uiCode, emptyPresenter);
            } else {
                Log.d("DisplayItemSelector", item.title + " doesn't has ui_type");
                presenter = emptyPresenter;
            }
            // Fired on every lookup through the registry path. The type name is empty when ui_type
            // is null.
            if(listener != null) {
                listener.onItemSelected(uiType == null ? "" : uiType.name(), presenter);
            }
        }

        return presenter;
    }


    @Override
    public int getPresenterIndex(Object item) {
        // Returns the first position of the argument in presenters by equals, or -1 when it is
        // absent.
        return presenters.indexOf(item);
    }

    public Presenter getPresenter(int idx){
        return presenters.get(idx);
    }

    /**
     * Pool view type 0 allows 40 held views, types 1 to 4 allow 20 and types 5 to 12 allow 10. All
     * other types keep the pool's default limit.
     */
    public static void prefetchViews(RecyclerView.RecycledViewPool pool){
        for (int i = 0; i < 1; i++) {
            pool.setMaxRecycledViews(i, 40);
        }
        for (int i = 1; i < 5; i++) {
            pool.setMaxRecycledViews(i, 20);
        }
        for (int i = 5; i < 13; i++) {
            pool.setMaxRecycledViews(i, 10);
        }
    }

    /**
     * Each holder gets its own new FrameLayout as parent. The factory's result is cast to
     * ItemBridgeAdapter.ViewHolder, so the factory must produce that type.
     */
    private RecyclerView.ViewHolder createViewHolder(Context context, int presenterType) {
        FrameLayout viewHolderContainer = new FrameLayout(context);
        ItemBridgeAdapter.ViewHolder viewHolder = (ItemBridgeAdapter.ViewHolder) viewHolderFactory.create(viewHolderContainer, presenterType);
        return viewHolder;
    }


    public void populateViews(RecyclerView.RecycledViewPool pool, Context context, int i){
        // The factory gets the current presenter list first, so holders built below reflect
        // presenters added through registerPresenter.
        viewHolderFactory.setPresenters(getPresenters());
        // Builds 40 holders for presenter type i and puts each into the pool. The pool keeps only
        // up to its limit for that view type.
        for (int j = 0; j < 40; j++) {
            RecyclerView.ViewHolder viewHolder = createViewHolder(context, i);
            pool.putRecycledView(viewHolder);
        }
    }

    /**
     * A repeated key replaces the map entry but still appends to presenters. Presenters reached
     * through getPresenter(Object) must extend ContentPresenter because of the cast there.
     */
    public void registerPresenter(int key, Presenter presenter) {
        presenterMap.put(key, presenter);
        presenters.add(presenter);
    }

    private static class SelectorHolder {
        /**
         * Created when getInstance first touches this holder class.
         */
        private static DisplayItemSelector INSTANCE = new DisplayItemSelector();
    }

    public static interface SelectionListener {
        public void onItemSelected(String type, Presenter presenter);
    }
}

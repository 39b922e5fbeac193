/*
 * Row-level presenter selector that decides how a whole block is drawn. Both constructors call
 * initPresenters, which gives row presenters the shared DisplayItemSelector (and, for some, a
 * header presenter) and fills presenterMap. The map key is the middle two digits of a
 * UiTypeRegistry id. getPresenter looks up DisplayItems in that map and sends Media objects to one
 * of two lazily created album presenters by album_page_style. Every other input returns null.
 */
package com.fenrerex.tvhome.display;

import android.support.v17.leanback.widget.Presenter;
import android.util.SparseArray;

import com.fenrerex.tvhome.common.rows.BlockPresenter;
import com.fenrerex.tvhome.x.rows.HorizontalRowPresenter;
import com.fenrerex.tvhome.x.rows.VerticalRowPresenter;
import com.fenrerex.tvhome.display.album.AlbumPresenterStyle0;
import com.fenrerex.tvhome.display.album.AlbumPresenterStyle1;
import com.fenrerex.tvhome.display.cards.CardPresenter;
import com.fenrerex.tvhome.display.cards.IconPresenter;
import com.fenrerex.tvhome.display.cards.TimelinePresenter;
import com.fenrerex.tvhome.display.items.GridButtonPresenter;
import com.fenrerex.tvhome.display.widecard.WideCardPresenter;
import com.fenrerex.tvhome.model.DisplayItem;
import com.fenrerex.tvhome.model.media.Media;
import com.fenrerex.tvhome.utils.EditionUtils;
import com.fenrerex.tvhome.widget.ProgressBarPresenter;

public class PresenterSelector extends android.support.v17.leanback.widget.PresenterSelector {
    public TimelinePresenter timelinePresenter;
    public BlockPresenter blockPresenter = new BlockPresenter();
    /**
     * Shared singleton, so every PresenterSelector instance gives its row presenters the same item
     * selector.
     */
    DisplayItemSelector selector = DisplayItemSelector.getInstance();
    android.support.v17.leanback.widget.RowHeaderPresenter headerPresenter;
    /**
     * Keyed by the row code (id / 100) % 100. Keys 0 and 1 share emptyPresenter, and keys with no
     * entry fall back to it.
     */
    SparseArray<Presenter> presenterMap = new SparseArray();
    DefaultPresenter defaultPresenter;
    IndiaPresenter indiaPresenter;
    DetailPresenter detailPresenter;
    AlbumPresenterStyle0 albumPresenterStyle0;
    AlbumPresenterStyle1 albumPresenterStyle1;
    WideCardPresenter wideCardPresenter;
    FallbackPresenter fallbackPresenter;

    HistoryPresenter historyPresenter;
    HistoryItemPresenter historyItemPresenter = new HistoryItemPresenter();
    GridPresenter gridPresenter;
    HorizontalRowPresenter listPresenter = new HorizontalRowPresenter();
    CardPresenter cardPresenter = new CardPresenter();
    IconPresenter iconPresenter = new IconPresenter();
    CirclePresenter circlePresenter = new CirclePresenter();
    AppPresenter appPresenter = new AppPresenter();
    VerticalRowPresenter emptyPresenter = new VerticalRowPresenter();
    ProgressBarPresenter progressPresenter = new ProgressBarPresenter();
    GridButtonPresenter buttonPresenter = new GridButtonPresenter();
    RankPresenter rankPresenter = new RankPresenter();

    public PresenterSelector() {
        // The default constructor uses this package's RowHeaderPresenter. The other constructor
        // accepts any leanback header presenter.
        headerPresenter = new RowHeaderPresenter();
        initPresenters();
    }

    private void initPresenters() {
        fallbackPresenter = new FallbackPresenter();
        // Only some presenters get the header presenter. The button, progress, rank and India
        // presenters get only the selector, and the detail, default, wide card, history, fallback
        // and timeline presenters get neither here.
        listPresenter.setSelector(selector);
        listPresenter.setHeaderPresenter(headerPresenter);

        circlePresenter.setSelector(selector);
        circlePresenter.setHeaderPresenter(headerPresenter);

        appPresenter.setSelector(selector);
        appPresenter.setHeaderPresenter(headerPresenter);

        emptyPresenter.setSelector(selector);
        emptyPresenter.setHeaderPresenter(headerPresenter);

        buttonPresenter.setSelector(selector);
        blockPresenter.setSelector(selector);
        blockPresenter.setHeaderPresenter(headerPresenter);

        progressPresenter.setSelector(selector);
        rankPresenter.setSelector(selector);

        indiaPresenter = new IndiaPresenter();
        indiaPresenter.setSelector(selector);

        detailPresenter = new DetailPresenter();
        defaultPresenter = new DefaultPresenter();
        wideCardPresenter = new WideCardPresenter();
        historyPresenter = new HistoryPresenter();
        cardPresenter.setSelector(selector);
        cardPresenter.setHeaderPresenter(headerPresenter);
        iconPresenter.setSelector(selector);
        iconPresenter.setHeaderPresenter(headerPresenter);
        gridPresenter=new GridPresenter();
        gridPresenter.setSelector(selector);
        gridPresenter.setHeaderPresenter(headerPresenter);
        timelinePresenter =new TimelinePresenter();

        presenterMap.put(0, this.emptyPresenter);
        presenterMap.put(1, this.emptyPresenter);
        presenterMap.put(2, this.progressPresenter);
        presenterMap.put(4, this.buttonPresenter);

        presenterMap.put(5, this.listPresenter);
        // Key 6 is fixed per instance by the edition check made at construction time.
        if (EditionUtils.isIndiaEdition()) {
            presenterMap.put(6, this.indiaPresenter);
        } else {
            presenterMap.put(6, this.defaultPresenter);
        }
        presenterMap.put(7, this.rankPresenter);
        presenterMap.put(8, this.detailPresenter);
        presenterMap.put(9, this.fallbackPresenter);
        presenterMap.put(11, this.blockPresenter);
        presenterMap.put(12, this.circlePresenter);

        presenterMap.put(16, this.wideCardPresenter);
        presenterMap.put(19, this.historyItemPresenter);
        presenterMap.put(20, this.historyPresenter);
        presenterMap.put(21, this.appPresenter);
        presenterMap.put(22, this.cardPresenter);

        presenterMap.put(23, this.iconPresenter);
        presenterMap.put(24, this.gridPresenter);
        presenterMap.put(25,this.timelinePresenter);
    }

    /**
     * Same wiring as the default constructor, but every row presenter that takes a header uses the
     * caller's header presenter.
     */
    public PresenterSelector(android.support.v17.leanback.widget.RowHeaderPresenter headerPresenter) {
        this.headerPresenter = headerPresenter;
        initPresenters();
    }

    @Override
    public Presenter getPresenter(Object o) {
        if (o instanceof DisplayItem) {
            DisplayItem item = (DisplayItem) o;
            DisplayItem.UI ui_type = item.ui_type;
            int uiTypeId = UiTypeRegistry.getUiTypeId(item);
            if (ui_type != null) {
                // Worked example: block_grid_hr is 20500, giving 205 % 100 = 5 and listPresenter.
                // all_history is 21299, giving 12 and circlePresenter. rank is 22423, giving 24
                // and gridPresenter. A non-unitary block_grid_panel is 21103, giving 11 and
                // blockPresenter.
                int uiCode = (uiTypeId / 100) % 100;
                return presenterMap.get(uiCode, emptyPresenter);
            }
        } else if(o instanceof Media) {
            // Styles other than 0 and 1 fall through to null. Each album presenter is built on
            // first need and reused by this instance.
            int pipelineStyle = ((Media) o).album_page_style;
            if(pipelineStyle==0){
                if(albumPresenterStyle0 == null) {
                    albumPresenterStyle0 = new AlbumPresenterStyle0();
                }
                return albumPresenterStyle0;
            }else if(pipelineStyle==1){
                if(albumPresenterStyle1 == null) {
                    albumPresenterStyle1 = new AlbumPresenterStyle1();
                }
                return albumPresenterStyle1;
            }
        }
        // Reached for other object types and for DisplayItems without a ui_type. The caller
        // receives null, not emptyPresenter.
        return null;
    }
}

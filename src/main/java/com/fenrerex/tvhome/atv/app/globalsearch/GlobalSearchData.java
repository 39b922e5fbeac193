package com.fenrerex.tvhome.atv.app.globalsearch;

import com.fenrerex.tvhome.model.Block;
import com.fenrerex.tvhome.model.DisplayItem;

/**
 * A page of global search results: a block of result items, as the other lean endpoints send.
 */
public class GlobalSearchData extends Block<DisplayItem> {
}

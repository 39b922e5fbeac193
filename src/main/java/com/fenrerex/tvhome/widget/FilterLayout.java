/*
 * Declares the contract a filter UI uses to track and change which tag is selected for each filter
 * value.
 */
package com.fenrerex.tvhome.widget;

import com.fenrerex.tvhome.model.DisplayItem;

public class FilterLayout {

    /**
     * Holds the selected filter tag of each filter value.
     */
    public interface FilterSelectedListener {
        boolean isTagSelected(DisplayItem.Filter.FilterType.Tag tag, String value);

        DisplayItem.Filter.FilterType.Tag getSelectedTag(String value);

        void onTagSelected(DisplayItem.Filter.FilterType.Tag tag, String value);
    }
}

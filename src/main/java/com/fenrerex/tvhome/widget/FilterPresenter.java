/*
 * Binds FilterTag items to CheckedTextView rows in a Leanback list. A row is checked when the
 * FilterSelectedListener reports its tag as selected for that value. A click checks the clicked
 * row, unchecks its siblings, reports the choice to the listener and rebinds the list, so the
 * check marks follow the listener's state. The listener must be set before binding, because
 * binding calls it without a null check.
 */
package com.fenrerex.tvhome.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrerex.tvhome.atv.R;
import com.fenrerex.tvhome.mitvui.widget.FocusHelper;
import com.fenrerex.tvhome.model.DisplayItem;

public class FilterPresenter extends Presenter {

    /**
     * Created on the first view holder and then shared by all later ones.
     */
    FocusHelper.FocusChangeHandler focusChangeHandler;

    FilterLayout.FilterSelectedListener filterSelectedListener;
    private final int layoutRes;
    private android.view.View.OnFocusChangeListener focusChangeListener;

    public FilterPresenter() {
        this(R.layout.filter_tag_item);
    }

    public FilterPresenter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        View rootView = LayoutInflater.from(context).inflate(this.layoutRes, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(rootView);

        if (this.focusChangeHandler == null) {
            this.focusChangeHandler = new FocusHelper.FocusChangeHandler(viewGroup.getContext());
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, Object item) {
        FilterTag filterTag = (FilterTag) item;
        // The layout root must be a CheckedTextView, or this cast fails.
        CheckedTextView checkedTextView = (CheckedTextView) vh.view;
        checkedTextView.setText(filterTag.tag.label());
        // The tag lets the shared click listener find the item for this row.
        checkedTextView.setTag(filterTag);
        // A tag with an id of 0 or less is also checked when no tag is selected for this value.
        // For example, a tag with id 0 is checked while getSelectedTag(value) returns null.
        boolean checked = (this.filterSelectedListener.isTagSelected(filterTag.tag, filterTag.value)) || (filterTag.tag.id() <= 0 && this.filterSelectedListener.getSelectedTag(filterTag.value) == null);
        if (checked) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
        checkedTextView.setOnClickListener(this.clickListener);
        checkedTextView.setOnFocusChangeListener(this.focusChangeListener);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
    }

    /**
     * A single listener is shared by every row; it reads the item back from the view's tag.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views without a FilterTag are ignored.
            if (view.getTag() instanceof FilterTag) {
                FilterTag filterTag = (FilterTag) view.getTag();
                Checkable checkable = (Checkable) view;
                checkable.setChecked(true);
                if (checkable.isChecked()) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // Every child of the parent must implement Checkable, or the cast fails.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        Checkable childCheck = (Checkable) parent.getChildAt(i);
                        if (childCheck != checkable) {
                            childCheck.setChecked(false);
                        }
                    }
                    // The listener is notified before the adapter refreshes, so the rebinding
                    // reads the new selection.
                    if (FilterPresenter.this.filterSelectedListener != null) {
                        FilterPresenter.this.filterSelectedListener.onTagSelected(filterTag.tag, filterTag.value);
                    }
                    if (parent instanceof RecyclerView) {
                        ((RecyclerView) parent).getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // Runs only if the view still reports unchecked after being set checked; a
                    // null tag is then reported for this value.
                    FilterPresenter.this.filterSelectedListener.onTagSelected(null, filterTag.value);
                }
            }
        }
    };

    /**
     * Pairs a filter value with one of its tags; the value is what is passed back to the listener.
     */
    public static class FilterTag {
        public String value;
        public DisplayItem.Filter.FilterType.Tag tag;

        public FilterTag(String value, DisplayItem.Filter.FilterType.Tag tag) {
            this.value = value;
            this.tag = tag;
        }
    }

    /**
     * Must be called before any row is bound.
     */
    public void setOnFilterSelectedListener(FilterLayout.FilterSelectedListener onFilterSelectedListener) {
        this.filterSelectedListener = onFilterSelectedListener;
    }

    /**
     * Applied to each row as it is bound, so rows bound earlier keep the old listener.
     */
    public void setFocusChangeListener(android.view.View.OnFocusChangeListener onFilterFocusChangeListener) {
        this.focusChangeListener = onFilterFocusChangeListener;
    }
}

/*
 * onCreateView inflates the mi_preference_list wrapper and places the base fragment's list inside
 * its main_frame_1 container. onViewCreated then copies the preference screen's title into the
 * decor_title view.
 */
package com.fenrerex.tvhome.atv.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.preference.BaseLeanbackPreferenceFragment;

import com.fenrerex.tvhome.atv.R;

/**
 * 在偏好设置列表外包一层带标题 TextView 的布局
 */
public abstract class MiLeanbackPreferenceFragment extends BaseLeanbackPreferenceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mi_preference_list, container, false);
        ViewGroup prefFragmentContainer = (ViewGroup) view.findViewById(R.id.main_frame_1);
        // The container is passed as the parent for layout params, and the returned view is added
        // by hand; when the base returns null the container stays empty.
        View prefFragment = super.onCreateView(inflater, prefFragmentContainer, savedInstanceState);
        if (prefFragment != null) {
            prefFragmentContainer.addView(prefFragment);
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set only after the view exists, because setTitle looks the header up
        // through getView().
        setTitle(getPreferenceScreen().getTitle());
    }
    public void setTitle(CharSequence title) {
       // Called before the view exists, or when the layout has no decor_title, it does nothing,
       // and the title is not kept for later.
       TextView headerView = getView() == null ? null : (TextView) getView().findViewById(R.id.decor_title);
        if(headerView != null){
            headerView.setText(title);
        }
    }
}

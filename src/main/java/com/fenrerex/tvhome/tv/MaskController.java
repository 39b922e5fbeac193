package com.fenrerex.tvhome.tv;

import android.view.View;

/**
 * Contract for a component that hosts a TV view under an overlay mask, toggles the mask and its
 * own visibility, and switches source.
 */
public interface MaskController {
    /**
     * 设置MASK控件
     */
    void setMaskView(View maskView);

    /**
     * 获取TV宿主控件
     */
    View getTvView();

    /**
     * 获取MASK控件
     */
    View getMaskView();

    /**
     * 设置MASK是否可见
     */
    void setMaskVisible(boolean visible);

    void show();

    void hide();

    void setSource(int source);
}

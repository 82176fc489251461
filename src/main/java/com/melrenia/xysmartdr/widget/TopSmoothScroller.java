/*
 * Smooth scroller that ends a scroll with the target item aligned to the list's start edge,
 * vertically and horizontally.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/***
 * 平滑滚动时将目标项对齐到列表起始位置
 *
 */
public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }


    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }


    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}

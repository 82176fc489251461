package com.melrenia.xysmartdr.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.melrenia.xysmartdr.R;

/**
 * The list footer while paging: loading, failed (tap to retry) and no more data.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}

package com.melrenia.xysmartdr.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;

public class ChildMenuListAdapter extends BaseQuickAdapter<UserBean.JurisdictionBean.ChildlistBean, BaseViewHolder> {
    /**
     * The layout passed in must contain iconIv and nameTv, since convert binds both for every row.
     */
    public ChildMenuListAdapter(int  layoutId) {
        // Starts with no data; entries are supplied later through the adapter's data methods.
        super(layoutId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean.JurisdictionBean.ChildlistBean item) {
        helper.setImageResource(R.id.iconIv, item.getIconRes());
        helper.setText(R.id.nameTv, item.getTitle());
    }
}

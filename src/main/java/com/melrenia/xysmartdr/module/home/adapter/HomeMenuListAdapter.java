package com.melrenia.xysmartdr.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;

public class HomeMenuListAdapter extends BaseQuickAdapter<UserBean.JurisdictionBean, BaseViewHolder> {
    public HomeMenuListAdapter(int  layoutId) {
        super(layoutId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean.JurisdictionBean item) {
        ImageView iconIv = (ImageView) helper.itemView.findViewById(R.id.iconIv);
        helper.setImageResource(R.id.iconIv, item.getIconRes());
        helper.setText(R.id.nameTv, item.getTitle());
         // The badge view is optional: layouts without unReadCountTv skip the badge entirely.
         TextView unReadCountView = (TextView) helper.itemView.findViewById(R.id.unReadCountTv);
        //消息角标显示
        if (unReadCountView != null){
            // Zero or negative counts hide the badge with GONE, so it takes no space; positive
            // counts show the number.
            if (item.getUnReadMsgCount() > 0) {
                unReadCountView.setVisibility(View.VISIBLE);
                // Concatenating turns the int into text; passing the bare int would be read as a
                // string resource id.
                unReadCountView.setText(""+item.getUnReadMsgCount());
            } else {
                unReadCountView.setVisibility(View.GONE);
            }
        }
    }
}

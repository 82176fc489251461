/*
 * Binds each cloud goods record to one row of item_cloud_goods_list, loading its image and name
 * and showing buttons by the mode chosen at construction. Mode 1 shows only the use-image button.
 * Any other value shows the add-to-preselect and import buttons instead, including the 0 that the
 * no-argument constructor leaves. The add button's background and label follow the item's isAdd
 * flag. Clicks on all three buttons go to the adapter's item-child click listener, so the host
 * screen decides what each press does.
 */
package com.melrenia.xysmartdr.module.cloudgoods.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.cloudgoods.bean.CloudGoodsBean;

// 云计价列表适配
public class CloudGoodsListAdapter extends BaseQuickAdapter<CloudGoodsBean, BaseViewHolder> {

    /**
     * Display mode, set only by a constructor; only 1 is checked, every other value takes the else
     * branch.
     */
    private int initType;

    public CloudGoodsListAdapter() {
        // No initial data is passed, so rows appear only once data is supplied to the adapter
        // later.
        super(R.layout.item_cloud_goods_list, null);
    }

    public CloudGoodsListAdapter(int initType) {
        super(R.layout.item_cloud_goods_list, null);
        this.initType = initType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudGoodsBean item) {
        ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
        Button addCacheBtn = helper.itemView.findViewById(R.id.addCacheBtn);
        Button useImageBtn = helper.itemView.findViewById(R.id.useImageBtn);
        Button importBtn = helper.itemView.findViewById(R.id.importBtn);

        // Every bind sets all three visibilities, so the result never depends on the layout's
        // default visibility.
        if (initType == 1) { // 仅显示使用图片按钮
            useImageBtn.setVisibility(View.VISIBLE);
            addCacheBtn.setVisibility(View.GONE);
            importBtn.setVisibility(View.GONE);
        } else { // 不直接仅查看图片，可导入商品到某个分类，或加入到预选列表
            useImageBtn.setVisibility(View.GONE);
            addCacheBtn.setVisibility(View.VISIBLE);
            importBtn.setVisibility(View.VISIBLE);
        }

        GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImages());
        helper.setText(R.id.nameTv, item.getGoods_name());

        // 是否添加状态改变
        if (item.isAdd()) {
            addCacheBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_gray_bg_r35));
        } else {
            addCacheBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_blue_bg_r35));
        }
        helper.setText(R.id.addCacheBtn, item.isAdd() ? "已预选" : "加入预选");
        // All three ids are registered even when gone, since a gone button cannot be tapped anyway
        // and one call serves both modes.
        helper.addOnClickListener(R.id.addCacheBtn, R.id.importBtn, R.id.useImageBtn);
    }
}

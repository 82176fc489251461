/*
 * Binds goods rows into a list and drives the row controls from two settings. The first is type,
 * fixed at construction, where 1 turns the action button into a plain select button. The second is
 * mModel, changed at run time: 0 is normal, 1 shows sort controls and 2 shows an editable alias
 * field. In alias mode each field reports focus changes to an optional listener and records the
 * last field that gained focus. Setting a new listener first clears that focus, so the old
 * listener gets a final lost-focus call. Price text depends on spec type, special-price flag and
 * weighing flag.
 */
package com.melrenia.xysmartdr.module.goods.adapter;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.goods.bean.ClassifyBean;

public class GoodsListAdapter extends BaseQuickAdapter<ClassifyBean.GoodsListBean, BaseViewHolder> {
    /**
     * Left at 0 by the no-argument constructor, so that constructor always gives the management
     * behaviour below.
     */
    private int type;//type为1 的时候是选择
    public GoodsListAdapter(int type) {
        super(R.layout.item_goods_list, null);
        this.type = type;
    }
    public GoodsListAdapter() {
        super(R.layout.item_goods_list, null);
    }

    /**
     * Besides 0 and 1, convert also treats 2 as alias-editing mode.
     */
    private int mModel;//mModel=0的时候是正常模式，因为还要增删改查，=1的时候就是排序模式

    public int getModel() {
        return mModel;
    }

    public void changeModel(int model) {
        mModel = model;
        this.notifyDataSetChanged();
    }

    /**
     * Row taps count only in normal mode, so the sort and alias modes return false.
     */
    public boolean isItemClick() {
        return mModel == 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassifyBean.GoodsListBean item) {
        helper.setText(R.id.nameTv, item.getGoods_name());
        // Adding "" turns a null alias into the text "null" instead of failing.
        helper.setText(R.id.goodsAliasNameTv, item.getAlias_name()+"");

        ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
        LinearLayout sortLayout = helper.itemView.findViewById(R.id.sortLayout);
        TextView actionTv = helper.itemView.findViewById(R.id.actionTv);
        
        GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImages());
        helper.setGone(R.id.weighTv, item.getIs_weigh() == 1);
        helper.setText(R.id.weighTv, "称重."+item.getUnit());
        TextView positionTv = helper.itemView.findViewById(R.id.positionTv);

        //别名布局
        LinearLayout aliasNameLlt = helper.itemView.findViewById(R.id.aliasNameLlt);
        EditText aliasNameEt = helper.itemView.findViewById(R.id.aliasNameEt);
        // Rewritten on every bind, because recycled rows would otherwise keep another item's
        // alias.
        aliasNameEt.setText(item.getAlias_name()+"");

        Log.e("Morwen", "item.getIs_special_goods()==" + item.getIs_special_goods());
        // Spec type "10" is single-spec. It shows the special price when flagged, otherwise the
        // price with a per-unit suffix when weighed; for example price 12 with unit "kg" gives "¥
        // 12/kg". Any other type shows the price followed by "起".
        if ("10".equals(item.getSpec_type())) {
            helper.setText(R.id.typeTv, "类型：单规格");
            if (item.getIs_special_goods() == 1){
                helper.setText(R.id.priceTv,"¥ "+item.getSpecial_price());
            }else {
                helper.setText(R.id.priceTv,"¥ "+item.getGoods_price()+(item.getIs_weigh() == 1 ? "/"+item.getUnit() : ""));
            }
        } else {
            helper.setText(R.id.typeTv, "类型：多规格");
            helper.setText(R.id.priceTv, "¥ "+item.getGoods_price()+"起");
        }
        // The special tag matches the price branch above. It shows only for single-spec goods
        // flagged as special.
        helper.setGone(R.id.tejiaTv,"10".equals(item.getSpec_type()) && item.getIs_special_goods() == 1);
        helper.setText(R.id.sellCountTv, "销量："+item.getSales_actual());
        positionTv.setText((helper.getAdapterPosition() + 1) + "");

        // In selection mode the sort, position and alias views are not touched, so they keep
        // whatever visibility the layout or an earlier bind gave them.
        if (type == 1){
            actionTv.setText("选择");
            actionTv.setSelected(true);
        }else {
            if (mModel == 1) {
                sortLayout.setVisibility(View.VISIBLE);
                positionTv.setVisibility(View.VISIBLE);
                aliasNameLlt.setVisibility(View.GONE);
            } else if (mModel == 2){
                sortLayout.setVisibility(View.GONE);
                positionTv.setVisibility(View.GONE);
                aliasNameLlt.setVisibility(View.VISIBLE);
                // Set again on each bind, so the listener sees this row's current item. It reads
                // the position at callback time, because the row may have moved.
                aliasNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (listener != null)listener.onFocusChange(hasFocus,(EditText) v,item,helper.getAdapterPosition());
                        // Remembered so that setOnAliasNameEditTextFocusChangeListener can clear
                        // this focus later.
                        if (hasFocus)lastAliasNameEditText = (EditText) v;
                        //hasFocus表示是否获取或失去焦点，true表示获取焦点
                    }
                });
            } else {
                sortLayout.setVisibility(View.GONE);
                positionTv.setVisibility(View.GONE);
                aliasNameLlt.setVisibility(View.GONE);
            }
            // Status 10 means the item is on sale, so the button offers the opposite action. It is
            // unselected for taking the item off sale and selected for putting it on sale.
            if (item.getGoods_status() == 10) {
                //上架
                actionTv.setText("下架");
                actionTv.setSelected(false);
            } else {
                //下架
                actionTv.setText("上架");
                actionTv.setSelected(true);
            }
        }

        helper.addOnClickListener(R.id.actionTv, R.id.upTv, R.id.downTv, R.id.topTv);
    }

    //焦点处理

    private EditText lastAliasNameEditText;
    /**
     * May be null. The focus callback checks for null before each call.
     */
    OnAliasNameEditTextFocusChangeListener listener;


    /**
     * 设置焦点事件
     */
    public void setOnAliasNameEditTextFocusChangeListener(OnAliasNameEditTextFocusChangeListener listener) {
        // Runs before the assignment, so clearing focus gives the previous listener a final
        // hasFocus=false call.
        if (lastAliasNameEditText != null) lastAliasNameEditText.clearFocus();
        this.listener = listener;
    }

    /**
     * EditText焦点改变监听接口
     */
    public interface OnAliasNameEditTextFocusChangeListener{
        /**
         * position is the adapter position when focus changed, which can be -1 if the row is no
         * longer bound.
         */
        void onFocusChange(boolean hasFocus,EditText editText,ClassifyBean.GoodsListBean item,int position);
    }
}

/*
 * Shows SKU price options as tags that wrap onto new rows, and reports the chosen ones. addData
 * inflates one tag per item. onMeasure and onLayout share a wrapping rule: a row breaks when the
 * next tag plus the gaps before it would pass the width inside the padding. Each click goes to
 * clickItem, which applies single choice or capped multi-choice using the children's selected
 * state. It then joins the selected items' ids and names, sums their prices, and passes the result
 * to the listener. clickItem maps child i to list item i, so the children must be exactly the tags
 * from that list, in order.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsDetailBean;
import com.melrenia.xysmartdr.utils.ArithmeticUtils;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.List;

/**
 * 价格多选标签
 */
public class FlowMultiChooseTag extends LinearLayout {

    private int mVerticalInterval = UIUtil.dp2px(5.0F);// 行间距
    private int mHorizontalInterval = UIUtil.dp2px(10.0F);// 列间距

    private int maxChooseCount = 2;//最大可选数量
    private int chooseModel = 1;// 1-单选  其他-多选

    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    public int getMaxChooseCount() {
        return maxChooseCount;
    }

    public void setMaxChooseCount(int maxChooseCount) {
        this.maxChooseCount = maxChooseCount;
    }

    public FlowMultiChooseTag(Context context) {
        super(context);
    }

    public FlowMultiChooseTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced by the setMeasuredDimension calls below. Its only use
        // is that measureChildren then measures each child with this view's own specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int paddingLeftAndRight = getPaddingLeft() + getPaddingRight();
        int paddingTooAndBottom = getPaddingTop() + getPaddingBottom();

        //去掉padding才是真实的控件宽高
        int realWidth = sizeWidth - paddingLeftAndRight;

        //测量所有的子控件
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childrenCount = getChildCount();

        //一行的高度
        int oneLineHeight = 0;

        //所有的行高总和
        int allLineHeight = 0;

        //当前行子控件宽度加间距之和
        int currentLineWidth = 0;


        //遍历所有子控件
        for (int i = 0; i < childrenCount; i++) {

            View childView = getChildAt(i);

            if (oneLineHeight == 0) {
                oneLineHeight = childView.getMeasuredHeight();
            } else {
                oneLineHeight = Math.max(oneLineHeight, childView.getMeasuredHeight());
            }

            // Each child adds its width plus one gap, and the trailing gap is subtracted before
            // comparing, so a row may end exactly at realWidth. Example: realWidth 300, gap 10,
            // tags 140 and 150 give 150+160-10=300, which fits; a third tag of 20 gives
            // 330-10=320, which wraps.
            currentLineWidth += childView.getMeasuredWidth() + mHorizontalInterval;

            //超出可用宽度时换行
            if ((currentLineWidth - mHorizontalInterval) > realWidth) {
                allLineHeight += oneLineHeight + mVerticalInterval;
                // The wrapping child becomes the first tag of the new row, so its height and width
                // seed that row.
                oneLineHeight = childView.getMeasuredHeight();
                currentLineWidth = childView.getMeasuredWidth() + mHorizontalInterval;
            }
        }
        // The loop never closes the last row, so its height is added here.
        allLineHeight += oneLineHeight;

        // The height is fitted to the rows only for wrap_content or an unspecified height. An
        // exact height is used as given, and the width always takes the spec's size.
        if (childrenCount == 0) {
            setMeasuredDimension(0, 0);
        } else if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            //当设置的高度不精确时
            setMeasuredDimension(sizeWidth, allLineHeight + paddingTooAndBottom);
        } else {
            setMeasuredDimension(sizeWidth, sizeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenCount = getChildCount();
        if (childrenCount <= 0) return;

        int realWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int currentTop = getPaddingTop();
        int currentLeft = getPaddingLeft();
        int oneLineHeight = 0;

        //遍历所有的子控件
        for (int i = 0; i < childrenCount; i++) {
            View childView = getChildAt(i);

            if (oneLineHeight == 0) {
                oneLineHeight = childView.getMeasuredHeight();
            } else {
                oneLineHeight = Math.max(oneLineHeight, childView.getMeasuredHeight());
            }

            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();

            // currentLeft already includes the widths and gaps of the earlier tags in this row, so
            // this test matches the width check in onMeasure and both break rows at the same tags.
            if ((currentLeft - getPaddingLeft() + childViewWidth) > realWidth) {
                currentLeft = getPaddingLeft();
                currentTop += oneLineHeight + mVerticalInterval;
                oneLineHeight = childView.getMeasuredHeight();
            }
            childView.layout(currentLeft, currentTop, currentLeft + childViewWidth, currentTop + childViewHeight);

            currentLeft += childViewWidth + mHorizontalInterval;
        }

    }


    public void addData(final List<DinnerGoodsDetailBean.SkuDataBean.SkuBean> skuBeans){

        for (int i = 0; i < skuBeans.size(); i++) {
            DinnerGoodsDetailBean.SkuDataBean.SkuBean skuBean = skuBeans.get(i);
            View view = View.inflate(getContext(), R.layout.item_multi_choose_spec,null);
            TextView textView = view.findViewById(R.id.tv);
            // -2 is WRAP_CONTENT for both sides. Margins are not counted by this view's measuring
            // or placement code.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = UIUtil.dp2px(8.0F);
            layoutParams.rightMargin = UIUtil.dp2px(15.0F);
            textView.setLayoutParams(layoutParams);
            textView.setText(skuBean.getName());
            textView.setId(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Every tag's listener shares the same list, which clickItem indexes by child
                    // position.
                    clickItem(v, skuBeans);
                }
            });
            addView(view);
        }

        measure(-1, -2);
        // Schedules a fresh measure and layout pass so the new tags are placed.
        requestLayout();
    }

    private void clickItem(View view,List<DinnerGoodsDetailBean.SkuDataBean.SkuBean> skuBeans ){

        // Single choice clears every tag, then selects the clicked one, so clicking an
        // already-selected tag leaves it selected.
        if (chooseModel == 1){
            for (int i = 0; i < getChildCount(); i++){
                getChildAt(i).setSelected(false);
            }
            view.setSelected(true);
        }else {
            int selectedCount = 0;
            for (int i = 0; i < getChildCount(); i++){
                if (getChildAt(i).isSelected()){
                    selectedCount++;
                }
            }

            // Below the cap, a click toggles the tag; at the cap, only deselecting is allowed.
            // Example: with a cap of 2 and two tags selected, clicking a third returns early and
            // no callback fires, while clicking a selected one clears it.
            if (selectedCount < maxChooseCount){
                view.setSelected(!view.isSelected());
            }else {
                if (!view.isSelected()){
                    return;
                }else {
                    view.setSelected(false);
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();
        double amount = 0f;
        for (int i = 0; i < getChildCount(); i++){
            if (getChildAt(i).isSelected()){
                DinnerGoodsDetailBean.SkuDataBean.SkuBean skuBean = skuBeans.get(i);
                stringBuilder.append(skuBean.getId()+"_");
                nameBuilder.append(skuBean.getName() + ",");
                // The running total is passed back to ArithmeticUtils.add in its string form and
                // combined with the item's price.
                amount = ArithmeticUtils.add(skuBean.getPrice(),amount+"",2) ;
            }
        }

        String item_id = "" , item_name = "";
        if (stringBuilder.length() > 0){
            // Drops the trailing separator: ids are joined with "_" and names with ",". Example:
            // ids 3 and 7 give "3_7".
            item_id = stringBuilder.substring(0,stringBuilder.length() - 1);
        }
        if (nameBuilder.length() > 0){
            item_name = nameBuilder.substring(0,nameBuilder.length() - 1);
        }
        // Fires on every accepted click, including when nothing is left selected, which yields
        // empty strings and 0. The listener must be set before the first click, since it is not
        // checked for null.
        listener.onSelect(item_id,item_name,amount);

    }

    OnSelectListener listener;
    public void setOnSelectListener(OnSelectListener l){
       this.listener = l;
    }
    public interface  OnSelectListener{

        void onSelect(String skuIds,String skuNames,double money);
    }


}

/*
 * A RadioGroup that lays its buttons out in wrapping rows instead of a single line. addData
 * inflates one RadioButton item per spec value, giving each button its list position as id.
 * onMeasure and onLayout share a wrapping rule: a row breaks when the next button plus the gaps
 * before it would pass the width inside the padding. Selection is left to RadioGroup, and no
 * listener is set here.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.dinding.bean.DinnerGoodsDetailBean;
import com.melrenia.xysmartdr.utils.UIUtil;

import java.util.List;

/**
 * 商品详情规格显示
 */
public class FlowRadioGroup extends RadioGroup {

    private int mVerticalInterval = UIUtil.dp2px(5.0F);// 行间距
    private int mHorizontalInterval = UIUtil.dp2px(10.0F);// 列间距

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super is replaced below. It is called first so the view has a measured
        // size before the row sums are computed.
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

            currentLineWidth += childView.getMeasuredWidth() + mHorizontalInterval;

            //超出可用宽度时换行
            if ((currentLineWidth - mHorizontalInterval) > realWidth) {
                allLineHeight += oneLineHeight + mVerticalInterval;
                oneLineHeight = childView.getMeasuredHeight();
                currentLineWidth = childView.getMeasuredWidth() + mHorizontalInterval;
            }
        }
        // The loop never closes the last row, so its height is added here. With no children, the
        // zero-size branch below ignores it.
        allLineHeight += oneLineHeight;

        // An exact height is kept even if the rows need more. The width is always the spec's size.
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

            // Wraps when the button's right edge would pass the content width, using the same test
            // as onMeasure. Each new row starts back at the left padding.
            if ((currentLeft - getPaddingLeft() + childViewWidth) > realWidth) {
                currentLeft = getPaddingLeft();
                currentTop += oneLineHeight + mVerticalInterval;
                oneLineHeight = childView.getMeasuredHeight();
            }
            // Children keep their measured size, and the margins set in addData are not used in
            // placing them.
            childView.layout(currentLeft, currentTop, currentLeft + childViewWidth, currentTop + childViewHeight);

            currentLeft += childViewWidth + mHorizontalInterval;
        }

    }


    public void addData(final List<DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean.SpecItemsBean> spec_items){

        for (int i = 0; i < spec_items.size(); i++) {
            DinnerGoodsDetailBean.SpecDataBean.SpecAttrBean.SpecItemsBean skuBean = spec_items.get(i);
            View view = View.inflate(getContext(), R.layout.item_goods_detail_spec,null);
            RadioButton textView = view.findViewById(R.id.radioButton);
            // -2 is WRAP_CONTENT. The params are set on the RadioButton found inside the inflated
            // item.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = UIUtil.dp2px(8.0F);
            layoutParams.rightMargin = UIUtil.dp2px(15.0F);
            textView.setLayoutParams(layoutParams);
            textView.setText(skuBean.getSpec_value());
            // The id equals the list position, so an id read from a button maps straight back to
            // spec_items.
            textView.setId(i);
            addView(view);
        }

        measure(-1, -2);
        // Schedules the measure and layout pass that places the newly added buttons.
        requestLayout();
    }




}

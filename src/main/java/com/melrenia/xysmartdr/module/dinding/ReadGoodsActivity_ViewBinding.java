/*
 * Binds the views of a ReadGoodsActivity layout to the activity's fields and sends clicks on seven
 * of them to the activity's single onViewClicked method, so that handler has to tell views apart
 * by their id. The constructor looks up each id inside a source view, casts the result to the
 * field's declared type and stores it in the activity. unbind reverses this by nulling every field
 * and detaching each click listener. unbind is meant to run once after binding; a second call
 * throws.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class ReadGoodsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private ReadGoodsActivity target;

    /**
     * These keep the clickable views apart from the activity's fields so unbind can still detach
     * their listeners after those fields are nulled; scanIv has no activity field, so scanIvView
     * is its only reference.
     */
    private View titleRightLltView;
    private View clearIvView;
    private View shopCartLayoutRltView;
    private View orderBtnView;
    private View clearTvView;
    private View shopCartLayoutView;
    private View scanIvView;

    public ReadGoodsActivity_ViewBinding(ReadGoodsActivity target) {
        // Searches the whole window through the decor view, so the content view must already be
        // set when this runs or the required lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public ReadGoodsActivity_ViewBinding(final ReadGoodsActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error Butterknife raises when the id is
        // missing from source or the view has the wrong type.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
        target.allTotalNum2Tv = Utils.findRequiredViewAsType(source, R.id.allTotalNum2Tv, "field 'allTotalNum2Tv'", TextView.class);//购物车数量


        // Each clickable view follows the same steps: look it up, cast it into the activity field,
        // keep the raw view for unbind, then attach a listener.
        View titleRightLlt = Utils.findRequiredView(source, R.id.titleRightLlt, "field 'titleRightLlt' and method 'onViewClicked'");
        target.titleRightLlt = Utils.castView(titleRightLlt, R.id.titleRightLlt, "field 'titleRightLlt'", RelativeLayout.class);
        titleRightLltView = titleRightLlt;
        // Butterknife's debouncing listener drops a click that arrives before an earlier click
        // from any such listener has been handled, which stops double taps from firing twice.
        titleRightLlt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven listeners call this one method with the clicked view, so adding a
                // click target means adding a matching id branch there.
                target.onViewClicked(p0);
            }
        });

        target.goodsEt = Utils.findRequiredViewAsType(source, R.id.goodsEt, "field 'goodsEt'", EditText.class);

        View clearIv = Utils.findRequiredView(source, R.id.clearIv, "field 'clearIv' and method 'onViewClicked'");
        target.clearIv = Utils.castView(clearIv, R.id.clearIv, "field 'clearIv'", ImageView.class);
        clearIvView = clearIv;
        clearIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.rlt1 = Utils.findRequiredViewAsType(source, R.id.rlt1, "field 'rlt1'", RelativeLayout.class);
        target.classifyRv = Utils.findRequiredViewAsType(source, R.id.classifyRv, "field 'classifyRv'", RecyclerView.class);
        target.goodsRv = Utils.findRequiredViewAsType(source, R.id.goodsRv, "field 'goodsRv'", RecyclerView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.allTotalNumTv = Utils.findRequiredViewAsType(source, R.id.allTotalNumTv, "field 'allTotalNumTv'", TextView.class);//购物车数量
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.totalPriceTv, "field 'totalPriceTv'", TextView.class);//总价

        View shopCartLayoutRlt = Utils.findRequiredView(source, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt' and method 'onViewClicked'");
        target.shopCartLayoutRlt = Utils.castView(shopCartLayoutRlt, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt'", RelativeLayout.class);
        shopCartLayoutRltView = shopCartLayoutRlt;
        shopCartLayoutRlt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View orderBtn = Utils.findRequiredView(source, R.id.orderBtn, "field 'orderBtn' and method 'onViewClicked'");
        target.orderBtn = Utils.castView(orderBtn, R.id.orderBtn, "field 'orderBtn'", TextView.class);
        orderBtnView = orderBtn;
        orderBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View clearTv = Utils.findRequiredView(source, R.id.clearTv, "field 'clearTv' and method 'onViewClicked'");
        target.clearTv = Utils.castView(clearTv, R.id.clearTv, "field 'clearTv'", TextView.class);
        clearTvView = clearTv;
        clearTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.shopCartRecyclerView = Utils.findRequiredViewAsType(source, R.id.shopCartRecyclerView, "field 'shopCartRecyclerView'", RecyclerView.class);

        View shopCartLayout = Utils.findRequiredView(source, R.id.shopCartLayout, "field 'shopCartLayout' and method 'onViewClicked'");
        target.shopCartLayout = Utils.castView(shopCartLayout, R.id.shopCartLayout, "field 'shopCartLayout'", FrameLayout.class);
        shopCartLayoutView = shopCartLayout;
        shopCartLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });



        target.searchGoodsRv = Utils.findRequiredViewAsType(source, R.id.searchGoodsRv, "field 'searchGoodsRv'", RecyclerView.class);
        target.noGoodsTv = Utils.findRequiredViewAsType(source, R.id.noGoodsTv, "field 'noGoodsTv'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);

        // scanIv is bound only for its click; no activity field receives it.
        scanIvView = Utils.findRequiredView(source, R.id.scanIv, "method 'onViewClicked'");
        scanIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    @Override
    public void unbind() {
        ReadGoodsActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference listener views that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, activity code that reads any bound field gets null, so nothing may touch
        // these views once unbind has run.
        target.backIv = null;
        target.titleTv = null;
        target.rightText = null;
        target.allTotalNum2Tv = null;
        target.titleRightLlt = null;
        target.goodsEt = null;
        target.clearIv = null;
        target.rlt1 = null;
        target.classifyRv = null;
        target.goodsRv = null;
        target.iv1 = null;
        target.allTotalNumTv = null;
        target.tv1 = null;
        target.totalPriceTv = null;
        target.shopCartLayoutRlt = null;
        target.orderBtn = null;
        target.clearTv = null;
        target.shopCartRecyclerView = null;
        target.shopCartLayout = null;
        target.searchGoodsRv = null;
        target.noGoodsTv = null;
        target.searchLayout = null;

        // Removing the listeners drops the anonymous callbacks, which capture target, so the views
        // no longer reference the activity.
        titleRightLltView.setOnClickListener(null);
        titleRightLltView = null;
        clearIvView.setOnClickListener(null);
        clearIvView = null;
        shopCartLayoutRltView.setOnClickListener(null);
        shopCartLayoutRltView = null;
        orderBtnView.setOnClickListener(null);
        orderBtnView = null;
        clearTvView.setOnClickListener(null);
        clearTvView = null;
        shopCartLayoutView.setOnClickListener(null);
        shopCartLayoutView = null;
        scanIvView.setOnClickListener(null);
        scanIvView = null;
    }
}

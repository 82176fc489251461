/*
 * Connects an OrderGoodsFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's fields. For the six clickable views, it also installs
 * a debounced listener that forwards the click to onViewClicked. unbind reverses this, clearing
 * every field and detaching each listener, and may be called only once per binding. The
 * constructor must run after the layout exists and before the fragment uses these fields.
 */
package com.melrenia.xysmartdr.module.dinding.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class OrderGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how a second unbind call is
     * detected.
     */
    private OrderGoodsFragment target;

    /**
     * Clickable views are kept here so unbind can remove their listeners even after the fragment's
     * own fields are cleared.
     */
    private View scanIvView;
    private View clearIvView;
    private View shopCartLayoutRltView;
    private View orderBtnView;
    private View clearTvView;
    private View shopCartLayoutView;

    public OrderGoodsFragment_ViewBinding(final OrderGoodsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.goodsEt = Utils.findRequiredViewAsType(source, R.id.goodsEt, "field 'goodsEt'", EditText.class);

        // Clickable views are looked up and cast in two steps so the untyped View can be kept for
        // unbind and given a listener.
        View scanView = Utils.findRequiredView(source, R.id.scanIv, "field 'scanIv' and method 'onViewClicked'");
        target.scanIv = Utils.castView(scanView, R.id.scanIv, "field 'scanIv'", ImageView.class);
        scanIvView = scanView;
        // DebouncingOnClickListener drops further clicks until its re-enable runs on the main
        // thread, so a quick double tap reaches onViewClicked once. All six listeners call the
        // same method, which receives the clicked view to tell them apart.
        scanIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View clearView = Utils.findRequiredView(source, R.id.clearIv, "field 'clearIv' and method 'onViewClicked'");
        target.clearIv = Utils.castView(clearView, R.id.clearIv, "field 'clearIv'", ImageView.class);
        clearIvView = clearView;
        clearIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Views bound without a listener need no saved reference, because unbind only clears their
        // fields.
        target.rlt1 = Utils.findRequiredViewAsType(source, R.id.rlt1, "field 'rlt1'", RelativeLayout.class);
        target.classifyRv = Utils.findRequiredViewAsType(source, R.id.classifyRv, "field 'classifyRv'", RecyclerView.class);
        target.goodsRv = Utils.findRequiredViewAsType(source, R.id.goodsRv, "field 'goodsRv'", RecyclerView.class);

        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
        target.allTotalNumTv = Utils.findRequiredViewAsType(source, R.id.allTotalNumTv, "field 'allTotalNumTv'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.totalPriceTv, "field 'totalPriceTv'", TextView.class);

        View shopCartRltView = Utils.findRequiredView(source, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt' and method 'onViewClicked'");
        target.shopCartLayoutRlt = Utils.castView(shopCartRltView, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt'", RelativeLayout.class);
        shopCartLayoutRltView = shopCartRltView;
        shopCartLayoutRltView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View orderView = Utils.findRequiredView(source, R.id.orderBtn, "field 'orderBtn' and method 'onViewClicked'");
        target.orderBtn = Utils.castView(orderView, R.id.orderBtn, "field 'orderBtn'", TextView.class);
        orderBtnView = orderView;
        orderBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View clearTextView = Utils.findRequiredView(source, R.id.clearTv, "field 'clearTv' and method 'onViewClicked'");
        target.clearTv = Utils.castView(clearTextView, R.id.clearTv, "field 'clearTv'", TextView.class);
        clearTvView = clearTextView;
        clearTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.shopCartRecyclerView = Utils.findRequiredViewAsType(source, R.id.shopCartRecyclerView, "field 'shopCartRecyclerView'", RecyclerView.class);

        // shopCartLayout is a different view from shopCartLayoutRlt; each has its own listener and
        // saved reference.
        View shopCartView = Utils.findRequiredView(source, R.id.shopCartLayout, "field 'shopCartLayout' and method 'onViewClicked'");
        target.shopCartLayout = Utils.castView(shopCartView, R.id.shopCartLayout, "field 'shopCartLayout'", FrameLayout.class);
        shopCartLayoutView = shopCartView;
        shopCartLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.searchGoodsRv = Utils.findRequiredViewAsType(source, R.id.searchGoodsRv, "field 'searchGoodsRv'", RecyclerView.class);
        target.noGoodsTv = Utils.findRequiredViewAsType(source, R.id.noGoodsTv, "field 'noGoodsTv'", TextView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        OrderGoodsFragment target = this.target;
        // A second call finds target null and throws, so each binding is released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding keeps no reference to the fragment afterwards.
        this.target = null;

        // Nulling the fields lets the views be freed while the fragment object itself stays alive.
        target.goodsEt = null;

        target.scanIv = null;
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
        target.swipeLayout = null;

        // The listeners capture the fragment. Removing them from the saved views keeps the views
        // from holding the fragment reachable.
        scanIvView.setOnClickListener(null);
        scanIvView = null;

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
    }
}

/*
 * Connects OrderGoodsActivity's view fields to the views found by id in its window, and routes
 * clicks on seven views to the activity's onViewClicked. The constructor looks up each view,
 * checks its type, assigns the field and, for clickable views, keeps the view and attaches a
 * listener. unbind must run at most once: it clears the target, nulls every field and removes the
 * listeners through the views kept here.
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

public class OrderGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks that the bindings are already cleared.
   */
  private OrderGoodsActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View titleRightLltView;
  private View clearIvView;
  private View shopCartLayoutRltView;
  private View orderBtnView;
  private View clearTvView;
  private View shopCartLayoutView;
  private View scanIvView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  public OrderGoodsActivity_ViewBinding(OrderGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderGoodsActivity_ViewBinding(final OrderGoodsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // description goes into that exception's message.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    target.allTotalNum2Tv = Utils.findRequiredViewAsType(source, R.id.allTotalNum2Tv, "field 'allTotalNum2Tv'", TextView.class);
    View view;
    // The same view is stored in the activity field and also receives the click listener, so the
    // lookup happens once.
    view = Utils.findRequiredView(source, R.id.titleRightLlt, "field 'titleRightLlt' and method 'onViewClicked'");
    target.titleRightLlt = Utils.castView(view, R.id.titleRightLlt, "field 'titleRightLlt'", RelativeLayout.class);
    titleRightLltView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so one
    // tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsEt = Utils.findRequiredViewAsType(source, R.id.goodsEt, "field 'goodsEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clearIv, "field 'clearIv' and method 'onViewClicked'");
    target.clearIv = Utils.castView(view, R.id.clearIv, "field 'clearIv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlt1 = Utils.findRequiredViewAsType(source, R.id.rlt1, "field 'rlt1'", RelativeLayout.class);
    target.classifyRv = Utils.findRequiredViewAsType(source, R.id.classifyRv, "field 'classifyRv'", RecyclerView.class);
    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.goodsRv, "field 'goodsRv'", RecyclerView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.allTotalNumTv = Utils.findRequiredViewAsType(source, R.id.allTotalNumTv, "field 'allTotalNumTv'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.totalPriceTv, "field 'totalPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt' and method 'onViewClicked'");
    target.shopCartLayoutRlt = Utils.castView(view, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt'", RelativeLayout.class);
    shopCartLayoutRltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderBtn, "field 'orderBtn' and method 'onViewClicked'");
    target.orderBtn = Utils.castView(view, R.id.orderBtn, "field 'orderBtn'", TextView.class);
    orderBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearTv, "field 'clearTv' and method 'onViewClicked'");
    target.clearTv = Utils.castView(view, R.id.clearTv, "field 'clearTv'", TextView.class);
    clearTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopCartRecyclerView = Utils.findRequiredViewAsType(source, R.id.shopCartRecyclerView, "field 'shopCartRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shopCartLayout, "field 'shopCartLayout' and method 'onViewClicked'");
    target.shopCartLayout = Utils.castView(view, R.id.shopCartLayout, "field 'shopCartLayout'", FrameLayout.class);
    shopCartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchGoodsRv = Utils.findRequiredViewAsType(source, R.id.searchGoodsRv, "field 'searchGoodsRv'", RecyclerView.class);
    target.noGoodsTv = Utils.findRequiredViewAsType(source, R.id.noGoodsTv, "field 'noGoodsTv'", TextView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    // scanIv gets only a listener and no activity field, which is why the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.scanIv, "method 'onViewClicked'");
    scanIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderGoodsActivity target = this.target;
    // A second unbind call fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later unbind call hits the check above.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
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

    // Removing the listeners drops each view's reference to the target through the anonymous
    // listener.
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

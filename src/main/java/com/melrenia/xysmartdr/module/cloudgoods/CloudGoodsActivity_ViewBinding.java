/*
 * Connects CloudGoodsActivity's annotated fields and click handler to its layout. The constructor
 * looks up each required view by id, assigns it to the activity, and attaches debouncing click
 * listeners to clearIv, backIv and titleRightLlt, each calling onViewClicked. It keeps those three
 * views so that unbind can detach the listeners and null every bound field.
 */
package com.melrenia.xysmartdr.module.cloudgoods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class CloudGoodsActivity_ViewBinding implements Unbinder {
  private CloudGoodsActivity target;

  private View clearIvView;

  private View backIvView;

  private View titleRightLltView;

  public CloudGoodsActivity_ViewBinding(CloudGoodsActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view, so the
    // content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public CloudGoodsActivity_ViewBinding(final CloudGoodsActivity target, View source) {
    this.target = target;

    // A missing id makes the lookup throw; the description string names the field in that error.
    target.goodsEt = Utils.findRequiredViewAsType(source, R.id.goodsEt, "field 'goodsEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clearIv, "field 'clearIv' and method 'onViewClicked'");
    target.clearIv = Utils.castView(view, R.id.clearIv, "field 'clearIv'", ImageView.class);
    // The view is kept so that unbind can remove its click listener later.
    clearIvView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlt1 = Utils.findRequiredViewAsType(source, R.id.rlt1, "field 'rlt1'", RelativeLayout.class);
    target.classifyRecyclerView = Utils.findRequiredViewAsType(source, R.id.classifyRecyclerView, "field 'classifyRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.searchGoodsRv = Utils.findRequiredViewAsType(source, R.id.searchGoodsRv, "field 'searchGoodsRv'", RecyclerView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    target.allTotalNum2Tv = Utils.findRequiredViewAsType(source, R.id.allTotalNum2Tv, "field 'allTotalNum2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleRightLlt, "field 'titleRightLlt' and method 'onViewClicked'");
    target.titleRightLlt = Utils.castView(view, R.id.titleRightLlt, "field 'titleRightLlt'", RelativeLayout.class);
    titleRightLltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CloudGoodsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target is cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsEt = null;
    target.clearIv = null;
    target.rlt1 = null;
    target.classifyRecyclerView = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.searchGoodsRv = null;
    target.searchLayout = null;
    target.backIv = null;
    target.titleTv = null;
    target.rightText = null;
    target.allTotalNum2Tv = null;
    target.titleRightLlt = null;

    // Removing the listeners stops the retained views from calling back into the activity after
    // unbind.
    clearIvView.setOnClickListener(null);
    clearIvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    titleRightLltView.setOnClickListener(null);
    titleRightLltView = null;
  }
}

/*
 * Connects each view field of GoodsPackageDetailActivity to the layout view with the matching id,
 * and routes clicks on the add-goods, cancel and checkout buttons to onViewClicked. The
 * constructor must run after the activity's layout is set, because a missing view or a view of the
 * wrong type makes it throw. unbind() reverses everything: it clears the fields, removes the three
 * click listeners and refuses to run twice.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class GoodsPackageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private GoodsPackageDetailActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View view7f08004c;

  private View view7f0800a1;

  private View view7f0800ba;

  public GoodsPackageDetailActivity_ViewBinding(GoodsPackageDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsPackageDetailActivity_ViewBinding(final GoodsPackageDetailActivity target,
      View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.dinnerNoTv = Utils.findRequiredViewAsType(source, R.id.dinnerNoTv, "field 'dinnerNoTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
    target.goodsCountTV = Utils.findRequiredViewAsType(source, R.id.goodsCountTV, "field 'goodsCountTV'", TextView.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.updateTimeTv, "field 'updateTimeTv'", TextView.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    // Fetched as a plain View first because the same view is both cast into the field and given a
    // click listener.
    View view = Utils.findRequiredView(source, R.id.addGoodsTv, "field 'addGoodsTv' and method 'onViewClicked'");
    target.addGoodsTv = Utils.castView(view, R.id.addGoodsTv, "field 'addGoodsTv'", TextView.class);
    view7f08004c = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelOrderTv, "field 'cancelOrderTv' and method 'onViewClicked'");
    target.cancelOrderTv = Utils.castView(view, R.id.cancelOrderTv, "field 'cancelOrderTv'", TextView.class);
    view7f0800a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkOutTv, "field 'checkOutTv' and method 'onViewClicked'");
    target.checkOutTv = Utils.castView(view, R.id.checkOutTv, "field 'checkOutTv'", TextView.class);
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnLlts = Utils.findRequiredViewAsType(source, R.id.btnLlts, "field 'btnLlts'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoodsPackageDetailActivity target = this.target;
    // A second call fails at once instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.dinnerNoTv = null;
    target.moneyTv = null;
    target.goodsCountTV = null;
    target.updateTimeTv = null;
    target.orderRecyclerView = null;
    target.orderNoTv = null;
    target.addGoodsTv = null;
    target.cancelOrderTv = null;
    target.checkOutTv = null;
    target.btnLlts = null;

    // Removing the listeners drops the views' references to the activity through the click
    // handlers.
    view7f08004c.setOnClickListener(null);
    view7f08004c = null;
    view7f0800a1.setOnClickListener(null);
    view7f0800a1 = null;
    view7f0800ba.setOnClickListener(null);
    view7f0800ba = null;
  }
}

/*
 * Binds DiningDetailActivity's views for the ButterKnife library: the constructor finds each
 * required view by id under a root view, casts it and stores it in the activity's fields. Five of
 * the views also get a DebouncingOnClickListener that forwards clicks to the activity's
 * onViewClicked. Those five views are also kept here so that unbind can remove their listeners
 * before clearing every field and the target.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class DiningDetailActivity_ViewBinding implements Unbinder {
  private DiningDetailActivity target;

  /**
   * Views that have click listeners, kept only so unbind can detach them.
   */
  private View moreTvView;
  private View addTeaTvView;
  private View backGoodsTvView;
  private View addGoodsTvView;
  private View checkOutTvView;

  /**
   * Uses the window's decor view as the root, so the activity's content view has to be set before
   * this is built.
   */
  public DiningDetailActivity_ViewBinding(DiningDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if the id is missing from source or the view has a different type,
   * so a layout change shows up here rather than as a later null field.
   */
  public DiningDetailActivity_ViewBinding(final DiningDetailActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.totalPeopleTv = Utils.findRequiredViewAsType(source, R.id.totalPeopleTv, "field 'totalPeopleTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.totalPriceTv, "field 'totalPriceTv'", TextView.class);
    target.totalTeaPriceTv = Utils.findRequiredViewAsType(source, R.id.totalTeaPriceTv, "field 'totalTeaPriceTv'", TextView.class);
    target.goodsCountTV = Utils.findRequiredViewAsType(source, R.id.goodsCountTV, "field 'goodsCountTV'", TextView.class);
    target.updateTimeTv = Utils.findRequiredViewAsType(source, R.id.updateTimeTv, "field 'updateTimeTv'", TextView.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    View view;
    // The same view feeds both the field and the click listener, and the description names both
    // uses for the failure message.
    view = Utils.findRequiredView(source, R.id.moreTv, "field 'moreTv' and method 'onViewClicked'");
    target.moreTv = Utils.castView(view, R.id.moreTv, "field 'moreTv'", TextView.class);
    moreTvView = view;
    // The debouncing listener drops clicks that come too close after one it has already handled,
    // and then passes the clicked view to onViewClicked, which can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addTeaTv, "field 'addTeaTv' and method 'onViewClicked'");
    target.addTeaTv = Utils.castView(view, R.id.addTeaTv, "field 'addTeaTv'", TextView.class);
    addTeaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backGoodsTv, "field 'backGoodsTv' and method 'onViewClicked'");
    target.backGoodsTv = Utils.castView(view, R.id.backGoodsTv, "field 'backGoodsTv'", TextView.class);
    backGoodsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addGoodsTv, "field 'addGoodsTv' and method 'onViewClicked'");
    target.addGoodsTv = Utils.castView(view, R.id.addGoodsTv, "field 'addGoodsTv'", TextView.class);
    addGoodsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkOutTv, "field 'checkOutTv' and method 'onViewClicked'");
    target.checkOutTv = Utils.castView(view, R.id.checkOutTv, "field 'checkOutTv'", TextView.class);
    checkOutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiningDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.titleLayout = null;
    target.totalPeopleTv = null;
    target.totalPriceTv = null;
    target.totalTeaPriceTv = null;
    target.goodsCountTV = null;
    target.updateTimeTv = null;
    target.orderRecyclerView = null;
    target.orderNoTv = null;
    target.moreTv = null;
    target.addTeaTv = null;
    target.backGoodsTv = null;
    target.addGoodsTv = null;
    target.checkOutTv = null;

    // Removes the listeners, which refer to the target, from the stored views before releasing
    // them.
    moreTvView.setOnClickListener(null);
    moreTvView = null;
    addTeaTvView.setOnClickListener(null);
    addTeaTvView = null;
    backGoodsTvView.setOnClickListener(null);
    backGoodsTvView = null;
    addGoodsTvView.setOnClickListener(null);
    addGoodsTvView = null;
    checkOutTvView.setOnClickListener(null);
    checkOutTvView = null;
  }
}

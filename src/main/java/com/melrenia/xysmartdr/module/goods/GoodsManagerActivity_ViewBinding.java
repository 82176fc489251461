/*
 * Butter Knife view binding for GoodsManagerActivity. The constructor finds the title layout and
 * six buttons by id under a source view and stores them in the activity's fields. It gives each
 * button a debouncing listener that calls the activity's onViewClicked, and keeps each button view
 * for unbind. unbind nulls the activity's fields and removes the six listeners, and it may be
 * called only once.
 */
package com.melrenia.xysmartdr.module.goods;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class GoodsManagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it; a null value marks the binding as released.
   */
  private GoodsManagerActivity target;

  /**
   * One stored reference per clickable button, so unbind can remove exactly the listeners set in
   * the constructor.
   */
  private View classifyManagerBtnView;

  private View goodsListBtnView;

  private View packagePriceBtnView;

  private View remarkManagerBtnView;

  private View cloudGoodsBtnView;

  private View importGoodsMenuBtnView;

  public GoodsManagerActivity_ViewBinding(GoodsManagerActivity target) {
    // Looks up views under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsManagerActivity_ViewBinding(final GoodsManagerActivity target, View source) {
    this.target = target;

    View view;
    // The title layout has no listener here and is only assigned to the activity's field.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    // A missing id or a view that is not a Button makes these lookups throw; the string names the
    // field and the method for that error.
    view = Utils.findRequiredView(source, R.id.classifyManagerBtn, "field 'classifyManagerBtn' and method 'onViewClicked'");
    target.classifyManagerBtn = Utils.castView(view, R.id.classifyManagerBtn, "field 'classifyManagerBtn'", Button.class);
    classifyManagerBtnView = view;
    // Every button uses the same debouncing wrapper around onViewClicked, so rapid taps on any of
    // them trigger one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goodsListBtn, "field 'goodsListBtn' and method 'onViewClicked'");
    target.goodsListBtn = Utils.castView(view, R.id.goodsListBtn, "field 'goodsListBtn'", Button.class);
    goodsListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.packagePriceBtn, "field 'packagePriceBtn' and method 'onViewClicked'");
    target.packagePriceBtn = Utils.castView(view, R.id.packagePriceBtn, "field 'packagePriceBtn'", Button.class);
    packagePriceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remarkManagerBtn, "field 'remarkManagerBtn' and method 'onViewClicked'");
    target.remarkManagerBtn = Utils.castView(view, R.id.remarkManagerBtn, "field 'remarkManagerBtn'", Button.class);
    remarkManagerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloudGoodsBtn, "field 'cloudGoodsBtn' and method 'onViewClicked'");
    target.cloudGoodsBtn = Utils.castView(view, R.id.cloudGoodsBtn, "field 'cloudGoodsBtn'", Button.class);
    cloudGoodsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The import button is bound and wired even when the activity later hides it, because a view
    // set to GONE is still in the layout and can be found.
    view = Utils.findRequiredView(source, R.id.importGoodsMenuBtn, "field 'importGoodsMenuBtn' and method 'onViewClicked'");
    target.importGoodsMenuBtn = Utils.castView(view, R.id.importGoodsMenuBtn, "field 'importGoodsMenuBtn'", Button.class);
    importGoodsMenuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsManagerActivity target = this.target;
    // Calling unbind twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.classifyManagerBtn = null;
    target.goodsListBtn = null;
    target.packagePriceBtn = null;
    target.remarkManagerBtn = null;
    target.cloudGoodsBtn = null;
    target.importGoodsMenuBtn = null;

    // Listeners are removed through the stored views, since the activity's button fields were
    // nulled just above.
    classifyManagerBtnView.setOnClickListener(null);
    classifyManagerBtnView = null;
    goodsListBtnView.setOnClickListener(null);
    goodsListBtnView = null;
    packagePriceBtnView.setOnClickListener(null);
    packagePriceBtnView = null;
    remarkManagerBtnView.setOnClickListener(null);
    remarkManagerBtnView = null;
    cloudGoodsBtnView.setOnClickListener(null);
    cloudGoodsBtnView = null;
    importGoodsMenuBtnView.setOnClickListener(null);
    importGoodsMenuBtnView = null;
  }
}

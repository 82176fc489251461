/*
 * Connects the order-confirm screen's view fields to the views in its layout, found by id under a
 * root view. It also routes clicks on the order button to the activity's onViewClicked. unbind()
 * reverses this by nulling every field and removing the click listener, and it can succeed only
 * once.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

import me.gujun.android.taggroup.TagGroup;

public class OrderGoodsConfirmActivity_ViewBinding implements Unbinder {
  private OrderGoodsConfirmActivity target;

  private View orderBtnView;

  public OrderGoodsConfirmActivity_ViewBinding(OrderGoodsConfirmActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public OrderGoodsConfirmActivity_ViewBinding(final OrderGoodsConfirmActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or has the wrong view type. A layout
    // lacking any of these views fails here rather than later with a null field.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.totalPriceTv, "field 'totalPriceTv'", TextView.class);
    target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarksEt, "field 'remarksEt'", EditText.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.setUpCb = Utils.findRequiredViewAsType(source, R.id.setUpCb, "field 'setUpCb'", CheckBox.class);
    target.setPackageCb = Utils.findRequiredViewAsType(source, R.id.setPackageCb, "field 'setPackageCb'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.orderBtn, "field 'orderBtn' and method 'onViewClicked'");
    target.orderBtn = Utils.castView(view, R.id.orderBtn, "field 'orderBtn'", TextView.class);
    orderBtnView = view;
    // The debouncing listener passes only one click through within a short window and forwards it
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setLlt = Utils.findRequiredViewAsType(source, R.id.setLlt, "field 'setLlt'", LinearLayout.class);
    target.printHallCb = Utils.findRequiredViewAsType(source, R.id.printHallCb, "field 'printHallCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    OrderGoodsConfirmActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecyclerView = null;
    target.totalPriceTv = null;
    target.remarksEt = null;
    target.tagGroup = null;
    target.setUpCb = null;
    target.setPackageCb = null;
    target.orderBtn = null;
    target.setLlt = null;
    target.printHallCb = null;

    // Removing the listener stops later clicks from reaching an activity whose fields are now
    // null.
    orderBtnView.setOnClickListener(null);
    orderBtnView = null;
  }
}

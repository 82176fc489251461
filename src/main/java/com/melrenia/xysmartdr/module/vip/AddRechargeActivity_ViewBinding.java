/*
 * Connects AddRechargeActivity's annotated fields to views found under a given root view, and
 * routes clicks on the coupon row, confirm and delete to the activity's onViewClicked. The
 * one-argument constructor uses the activity's window decor view as the root, so it must run after
 * setContentView. Each lookup fails with a message naming the field when the view is missing or
 * has another type. unbind reverses everything and may be called only once.
 */
package com.melrenia.xysmartdr.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class AddRechargeActivity_ViewBinding implements Unbinder {
  private AddRechargeActivity target;

  /**
   * The click views are held here so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View chooseCouponCtlView;

  private View confirmBtnView;

  private View deleteBtnView;

  public AddRechargeActivity_ViewBinding(AddRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddRechargeActivity_ViewBinding(final AddRechargeActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.conditionCil = Utils.findRequiredViewAsType(source, R.id.conditionCil, "field 'conditionCil'", CommInputLayout.class);
    target.rbNormal = Utils.findRequiredViewAsType(source, R.id.rbNormal, "field 'rbNormal'", RadioButton.class);
    target.rbIntegral = Utils.findRequiredViewAsType(source, R.id.rbIntegral, "field 'rbIntegral'", RadioButton.class);
    target.rbCoupon = Utils.findRequiredViewAsType(source, R.id.rbCoupon, "field 'rbCoupon'", RadioButton.class);
    target.rbCash = Utils.findRequiredViewAsType(source, R.id.rbCash, "field 'rbCash'", RadioButton.class);
    target.userRadioGroup = Utils.findRequiredViewAsType(source, R.id.userRadioGroup, "field 'userRadioGroup'", RadioGroup.class);
    // The layout id chooseCouponCtl backs the field chooseCouponCcl. One lookup serves both the
    // field and the click binding.
    view = Utils.findRequiredView(source, R.id.chooseCouponCtl, "field 'chooseCouponCcl' and method 'onViewClicked'");
    target.chooseCouponCcl = Utils.castView(view, R.id.chooseCouponCtl, "field 'chooseCouponCcl'", CommTextLayout.class);
    chooseCouponCtlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap from opening
    // two coupon pickers or sending confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.moneyOrIntegralCil = Utils.findRequiredViewAsType(source, R.id.moneyOrIntegralCil, "field 'moneyOrIntegralCil'", CommInputLayout.class);
    // integralCil is bound even though the activity never reads it, so the layout must still
    // contain that view or binding fails.
    target.integralCil = Utils.findRequiredViewAsType(source, R.id.integralCil, "field 'integralCil'", CommInputLayout.class);
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddRechargeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.conditionCil = null;
    target.rbNormal = null;
    target.rbIntegral = null;
    target.rbCoupon = null;
    target.rbCash = null;
    target.userRadioGroup = null;
    target.chooseCouponCcl = null;
    target.moneyOrIntegralCil = null;
    target.integralCil = null;
    target.confirmBtn = null;
    target.deleteBtn = null;

    // Removing the listeners drops the anonymous objects that hold the activity, after its fields
    // are already nulled.
    chooseCouponCtlView.setOnClickListener(null);
    chooseCouponCtlView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}

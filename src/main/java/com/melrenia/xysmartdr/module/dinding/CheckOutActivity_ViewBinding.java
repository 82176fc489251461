/*
 * Connects a CheckOutActivity to the views of its layout and later disconnects them. Each
 * constructor looks up every required view by id and stores it, type-checked, in the matching
 * activity field. For eight clickable views it also installs a debouncing listener that forwards
 * the tapped view to the activity's onViewClicked. unbind is meant to run once: it nulls the
 * activity's fields and removes the listeners, and a second call throws. The one-argument
 * constructor searches the window's decor view, so the activity's content must already be set when
 * binding happens.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class CheckOutActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null to detect a repeated call.
   */
  private CheckOutActivity target;

  /**
   * Every view that receives a listener is kept so unbind can detach it; printOrderView has no
   * activity field, so this is the only reference to it.
   */
  private View vipNoCtlView;
  private View balancePayView;
  private View integralPayView;
  private View couponPayView;
  private View changePriceView;
  private View okBtnView;
  private View showMoreView;
  private View printOrderView;

  public CheckOutActivity_ViewBinding(CheckOutActivity target) {
    // Searching from the decor view covers the whole window, so setContentView must have run first
    // or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CheckOutActivity_ViewBinding(final CheckOutActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view, which needs both a field assignment and a listener.
    View view;
    // A missing id or a view of another type makes the lookup throw, with the quoted field text in
    // the message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tableNameTv = Utils.findRequiredViewAsType(source, R.id.tableNameTv, "field 'tableNameTv'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.totalPriceTv, "field 'totalPriceTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The description names both the field and the click method, so a failed lookup reports both
    // uses of the view.
    view = Utils.findRequiredView(source, R.id.vipNoCtl, "field 'vipNoCtl' and method 'onViewClicked'");
    // castView type-checks the already found view, so the same view object serves both the field
    // and the listener.
    target.vipNoCtl = Utils.castView(view, R.id.vipNoCtl, "field 'vipNoCtl'", CommTextLayout.class);
    vipNoCtlView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a payment
    // option does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so onViewClicked must branch on the passed
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.userBalanceTv = Utils.findRequiredViewAsType(source, R.id.userBalanceTv, "field 'userBalanceTv'", TextView.class);
    target.integralTv = Utils.findRequiredViewAsType(source, R.id.integralTv, "field 'integralTv'", TextView.class);
    target.vipDiscountTv = Utils.findRequiredViewAsType(source, R.id.vipDiscountTv, "field 'vipDiscountTv'", TextView.class);
    target.vipInfoLlt = Utils.findRequiredViewAsType(source, R.id.vipInfoLlt, "field 'vipInfoLlt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.balancePayCtl, "field 'balancePayCtl' and method 'onViewClicked'");
    target.balancePayCtl = Utils.castView(view, R.id.balancePayCtl, "field 'balancePayCtl'", CommTextLayout.class);
    balancePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.integralPayRb = Utils.findRequiredViewAsType(source, R.id.integralPayRb, "field 'integralPayRb'", RadioButton.class);
    target.couponPayRb = Utils.findRequiredViewAsType(source, R.id.couponPayRb, "field 'couponPayRb'", RadioButton.class);
    target.discountRadioGroup = Utils.findRequiredViewAsType(source, R.id.discountRadioGroup, "field 'discountRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.integralPayCtl, "field 'integralPayCtl' and method 'onViewClicked'");
    target.integralPayCtl = Utils.castView(view, R.id.integralPayCtl, "field 'integralPayCtl'", CommTextLayout.class);
    integralPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.couponPayCtl, "field 'couponPayCtl' and method 'onViewClicked'");
    target.couponPayCtl = Utils.castView(view, R.id.couponPayCtl, "field 'couponPayCtl'", CommTextLayout.class);
    couponPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vipLayout, "field 'vipLayout'", LinearLayout.class);
    target.rbOffLinePay = Utils.findRequiredViewAsType(source, R.id.rbOffLinePay, "field 'rbOffLinePay'", RadioButton.class);
    target.rbScanCodePay = Utils.findRequiredViewAsType(source, R.id.rbScanCodePay, "field 'rbScanCodePay'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.totalPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.totalPayMoneyTv, "field 'totalPayMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changePriceTv, "field 'changePriceTv' and method 'onViewClicked'");
    target.changePriceTv = Utils.castView(view, R.id.changePriceTv, "field 'changePriceTv'", TextView.class);
    changePriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shopCartLayoutRlt = Utils.findRequiredViewAsType(source, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.showMoreTv, "field 'showMoreTv' and method 'onViewClicked'");
    target.showMoreTv = Utils.castView(view, R.id.showMoreTv, "field 'showMoreTv'", TextView.class);
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.arrowIv, "field 'arrowIv'", ImageView.class);
    // Looked up only for its click handler; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.printOrderTv, "method 'onViewClicked'");
    printOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds the final target, which is why unbind removes each
        // listener.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckOutActivity target = this.target;
    // The target doubles as the bound flag: a second unbind finds null and throws rather than
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, so the activity stops holding the layout's views
    // after unbinding.
    target.titleLayout = null;
    target.iv1 = null;
    target.tableNameTv = null;
    target.tv3 = null;
    target.orderRecyclerView = null;
    target.totalPriceTv = null;
    target.tabLayout = null;
    target.vipNoCtl = null;
    target.userNameTv = null;
    target.userBalanceTv = null;
    target.integralTv = null;
    target.vipDiscountTv = null;
    target.vipInfoLlt = null;
    target.balancePayCtl = null;
    target.integralPayRb = null;
    target.couponPayRb = null;
    target.discountRadioGroup = null;
    target.integralPayCtl = null;
    target.couponPayCtl = null;
    target.vipLayout = null;
    target.rbOffLinePay = null;
    target.rbScanCodePay = null;
    target.radioGroup = null;
    target.tv1 = null;
    target.totalPayMoneyTv = null;
    target.changePriceTv = null;
    target.shopCartLayoutRlt = null;
    target.okBtn = null;
    target.showMoreTv = null;
    target.arrowIv = null;

    // Removing each listener drops the anonymous object that captured target, so the view no
    // longer references the activity; each stored view is then nulled too.
    vipNoCtlView.setOnClickListener(null);
    vipNoCtlView = null;
    balancePayView.setOnClickListener(null);
    balancePayView = null;
    integralPayView.setOnClickListener(null);
    integralPayView = null;
    couponPayView.setOnClickListener(null);
    couponPayView = null;
    changePriceView.setOnClickListener(null);
    changePriceView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;
    printOrderView.setOnClickListener(null);
    printOrderView = null;
  }
}

/*
 * Binds SnackOrderPayActivity's annotated view fields to views found by id under a root view, and
 * routes okBtn clicks to onViewClicked; unbind reverses this. The one-argument constructor uses
 * the window's decor view as the root. Each lookup is required, so a missing id or a wrong view
 * type fails at bind time with the field name in the message.
 */
package com.melrenia.xysmartdr.module.snack;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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

import com.melrenia.xysmartdr.R;

import me.gujun.android.taggroup.TagGroup;

public class SnackOrderPayActivity_ViewBinding implements Unbinder {
  private SnackOrderPayActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target's fields are cleared.
   */
  private View okBtnView;

  public SnackOrderPayActivity_ViewBinding(SnackOrderPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SnackOrderPayActivity_ViewBinding(final SnackOrderPayActivity target, View source) {
    this.target = target;

    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tableNameTv = Utils.findRequiredViewAsType(source, R.id.tableNameTv, "field 'tableNameTv'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarksEt, "field 'remarksEt'", EditText.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.setUpCb = Utils.findRequiredViewAsType(source, R.id.setUpCb, "field 'setUpCb'", CheckBox.class);
    target.printHallCb = Utils.findRequiredViewAsType(source, R.id.printHallCb, "field 'printHallCb'", CheckBox.class);
    target.setLlt = Utils.findRequiredViewAsType(source, R.id.setLlt, "field 'setLlt'", LinearLayout.class);
    target.rbOffLinePay = Utils.findRequiredViewAsType(source, R.id.rbOffLinePay, "field 'rbOffLinePay'", RadioButton.class);
    target.rbScanCodePay = Utils.findRequiredViewAsType(source, R.id.rbScanCodePay, "field 'rbScanCodePay'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.totalPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.totalPayMoneyTv, "field 'totalPayMoneyTv'", TextView.class);
    target.changePriceTv = Utils.findRequiredViewAsType(source, R.id.changePriceTv, "field 'changePriceTv'", TextView.class);
    target.shopCartLayoutRlt = Utils.findRequiredViewAsType(source, R.id.shopCartLayoutRlt, "field 'shopCartLayoutRlt'", RelativeLayout.class);
    View view;
    // The description names both the field and the click method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", TextView.class);
    okBtnView = view;
    // The debouncing listener drops repeat clicks delivered before it re-enables itself, which
    // keeps a double tap from calling order() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbQrCodePay = Utils.findRequiredViewAsType(source, R.id.rbQrCodePay, "field 'rbQrCodePay'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SnackOrderPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the check above and throws instead
    // of nulling fields again.
    this.target = null;

    target.iv1 = null;
    target.tableNameTv = null;
    target.tv3 = null;
    target.orderRecyclerView = null;
    target.remarksEt = null;
    target.tagGroup = null;
    target.setUpCb = null;
    target.printHallCb = null;
    target.setLlt = null;
    target.rbOffLinePay = null;
    target.rbScanCodePay = null;
    target.radioGroup = null;
    target.tv1 = null;
    target.totalPayMoneyTv = null;
    target.changePriceTv = null;
    target.shopCartLayoutRlt = null;
    target.okBtn = null;
    target.rbQrCodePay = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}

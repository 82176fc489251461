/*
 * Binds an OrderDetailActivity's views to its fields and forwards clicks from callPhoneBtn,
 * printTicketTv and reBackOrderTv to the activity's onViewClicked. All other views, confirmTakeBtn
 * included, are only assigned and get no listener here. The constructor does every lookup against
 * one source view and fails on the first required view that is missing or of the wrong class.
 * unbind reverses this: it nulls every target field, then detaches the three listeners through the
 * views this binding kept. unbind may run only once.
 */
package com.melrenia.xysmartdr.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to detect a repeated call.
   */
  private OrderDetailActivity target;

  /**
   * Exactly the three views that receive listeners are held, so unbind can detach them after the
   * activity's fields are gone.
   */
  private View callPhoneBtnView;

  private View printTicketTvView;

  private View reBackOrderTvView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view covers the whole window, so ids are searched across the activity's content,
    // which must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup is independent; a missing id or a view of another class throws, with the quoted
    // field name in the message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.orderNoTv, "field 'orderNoTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.llt = Utils.findRequiredViewAsType(source, R.id.llt, "field 'llt'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view class with this id is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    // Only assigned; this binding attaches no click listener to confirmTakeBtn.
    target.confirmTakeBtn = Utils.findRequiredViewAsType(source, R.id.confirmTakeBtn, "field 'confirmTakeBtn'", MaterialButton.class);
    target.invoiceStateIv = Utils.findRequiredViewAsType(source, R.id.invoiceStateIv, "field 'invoiceStateIv'", ImageView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.payTypeTv, "field 'payTypeTv'", TextView.class);
    target.llt5 = Utils.findRequiredViewAsType(source, R.id.llt5, "field 'llt5'", LinearLayout.class);
    target.tableTitleTv = Utils.findRequiredViewAsType(source, R.id.tableTitleTv, "field 'tableTitleTv'", TextView.class);
    target.tableNameTv = Utils.findRequiredViewAsType(source, R.id.tableNameTv, "field 'tableNameTv'", TextView.class);
    target.tableNameLlt = Utils.findRequiredViewAsType(source, R.id.tableNameLlt, "field 'tableNameLlt'", LinearLayout.class);
    target.dinnerSnTv = Utils.findRequiredViewAsType(source, R.id.dinnerSnTv, "field 'dinnerSnTv'", TextView.class);
    target.dinnerSnLlt = Utils.findRequiredViewAsType(source, R.id.dinnerSnLlt, "field 'dinnerSnLlt'", LinearLayout.class);
    target.llt1 = Utils.findRequiredViewAsType(source, R.id.llt1, "field 'llt1'", LinearLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.pickedUpTimeTv = Utils.findRequiredViewAsType(source, R.id.pickedUpTimeTv, "field 'pickedUpTimeTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    // Found untyped first so the one View serves both the typed field and the reference unbind
    // needs.
    View view = Utils.findRequiredView(source, R.id.callPhoneBtn, "field 'callPhoneBtn' and method 'onViewClicked'");
    target.callPhoneBtn = Utils.castView(view, R.id.callPhoneBtn, "field 'callPhoneBtn'", MaterialButton.class);
    callPhoneBtnView = view;
    // Debounced, so a tap arriving before clicks are re-enabled on the main thread never reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; the activity tells the three clickable views apart through it.
        target.onViewClicked(p0);
      }
    });
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.llt3 = Utils.findRequiredViewAsType(source, R.id.llt3, "field 'llt3'", LinearLayout.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.orderTypeTv, "field 'orderTypeTv'", TextView.class);
    target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.totalNumTv, "field 'totalNumTv'", TextView.class);
    target.payTimeTv = Utils.findRequiredViewAsType(source, R.id.payTimeTv, "field 'payTimeTv'", TextView.class);
    target.staffNameTv = Utils.findRequiredViewAsType(source, R.id.staffNameTv, "field 'staffNameTv'", TextView.class);
    target.goodsCountTV = Utils.findRequiredViewAsType(source, R.id.goodsCountTV, "field 'goodsCountTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.printTicketTv, "field 'printTicketTv' and method 'onViewClicked'");
    target.printTicketTv = Utils.castView(view, R.id.printTicketTv, "field 'printTicketTv'", TextView.class);
    printTicketTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only looked up here; no adapter or layout manager is set on it by this binding.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.orderRecyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remarkTv, "field 'remarkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reBackOrderTv, "field 'reBackOrderTv' and method 'onViewClicked'");
    target.reBackOrderTv = Utils.castView(view, R.id.reBackOrderTv, "field 'reBackOrderTv'", TextView.class);
    reBackOrderTvView = view;
    // Last of the three listeners; its view was saved just above so unbind can detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call finds target already null and throws, instead of failing on the nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, so the activity no longer refers to its views after unbind.
    target.titleLayout = null;
    target.orderNoTv = null;
    target.statusTv = null;
    target.llt = null;
    target.line1 = null;
    target.confirmTakeBtn = null;
    target.invoiceStateIv = null;
    target.moneyTv = null;
    target.totalTv = null;
    target.payTypeTv = null;
    target.llt5 = null;
    target.tableTitleTv = null;
    target.tableNameTv = null;
    target.tableNameLlt = null;
    target.dinnerSnTv = null;
    target.dinnerSnLlt = null;
    target.llt1 = null;
    target.userNameTv = null;
    target.pickedUpTimeTv = null;
    target.mobileTv = null;
    target.callPhoneBtn = null;
    target.addressTv = null;
    target.llt3 = null;
    target.orderTypeTv = null;
    target.totalNumTv = null;
    target.payTimeTv = null;
    target.staffNameTv = null;
    target.goodsCountTV = null;
    target.printTicketTv = null;
    target.orderRecyclerView = null;
    target.remarkTv = null;
    target.reBackOrderTv = null;

    // Detaching listeners drops their captured target; this uses only the views kept by this
    // binding, not the target's fields that were just nulled.
    callPhoneBtnView.setOnClickListener(null);
    callPhoneBtnView = null;
    printTicketTvView.setOnClickListener(null);
    printTicketTvView = null;
    reBackOrderTvView.setOnClickListener(null);
    reBackOrderTvView = null;
  }
}

/*
 * Links PaySuccessActivity's view fields to the views in its layout by id. It also sends clicks
 * from the back icon and the two buttons to onViewClicked. It keeps those three views so that
 * unbind can remove their listeners. unbind then clears the activity's fields, and it can run only
 * once.
 */
package com.melrenia.xysmartdr.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  private View backIvView;

  private View goDetailBtnView;

  private View goHomeBtnView;

  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Searching from the window's decor view covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The text names the field and method so that
    // error points at what failed.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // The debouncing listener drops a second click that comes in quick succession, so one tap
    // doesn't fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_detail_btn, "field 'goDetailBtn' and method 'onViewClicked'");
    target.goDetailBtn = Utils.castView(view, R.id.go_detail_btn, "field 'goDetailBtn'", Button.class);
    goDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_home_btn, "field 'goHomeBtn' and method 'onViewClicked'");
    target.goHomeBtn = Utils.castView(view, R.id.go_home_btn, "field 'goHomeBtn'", Button.class);
    goHomeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views get fields only and no listener, so no view reference is kept for them.
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'payTypeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.goDetailBtn = null;
    target.goHomeBtn = null;
    target.orderNoTv = null;
    target.payTypeTv = null;

    // Removing the listeners stops later clicks from reaching the activity after it has been
    // unbound.
    backIvView.setOnClickListener(null);
    backIvView = null;
    goDetailBtnView.setOnClickListener(null);
    goDetailBtnView = null;
    goHomeBtnView.setOnClickListener(null);
    goHomeBtnView = null;
  }
}

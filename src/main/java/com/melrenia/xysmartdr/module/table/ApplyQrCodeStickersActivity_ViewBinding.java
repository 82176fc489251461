/*
 * Connects ApplyQrCodeStickersActivity's annotated fields to views in its layout. Both clickable
 * views are routed to the activity's onClick through debounced listeners. unbind reverses this: it
 * clears the fields, detaches the listeners and drops the target, and it may run only once.
 */
package com.melrenia.xysmartdr.module.table;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;

public class ApplyQrCodeStickersActivity_ViewBinding implements Unbinder {
  private ApplyQrCodeStickersActivity target;

  private View addressLltView;

  private View submitBtnView;

  public ApplyQrCodeStickersActivity_ViewBinding(ApplyQrCodeStickersActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyQrCodeStickersActivity_ViewBinding(final ApplyQrCodeStickersActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.tableNumCil = Utils.findRequiredViewAsType(source, R.id.tableNumCil, "field 'tableNumCil'", CommInputLayout.class);
    target.codeNumCil = Utils.findRequiredViewAsType(source, R.id.codeNumCil, "field 'codeNumCil'", CommInputLayout.class);
    target.userNameCil = Utils.findRequiredViewAsType(source, R.id.userNameCil, "field 'userNameCil'", CommInputLayout.class);
    target.mobileCil = Utils.findRequiredViewAsType(source, R.id.mobileCil, "field 'mobileCil'", CommInputLayout.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    // The view is looked up once, cast into the field and also kept in addressLltView so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.addressLlt, "field 'addressLlt' and method 'onClick'");
    target.addressLlt = Utils.castView(view, R.id.addressLlt, "field 'addressLlt'", LinearLayout.class);
    addressLltView = view;
    // Clicks that arrive before the previous one has been handled are dropped, so a quick double
    // tap on submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyQrCodeStickersActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableNumCil = null;
    target.codeNumCil = null;
    target.userNameCil = null;
    target.mobileCil = null;
    target.addressTv = null;
    target.addressLlt = null;
    target.submitBtn = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // click callbacks.
    addressLltView.setOnClickListener(null);
    addressLltView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}

/*
 * Connects ChangeMobileActivity's annotated fields to views under a given root and routes clicks
 * on the code button and confirm button to onViewClicked. The one-argument constructor uses the
 * window decor view, so it needs setContentView to have run. Missing or mistyped views fail with a
 * message naming the field. unbind nulls the fields, detaches the listeners and may run only once.
 */
package com.melrenia.xysmartdr.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  private ChangeMobileActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View getCodeBtnView;

  private View confirmBtnView;

  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    // The code button is bound as a TextView, matching the field type in the activity.
    view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onViewClicked'");
    target.getCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'", TextView.class);
    getCodeBtnView = view;
    // Debouncing ignores rapid repeat taps, so one press does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mobileCil = Utils.findRequiredViewAsType(source, R.id.mobileCil, "field 'mobileCil'", CommInputLayout.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeMobileActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getCodeBtn = null;
    target.confirmBtn = null;
    target.mobileCil = null;
    target.codeEt = null;

    // Listeners are removed last, after the target's view fields have been cleared.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}

/*
 * Binds a RegisterActivity's views to its fields and routes clicks to it. The constructor looks up
 * each view by id under a source view and stores it on the target. Clicks from six of those views
 * go to the target's single onViewClicked, which receives the clicked View. The binding keeps the
 * target and those six views so that unbind can later null the target's fields and detach the
 * listeners. Construct it only after the activity's layout exists, and call unbind at most once.
 */
package com.melrenia.xysmartdr.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind sees null and throws.
   */
  private RegisterActivity target;

  /**
   * Kept here as well as on the target because unbind clears the target's fields first, yet still
   * needs these views to remove their listeners.
   */
  private View getCodeBtnView;

  private View privacyTvView;

  private View serviceTvView;

  private View loginBtnView;

  private View loginSnackBtnView;

  private View contactServiceTvView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the content must already be set; otherwise the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another class; the quoted
    // text only names the field in that error message.
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
    // Clickable views are first found untyped, so the same View can be cast for the field and also
    // kept for listener removal.
    View view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onViewClicked'");
    target.getCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'", Button.class);
    getCodeBtnView = view;
    // ButterKnife's debouncing listener ignores a click that comes before the main thread has
    // re-enabled clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method with the clicked view, so the target has to
        // branch on which view it got.
        target.onViewClicked(p0);
      }
    });
    target.storeNameEt = Utils.findRequiredViewAsType(source, R.id.storeNameEt, "field 'storeNameEt'", EditText.class);
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.userNameEt, "field 'userNameEt'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.privacyTv, "field 'privacyTv' and method 'onViewClicked'");
    target.privacyTv = Utils.castView(view, R.id.privacyTv, "field 'privacyTv'", TextView.class);
    privacyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceTv, "field 'serviceTv' and method 'onViewClicked'");
    target.serviceTv = Utils.castView(view, R.id.serviceTv, "field 'serviceTv'", TextView.class);
    serviceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginSnackBtn, "field 'loginSnackBtn' and method 'onViewClicked'");
    target.loginSnackBtn = Utils.castView(view, R.id.loginSnackBtn, "field 'loginSnackBtn'", Button.class);
    loginSnackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactServiceTv, "field 'contactServiceTv' and method 'onViewClicked'");
    target.contactServiceTv = Utils.castView(view, R.id.contactServiceTv, "field 'contactServiceTv'", TextView.class);
    contactServiceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last and given no listener, so unbind only has to null it.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Refuses a repeated unbind, which would otherwise call setOnClickListener on the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so this binding no longer holds the activity, even if the steps
    // below are interrupted.
    this.target = null;

    target.accountEt = null;
    target.codeEt = null;
    target.getCodeBtn = null;
    target.storeNameEt = null;
    target.userNameEt = null;
    target.checkBox = null;
    target.privacyTv = null;
    target.serviceTv = null;
    target.loginBtn = null;
    target.loginSnackBtn = null;
    target.contactServiceTv = null;
    target.root = null;

    // Removing each listener drops the anonymous class's captured reference to target, so the
    // views stop keeping the activity reachable.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    privacyTvView.setOnClickListener(null);
    privacyTvView = null;
    serviceTvView.setOnClickListener(null);
    serviceTvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginSnackBtnView.setOnClickListener(null);
    loginSnackBtnView = null;
    contactServiceTvView.setOnClickListener(null);
    contactServiceTvView = null;
  }
}

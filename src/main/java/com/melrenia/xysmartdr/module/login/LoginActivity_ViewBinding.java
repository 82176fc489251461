/*
 * Binds LoginActivity's views and click handling. The constructor looks up each required view in
 * the source tree, stores typed references in the activity's fields, and attaches a
 * DebouncingOnClickListener that forwards clicks to target.onViewClicked. unbind reverses all of
 * this: it clears the activity fields, detaches each listener and drops the held views. unbind may
 * run only once per instance.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, so a second unbind throws IllegalStateException.
   */
  private LoginActivity target;

  /**
   * Each of these view fields keeps one clickable view, assigned in the constructor right after
   * that view is found, so unbind can detach its listener later.
   */
  private View view2131231301;

  private View view2131231548;

  private View view2131231305;

  private View view2131230967;

  private View view2131231521;

  private View view2131231484;

  private View view2131231604;

  private View view2131231123;

  /**
   * Searches from the window's decor view, so every id bound below must exist in the activity's
   * content.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent or the view is not the given class; the quoted
    // description names the field in that failure.
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    // Views with a click handler are first found as plain View and then cast for the field, so the
    // same instance is kept both in the activity and in the listener field.
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    view2131231301 = view;
    // The debouncing listener suppresses repeated clicks in quick succession before forwarding, so
    // a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", LinearLayout.class);
    view2131231548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.privacyTv, "field 'privacyTv' and method 'onViewClicked'");
    target.privacyTv = Utils.castView(view, R.id.privacyTv, "field 'privacyTv'", TextView.class);
    view2131231484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceTv, "field 'serviceTv' and method 'onViewClicked'");
    target.serviceTv = Utils.castView(view, R.id.serviceTv, "field 'serviceTv'", TextView.class);
    view2131231604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", TextView.class);
    view2131231521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactServiceTv, "field 'contactServiceTv' and method 'onViewClicked'");
    target.contactServiceTv = Utils.castView(view, R.id.contactServiceTv, "field 'contactServiceTv'", TextView.class);
    view2131230967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.testTv = Utils.findRequiredViewAsType(source, R.id.testTv, "field 'testTv'", TextView.class);
    // loginWechatBtn and forgetPasswordTv have no field in LoginActivity, so only a listener field
    // here keeps them, and the description names only the method.
    view = Utils.findRequiredView(source, R.id.loginWechatBtn, "method 'onViewClicked'");
    view2131231305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetPasswordTv, "method 'onViewClicked'");
    view2131231123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled so the activity keeps no view references after unbinding;
    // views that only have a listener have no activity field to clear.
    target.accountEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.root = null;
    target.versionTv = null;
    target.checkBox = null;
    target.privacyTv = null;
    target.serviceTv = null;
    target.registerBtn = null;
    target.contactServiceTv = null;
    target.testTv = null;

    // Each listener is removed before its field is dropped, so the views stop pointing back at the
    // activity through the listener.
    view2131231301.setOnClickListener(null);
    view2131231301 = null;
    view2131231548.setOnClickListener(null);
    view2131231548 = null;
    view2131231484.setOnClickListener(null);
    view2131231484 = null;
    view2131231604.setOnClickListener(null);
    view2131231604 = null;
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
    view2131230967.setOnClickListener(null);
    view2131230967 = null;
    view2131231305.setOnClickListener(null);
    view2131231305 = null;
    view2131231123.setOnClickListener(null);
    view2131231123 = null;
  }
}

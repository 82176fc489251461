/*
 * Wires ConfirmAuthActivity's views from its layout: both buttons and the image and title views
 * are looked up by id and must exist. Clicks on each button pass through a
 * DebouncingOnClickListener to target.onClick. The two button references are kept only so that
 * unbind() can clear their listeners.
 */
package com.melrenia.xysmartdr.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class ConfirmAuthActivity_ViewBinding implements Unbinder {
  private ConfirmAuthActivity target;

  private View view7f08034d;

  private View view7f0800ee;

  public ConfirmAuthActivity_ViewBinding(ConfirmAuthActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmAuthActivity_ViewBinding(final ConfirmAuthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.saveCodeBtn, "field 'saveCodeBtn' and method 'onClick'");
    target.saveCodeBtn = Utils.castView(view, R.id.saveCodeBtn, "field 'saveCodeBtn'", Button.class);
    view7f08034d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    view7f0800ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.codeIv = Utils.findRequiredViewAsType(source, R.id.codeIv, "field 'codeIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    ConfirmAuthActivity target = this.target;
    // unbind() works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveCodeBtn = null;
    target.confirmBtn = null;
    target.codeIv = null;
    target.titleLayout = null;

    // Removing the listeners drops the buttons' references to the activity.
    view7f08034d.setOnClickListener(null);
    view7f08034d = null;
    view7f0800ee.setOnClickListener(null);
    view7f0800ee = null;
  }
}

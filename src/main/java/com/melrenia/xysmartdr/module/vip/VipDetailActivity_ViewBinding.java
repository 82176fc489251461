/*
 * Wires VipDetailActivity's view fields to views found under a source view, and routes clicks on
 * four of them to its onViewClicked. The constructor looks up each id, stores the view in the
 * matching target field, and keeps the clickable views in private fields. unbind reverses this by
 * clearing the target's fields and detaching those listeners. Construction must come before
 * unbind, and unbind may run only once.
 */
package com.melrenia.xysmartdr.module.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;

public class VipDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  private VipDetailActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener; the next three view fields do
   * the same for the menu rows.
   */
  private View view7fb2;

  private View view240a;

  private View view7559;

  private View view53ab;

  public VipDetailActivity_ViewBinding(VipDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public VipDetailActivity_ViewBinding(final VipDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, and the quoted description goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
    view7fb2 = view;
    // All four click bindings call the same onViewClicked, so the activity must tell them apart by
    // the view it receives; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
    target.integralTv = Utils.findRequiredViewAsType(source, R.id.integralTv, "field 'integralTv'", TextView.class);
    target.accumulatedAmountTv = Utils.findRequiredViewAsType(source, R.id.accumulatedAmountTv, "field 'accumulatedAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buyRecordCml, "field 'buyRecordCml' and method 'onViewClicked'");
    target.buyRecordCml = Utils.castView(view, R.id.buyRecordCml, "field 'buyRecordCml'", CommMenuLayout.class);
    view240a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rechargeRecordCml, "field 'rechargeRecordCml' and method 'onViewClicked'");
    target.rechargeRecordCml = Utils.castView(view, R.id.rechargeRecordCml, "field 'rechargeRecordCml'", CommMenuLayout.class);
    view7559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeMobileCml, "field 'changeMobileCml' and method 'onViewClicked'");
    target.changeMobileCml = Utils.castView(view, R.id.changeMobileCml, "field 'changeMobileCml'", CommMenuLayout.class);
    view53ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerTimeCtl = Utils.findRequiredViewAsType(source, R.id.registerTimeCtl, "field 'registerTimeCtl'", CommTextLayout.class);
  }

  @Override
  public void unbind() {
    VipDetailActivity target = this.target;
    // A second call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.userNameTv = null;
    target.mobileTv = null;
    target.balanceTv = null;
    target.integralTv = null;
    target.accumulatedAmountTv = null;
    target.buyRecordCml = null;
    target.rechargeRecordCml = null;
    target.changeMobileCml = null;
    target.registerTimeCtl = null;

    // Each anonymous listener captures the activity, so clearing the listeners stops these views
    // from keeping it reachable.
    view7fb2.setOnClickListener(null);
    view7fb2 = null;
    view240a.setOnClickListener(null);
    view240a = null;
    view7559.setOnClickListener(null);
    view7559 = null;
    view53ab.setOnClickListener(null);
    view53ab = null;
  }
}

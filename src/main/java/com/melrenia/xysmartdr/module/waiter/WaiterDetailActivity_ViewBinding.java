/*
 * Connects WaiterDetailActivity's ButterKnife-annotated fields to views found by ID under a root
 * view, and sends clicks on the points row and both menu entries to onViewClicked. The
 * one-argument constructor uses the activity window's decor view as that root. unbind reverses
 * everything: it nulls each field, detaches the three click listeners and drops the target. It can
 * be called only once.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class WaiterDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private WaiterDetailActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View integralCtlView;

  private View changeCmlView;

  private View deleteCmlView;

  public WaiterDetailActivity_ViewBinding(WaiterDetailActivity target) {
    // Binding against the decor view lets lookups reach every view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public WaiterDetailActivity_ViewBinding(final WaiterDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time with the field name in the message, instead of leaving
    // the field null.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.userAvatarIv, "field 'userAvatarIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.accountCtl = Utils.findRequiredViewAsType(source, R.id.accountCtl, "field 'accountCtl'", CommTextLayout.class);
    // Views that also carry a click method are found first and then cast, so the same View can
    // take the listener.
    view = Utils.findRequiredView(source, R.id.integralCtl, "field 'integralCtl' and method 'onViewClicked'");
    target.integralCtl = Utils.castView(view, R.id.integralCtl, "field 'integralCtl'", CommTextLayout.class);
    integralCtlView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // which keeps one click from opening a screen or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.createTimeCtl = Utils.findRequiredViewAsType(source, R.id.createTimeCtl, "field 'createTimeCtl'", CommTextLayout.class);
    target.lastLoginCtl = Utils.findRequiredViewAsType(source, R.id.lastLoginCtl, "field 'lastLoginCtl'", CommTextLayout.class);
    view = Utils.findRequiredView(source, R.id.changeCml, "field 'changeCml' and method 'onViewClicked'");
    target.changeCml = Utils.castView(view, R.id.changeCml, "field 'changeCml'", CommMenuLayout.class);
    changeCmlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteCml, "field 'deleteCml' and method 'onViewClicked'");
    target.deleteCml = Utils.castView(view, R.id.deleteCml, "field 'deleteCml'", CommMenuLayout.class);
    deleteCmlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.regionNameTv = Utils.findRequiredViewAsType(source, R.id.regionNameTv, "field 'regionNameTv'", TextView.class);
    target.regionLlt = Utils.findRequiredViewAsType(source, R.id.regionLlt, "field 'regionLlt'", LinearLayout.class);
    target.orderMessageSw = Utils.findRequiredViewAsType(source, R.id.orderMessageSw, "field 'orderMessageSw'", Switch.class);
    target.orderMessageLlt = Utils.findRequiredViewAsType(source, R.id.orderMessageLlt, "field 'orderMessageLlt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WaiterDetailActivity target = this.target;
    // A second unbind is rejected because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.userAvatarIv = null;
    target.userNameTv = null;
    target.accountCtl = null;
    target.integralCtl = null;
    target.createTimeCtl = null;
    target.lastLoginCtl = null;
    target.changeCml = null;
    target.deleteCml = null;
    target.regionNameTv = null;
    target.regionLlt = null;
    target.orderMessageSw = null;
    target.orderMessageLlt = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    integralCtlView.setOnClickListener(null);
    integralCtlView = null;
    changeCmlView.setOnClickListener(null);
    changeCmlView = null;
    deleteCmlView.setOnClickListener(null);
    deleteCmlView = null;
  }
}

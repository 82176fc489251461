/*
 * Wires the store settings screen's views into fields of a StoreManagerActivity and routes their
 * clicks to that activity. The constructor finds each view by id under a root view, stores it in
 * the activity and, for eleven views, installs a debouncing listener that calls the activity's
 * single onViewClicked handler. The click views are also kept here, so that unbind can later null
 * every activity field and detach every listener. A binding is used once: construct, then unbind
 * at most one time.
 */
package com.melrenia.xysmartdr.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;

public class StoreManagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings are already cleared, which
   * unbind checks before doing anything.
   */
  private StoreManagerActivity target;

  /**
   * Keeps each view that got a click listener, so unbind can detach it. The activity has no field
   * for storeStateTimeCml, so the activity fields alone cannot reach all eleven of these views.
   */
  private View storeNameCtlClickView;
  private View storeImageLltClickView;
  private View mobileCtlClickView;
  private View addressCtlClickView;
  private View storeDescLltClickView;
  private View teaPriceCtlClickView;
  private View offlinePayCodeLltClickView;
  private View freightCmlClickView;
  private View dadaKeyRltClickView;
  private View waimaiCodeIvClickView;
  private View storeStateTimeCmlClickView;

  /**
   * Uses the window's decor view as the search root. The layout must already be set on the
   * activity, or the required lookups below will fail.
   */
  public StoreManagerActivity_ViewBinding(StoreManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that can be found under source works as the root. The lookups run in order, so the
   * first missing id aborts the rest and leaves earlier fields set.
   */
  public StoreManagerActivity_ViewBinding(final StoreManagerActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the same instance can be
    // cast for the field and remembered for unbinding.
    View view;
    // The description string is only for the error message if the id is absent. castView then
    // checks that the found view is a CommTextLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.storeNameCtl, "field 'storeNameCtl' and method 'onViewClicked'");
    target.storeNameCtl = Utils.castView(view, R.id.storeNameCtl, "field 'storeNameCtl'", CommTextLayout.class);
    storeNameCtlClickView = view;
    // The debouncing listener drops rapid repeat clicks. All eleven listeners forward to the same
    // onViewClicked, so that method must tell the views apart by the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are looked up and type-checked in one call, and no reference is
    // kept here because nothing needs detaching later.
    target.storeImageIv = Utils.findRequiredViewAsType(source, R.id.storeImageIv, "field 'storeImageIv'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.storeImageLlt, "field 'storeImageLlt' and method 'onViewClicked'");
    target.storeImageLlt = Utils.castView(view, R.id.storeImageLlt, "field 'storeImageLlt'", RelativeLayout.class);
    storeImageLltClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobileCtl, "field 'mobileCtl' and method 'onViewClicked'");
    target.mobileCtl = Utils.castView(view, R.id.mobileCtl, "field 'mobileCtl'", CommTextLayout.class);
    mobileCtlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressCtl, "field 'addressCtl' and method 'onViewClicked'");
    target.addressCtl = Utils.castView(view, R.id.addressCtl, "field 'addressCtl'", CommTextLayout.class);
    addressCtlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.storeDescTv = Utils.findRequiredViewAsType(source, R.id.storeDescTv, "field 'storeDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.storeDescLlt, "field 'storeDescLlt' and method 'onViewClicked'");
    target.storeDescLlt = Utils.castView(view, R.id.storeDescLlt, "field 'storeDescLlt'", LinearLayout.class);
    storeDescLltClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switches are bound only as fields, and no listener is installed on them here, so
    // toggling them reaches the activity only through code the activity adds itself.
    target.storeStateSw = Utils.findRequiredViewAsType(source, R.id.storeStateSw, "field 'storeStateSw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.teaPriceCtl, "field 'teaPriceCtl' and method 'onViewClicked'");
    target.teaPriceCtl = Utils.castView(view, R.id.teaPriceCtl, "field 'teaPriceCtl'", CommTextLayout.class);
    teaPriceCtlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.offlinePayCodeIv = Utils.findRequiredViewAsType(source, R.id.offlinePayCodeIv, "field 'offlinePayCodeIv'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.offlinePayCodeLlt, "field 'offlinePayCodeLlt' and method 'onViewClicked'");
    target.offlinePayCodeLlt = Utils.castView(view, R.id.offlinePayCodeLlt, "field 'offlinePayCodeLlt'", RelativeLayout.class);
    offlinePayCodeLltClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.distributionStatusSw = Utils.findRequiredViewAsType(source, R.id.distributionStatusSw, "field 'distributionStatusSw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.freightCml, "field 'freightCml' and method 'onViewClicked'");
    target.freightCml = Utils.castView(view, R.id.freightCml, "field 'freightCml'", CommMenuLayout.class);
    freightCmlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ttv = Utils.findRequiredViewAsType(source, R.id.ttv, "field 'ttv'", TextView.class);
    target.ivArrowdd1 = Utils.findRequiredViewAsType(source, R.id.iv_arrowdd1, "field 'ivArrowdd1'", ImageView.class);
    target.dadaKeyTv = Utils.findRequiredViewAsType(source, R.id.dadaKeyTv, "field 'dadaKeyTv'", TextView.class);
    target.dadaSecretTv = Utils.findRequiredViewAsType(source, R.id.dadaSecretTv, "field 'dadaSecretTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dadaKeyRlt, "field 'dadaKeyRlt' and method 'onViewClicked'");
    target.dadaKeyRlt = Utils.castView(view, R.id.dadaKeyRlt, "field 'dadaKeyRlt'", RelativeLayout.class);
    dadaKeyRltClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click target here is the image itself, not a surrounding layout as with storeImageLlt
    // and offlinePayCodeLlt.
    view = Utils.findRequiredView(source, R.id.waimaiCodeIv, "field 'waimaiCodeIv' and method 'onViewClicked'");
    target.waimaiCodeIv = Utils.castView(view, R.id.waimaiCodeIv, "field 'waimaiCodeIv'", ImageView.class);
    waimaiCodeIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.waimaiLlt = Utils.findRequiredViewAsType(source, R.id.waimaiLlt, "field 'waimaiLlt'", LinearLayout.class);
    target.defaultPrintHallSw = Utils.findRequiredViewAsType(source, R.id.defaultPrintHallSw, "field 'defaultPrintHallSw'", Switch.class);
    target.defaultPrintHallLlt = Utils.findRequiredViewAsType(source, R.id.defaultPrintHallLlt, "field 'defaultPrintHallLlt'", LinearLayout.class);
    target.orderMessageSw = Utils.findRequiredViewAsType(source, R.id.orderMessageSw, "field 'orderMessageSw'", Switch.class);
    target.orderMessageLlt = Utils.findRequiredViewAsType(source, R.id.orderMessageLlt, "field 'orderMessageLlt'", LinearLayout.class);
    // This view is bound for its click only: no activity field receives it, so the activity sees
    // it only as p0 in onViewClicked.
    view = Utils.findRequiredView(source, R.id.storeStateTimeCml, "method 'onViewClicked'");
    storeStateTimeCmlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoreManagerActivity target = this.target;
    // Calling unbind twice throws here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling below, so the binding stops referencing the activity even
    // if a later step throws.
    this.target = null;

    // Each view field set in the constructor is nulled, twenty-six in all. storeStateTimeCml has
    // no field, so none is nulled for it.
    target.storeNameCtl = null;
    target.storeImageIv = null;
    target.iv1 = null;
    target.storeImageLlt = null;
    target.mobileCtl = null;
    target.addressCtl = null;
    target.storeDescTv = null;
    target.storeDescLlt = null;
    target.storeStateSw = null;
    target.teaPriceCtl = null;
    target.offlinePayCodeIv = null;
    target.iv2 = null;
    target.offlinePayCodeLlt = null;
    target.distributionStatusSw = null;
    target.freightCml = null;
    target.ttv = null;
    target.ivArrowdd1 = null;
    target.dadaKeyTv = null;
    target.dadaSecretTv = null;
    target.dadaKeyRlt = null;
    target.waimaiCodeIv = null;
    target.waimaiLlt = null;
    target.defaultPrintHallSw = null;
    target.defaultPrintHallLlt = null;
    target.orderMessageSw = null;
    target.orderMessageLlt = null;

    // Each listener is an anonymous class that captures target, so clearing it stops the view from
    // keeping the activity reachable. The field is then nulled so this binding drops the view too.
    storeNameCtlClickView.setOnClickListener(null);
    storeNameCtlClickView = null;
    storeImageLltClickView.setOnClickListener(null);
    storeImageLltClickView = null;
    mobileCtlClickView.setOnClickListener(null);
    mobileCtlClickView = null;
    addressCtlClickView.setOnClickListener(null);
    addressCtlClickView = null;
    storeDescLltClickView.setOnClickListener(null);
    storeDescLltClickView = null;
    teaPriceCtlClickView.setOnClickListener(null);
    teaPriceCtlClickView = null;
    offlinePayCodeLltClickView.setOnClickListener(null);
    offlinePayCodeLltClickView = null;
    freightCmlClickView.setOnClickListener(null);
    freightCmlClickView = null;
    dadaKeyRltClickView.setOnClickListener(null);
    dadaKeyRltClickView = null;
    waimaiCodeIvClickView.setOnClickListener(null);
    waimaiCodeIvClickView = null;
    // This is the eleventh and last click view, matching the order in which the constructor bound
    // them. Any new listener added in the constructor needs a matching pair of lines here.
    storeStateTimeCmlClickView.setOnClickListener(null);
    storeStateTimeCmlClickView = null;
  }
}

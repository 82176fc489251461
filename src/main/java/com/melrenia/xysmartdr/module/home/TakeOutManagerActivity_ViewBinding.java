/*
 * Connects TakeOutManagerActivity's annotated fields to the views in its layout and routes clicks
 * on six views to its onViewClicked. The one-argument constructor uses the window's decor view as
 * the search root. The two-argument constructor looks up each id, casts it to the field's type,
 * and for clickable views keeps the view so unbind can detach the listener. unbind may run once:
 * it clears the target, nulls every field and removes every listener, and a second call throws
 * IllegalStateException.
 */
package com.melrenia.xysmartdr.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;

public class TakeOutManagerActivity_ViewBinding implements Unbinder {
  private TakeOutManagerActivity target;

  /**
   * These are the views that received click listeners, kept only so unbind can remove them.
   */
  private View freightCmlView;
  private View waimaiCodeIvView;
  private View addressCtlView;
  private View minimumDistributionPriceCtlView;
  private View downloadBtnView;
  private View shareUrlCmlView;

  public TakeOutManagerActivity_ViewBinding(TakeOutManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeOutManagerActivity_ViewBinding(final TakeOutManagerActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.distributionStatusSw = Utils.findRequiredViewAsType(source, R.id.distributionStatusSw, "field 'distributionStatusSw'", Switch.class);
    View view = Utils.findRequiredView(source, R.id.freightCml, "field 'freightCml' and method 'onViewClicked'");
    target.freightCml = Utils.castView(view, R.id.freightCml, "field 'freightCml'", CommMenuLayout.class);
    freightCmlView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. doClick forwards
    // the clicked view so onViewClicked can switch on its id.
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
    target.dadaKeyRlt = Utils.findRequiredViewAsType(source, R.id.dadaKeyRlt, "field 'dadaKeyRlt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.waimaiCodeIv, "field 'waimaiCodeIv' and method 'onViewClicked'");
    target.waimaiCodeIv = Utils.castView(view, R.id.waimaiCodeIv, "field 'waimaiCodeIv'", ImageView.class);
    waimaiCodeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.waimaiLlt = Utils.findRequiredViewAsType(source, R.id.waimaiLlt, "field 'waimaiLlt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addressCtl, "field 'addressCtl' and method 'onViewClicked'");
    target.addressCtl = Utils.castView(view, R.id.addressCtl, "field 'addressCtl'", CommTextLayout.class);
    addressCtlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minimumDistributionPriceCtl, "field 'minimumDistributionPriceCtl' and method 'onViewClicked'");
    target.minimumDistributionPriceCtl = Utils.castView(view, R.id.minimumDistributionPriceCtl, "field 'minimumDistributionPriceCtl'", CommTextLayout.class);
    minimumDistributionPriceCtlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadBtn, "field 'downloadBtn' and method 'onViewClicked'");
    target.downloadBtn = Utils.castView(view, R.id.downloadBtn, "field 'downloadBtn'", MaterialButton.class);
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // shareUrlCml is looked up only for its click listener. The activity has no field for it, so
    // shareUrlCmlView is its only reference here.
    view = Utils.findRequiredView(source, R.id.shareUrlCml, "method 'onViewClicked'");
    shareUrlCmlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the null check and the field clearing use one value.
    // Setting this.target to null marks the binding as used, which makes a second call throw.
    TakeOutManagerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.distributionStatusSw = null;
    target.freightCml = null;
    target.ttv = null;
    target.ivArrowdd1 = null;
    target.dadaKeyTv = null;
    target.dadaSecretTv = null;
    target.dadaKeyRlt = null;
    target.waimaiCodeIv = null;
    target.waimaiLlt = null;
    target.addressCtl = null;
    target.minimumDistributionPriceCtl = null;
    target.downloadBtn = null;

    // Removing the listeners, besides nulling the fields, is needed because the views would
    // otherwise still hold listeners that reference the activity.
    freightCmlView.setOnClickListener(null);
    freightCmlView = null;
    waimaiCodeIvView.setOnClickListener(null);
    waimaiCodeIvView = null;
    addressCtlView.setOnClickListener(null);
    addressCtlView = null;
    minimumDistributionPriceCtlView.setOnClickListener(null);
    minimumDistributionPriceCtlView = null;
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
    shareUrlCmlView.setOnClickListener(null);
    shareUrlCmlView = null;
  }
}

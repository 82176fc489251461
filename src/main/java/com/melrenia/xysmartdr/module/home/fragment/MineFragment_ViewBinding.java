package com.melrenia.xysmartdr.module.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;
  private View authStoreBtnView;
  private View shareBtnView;
  private View bluetoothPrintDeviceBtnView;
  private View securityTvView;
  private View updateTvView;
  private View aboutUsTvView;
  private View loginOutBtnView;
  private View commMenuTvView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.storeNameTv = Utils.findRequiredViewAsType(source, R.id.storeNameTv, "field 'storeNameTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.authStoreBtn, "field 'authStoreBtn' and method 'onClick'");
    target.authStoreBtn = Utils.castView(view, R.id.authStoreBtn, "field 'authStoreBtn'", Button.class);
    authStoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.groupTv, "field 'groupTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", TextView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetoothPrintDeviceBtn, "field 'bluetoothPrintDeviceBtn' and method 'onClick'");
    target.bluetoothPrintDeviceBtn = Utils.castView(view, R.id.bluetoothPrintDeviceBtn, "field 'bluetoothPrintDeviceBtn'", TextView.class);
    bluetoothPrintDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llt2 = Utils.findRequiredViewAsType(source, R.id.llt2, "field 'llt2'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.menuRlt = Utils.findRequiredViewAsType(source, R.id.menuRlt, "field 'menuRlt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.securityTv, "field 'securityTv' and method 'onClick'");
    target.securityTv = Utils.castView(view, R.id.securityTv, "field 'securityTv'", TextView.class);
    securityTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateTv, "field 'updateTv' and method 'onClick'");
    target.updateTv = Utils.castView(view, R.id.updateTv, "field 'updateTv'", TextView.class);
    updateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUsTv, "field 'aboutUsTv' and method 'onClick'");
    target.aboutUsTv = Utils.castView(view, R.id.aboutUsTv, "field 'aboutUsTv'", TextView.class);
    aboutUsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dateEndTv = Utils.findRequiredViewAsType(source, R.id.dateEndTv, "field 'dateEndTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loginOutBtn, "field 'loginOutBtn' and method 'onClick'");
    target.loginOutBtn = Utils.castView(view, R.id.loginOutBtn, "field 'loginOutBtn'", TextView.class);
    loginOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commMenuTv, "method 'onClick'");
    commMenuTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeNameTv = null;
    target.authStoreBtn = null;
    target.avatarIv = null;
    target.nameTv = null;
    target.dateTv = null;
    target.groupTv = null;
    target.shareBtn = null;
    target.bluetoothPrintDeviceBtn = null;
    target.llt2 = null;
    target.recyclerView = null;
    target.menuRlt = null;
    target.securityTv = null;
    target.updateTv = null;
    target.aboutUsTv = null;
    target.dateEndTv = null;
    target.loginOutBtn = null;

    authStoreBtnView.setOnClickListener(null);
    authStoreBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    bluetoothPrintDeviceBtnView.setOnClickListener(null);
    bluetoothPrintDeviceBtnView = null;
    securityTvView.setOnClickListener(null);
    securityTvView = null;
    updateTvView.setOnClickListener(null);
    updateTvView = null;
    aboutUsTvView.setOnClickListener(null);
    aboutUsTvView = null;
    loginOutBtnView.setOnClickListener(null);
    loginOutBtnView = null;
    commMenuTvView.setOnClickListener(null);
    commMenuTvView = null;
  }
}

/*
 * Attaches ConfigBluetoothPrintDeviceActivity to its layout. The constructor looks up each
 * required view under the source view, stores it in the activity's field, and routes clicks on six
 * views to the activity's single onClick. unbind reverses this by nulling the fields and removing
 * the click listeners, and it can run only once. The one-argument constructor takes the window's
 * decor view as the source, so setContentView must already have run.
 */
package com.melrenia.xysmartdr.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;
import com.melrenia.xysmartdr.widget.WaveView;

public class ConfigBluetoothPrintDeviceActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ConfigBluetoothPrintDeviceActivity target;

  /**
   * These references are kept so unbind can detach the listeners. For unPrintOrderCml and
   * cancelUnPrintOrderCml there is no activity field, so these are the only handles to those
   * views.
   */
  private View printTestCmlClick;
  private View goPrintManageCmlClick;
  private View disconnectBtnClick;
  private View searchStateTvClick;
  private View unPrintOrderCmlClick;
  private View cancelUnPrintOrderCmlClick;

  public ConfigBluetoothPrintDeviceActivity_ViewBinding(
      ConfigBluetoothPrintDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConfigBluetoothPrintDeviceActivity_ViewBinding(
      final ConfigBluetoothPrintDeviceActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is absent or the view has a different type, so every id
    // used here must exist in the layout with that type.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'waveView'", WaveView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchLlt = Utils.findRequiredViewAsType(source, R.id.searchLlt, "field 'searchLlt'", LinearLayout.class);
    target.connectedPrintDeviceTv = Utils.findRequiredViewAsType(source, R.id.connectedPrintDeviceTv, "field 'connectedPrintDeviceTv'", TextView.class);
    View view;
    // A view that is both a field and a click target is looked up once, then cast and assigned. It
    // is also stored so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.printTestCml, "field 'printTestCml' and method 'onClick'");
    target.printTestCml = Utils.castView(view, R.id.printTestCml, "field 'printTestCml'", CommMenuLayout.class);
    printTestCmlClick = view;
    // Clicks pass through ButterKnife's debouncing listener, which suppresses rapid repeated
    // clicks, before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goPrintManageCml, "field 'goPrintManageCml' and method 'onClick'");
    target.goPrintManageCml = Utils.castView(view, R.id.goPrintManageCml, "field 'goPrintManageCml'", CommMenuLayout.class);
    goPrintManageCmlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disconnectBtn, "field 'disconnectBtn' and method 'onClick'");
    target.disconnectBtn = Utils.castView(view, R.id.disconnectBtn, "field 'disconnectBtn'", Button.class);
    disconnectBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.connectedLlt = Utils.findRequiredViewAsType(source, R.id.connectedLlt, "field 'connectedLlt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.searchStateTv, "field 'searchStateTv' and method 'onClick'");
    target.searchStateTv = Utils.castView(view, R.id.searchStateTv, "field 'searchStateTv'", TextView.class);
    searchStateTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // These two ids bind only a click handler and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.unPrintOrderCml, "method 'onClick'");
    unPrintOrderCmlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelUnPrintOrderCml, "method 'onClick'");
    cancelUnPrintOrderCmlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfigBluetoothPrintDeviceActivity target = this.target;
    // A second unbind throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are cleared, the activity no longer refers to the views.
    target.waveView = null;
    target.recyclerView = null;
    target.searchLlt = null;
    target.connectedPrintDeviceTv = null;
    target.printTestCml = null;
    target.goPrintManageCml = null;
    target.disconnectBtn = null;
    target.connectedLlt = null;
    target.searchStateTv = null;
    target.emptyView = null;

    // The listeners are removed before the references are dropped, so the views stop calling back
    // into the activity.
    printTestCmlClick.setOnClickListener(null);
    printTestCmlClick = null;
    goPrintManageCmlClick.setOnClickListener(null);
    goPrintManageCmlClick = null;
    disconnectBtnClick.setOnClickListener(null);
    disconnectBtnClick = null;
    searchStateTvClick.setOnClickListener(null);
    searchStateTvClick = null;
    unPrintOrderCmlClick.setOnClickListener(null);
    unPrintOrderCmlClick = null;
    cancelUnPrintOrderCmlClick.setOnClickListener(null);
    cancelUnPrintOrderCmlClick = null;
  }
}

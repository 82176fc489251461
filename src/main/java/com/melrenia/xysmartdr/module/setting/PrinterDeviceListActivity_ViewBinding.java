/*
 * Connects a `PrinterDeviceListActivity` to its layout by looking up each view by id and storing
 * it in the activity's matching field. It also wires three clickable views to `onViewClicked`
 * through debouncing listeners. `unbind` undoes all of this and may run only once.
 */
package com.melrenia.xysmartdr.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

/**
 * Keeps references to the three clickable views so `unbind` can detach their listeners after the
 * target's fields are cleared.
 */
public class PrinterDeviceListActivity_ViewBinding implements Unbinder {
  private PrinterDeviceListActivity target;

  private View buyPrinterLltView;

  private View buyPrinterTvView;

  private View addPrinterTvView;

  public PrinterDeviceListActivity_ViewBinding(PrinterDeviceListActivity target) {
    // Binding from an activity searches its window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PrinterDeviceListActivity_ViewBinding(final PrinterDeviceListActivity target,
      View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails with the given description when the id is absent, naming both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.buyPrinterLlt, "field 'buyPrinterLlt' and method 'onViewClicked'");
    target.buyPrinterLlt = Utils.castView(view, R.id.buyPrinterLlt, "field 'buyPrinterLlt'", LinearLayout.class);
    buyPrinterLltView = view;
    // The debouncing listener forwards the tap to the same handler used by the other two buttons,
    // which then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buyPrinterTv, "field 'buyPrinterTv' and method 'onViewClicked'");
    target.buyPrinterTv = Utils.castView(view, R.id.buyPrinterTv, "field 'buyPrinterTv'", TextView.class);
    buyPrinterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPrinterTv, "field 'addPrinterTv' and method 'onViewClicked'");
    target.addPrinterTv = Utils.castView(view, R.id.addPrinterTv, "field 'addPrinterTv'", TextView.class);
    addPrinterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PrinterDeviceListActivity target = this.target;
    // A second `unbind` throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buyPrinterLlt = null;
    target.recyclerView = null;
    target.buyPrinterTv = null;
    target.addPrinterTv = null;
    target.titleLayout = null;
    target.swipeLayout = null;

    // Listeners are removed so the views no longer call back into the discarded activity.
    buyPrinterLltView.setOnClickListener(null);
    buyPrinterLltView = null;
    buyPrinterTvView.setOnClickListener(null);
    buyPrinterTvView = null;
    addPrinterTvView.setOnClickListener(null);
    addPrinterTvView = null;
  }
}

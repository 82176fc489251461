/*
 * Binds InputCloudGoodsActivity's annotated fields to views in the given root and routes clicks on
 * removeTv and toClassifyTv to onViewClicked. unbind reverses this by clearing the fields and
 * detaching the two listeners.
 */
package com.melrenia.xysmartdr.module.cloudgoods;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class InputCloudGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which nulls it and uses that null to reject a second call.
   */
  private InputCloudGoodsActivity target;

  /**
   * The clickable views are retained so unbind can remove their listeners.
   */
  private View view7f08032b;

  private View view7f08041c;

  public InputCloudGoodsActivity_ViewBinding(InputCloudGoodsActivity target) {
    // Uses the activity's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public InputCloudGoodsActivity_ViewBinding(final InputCloudGoodsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.checkAllCb = Utils.findRequiredViewAsType(source, R.id.checkAllCb, "field 'checkAllCb'", CheckBox.class);
    View view;
    // A required lookup throws if the id is absent from the layout, so a missing view fails at
    // bind time, not later.
    view = Utils.findRequiredView(source, R.id.removeTv, "field 'removeTv' and method 'onViewClicked'");
    target.removeTv = Utils.castView(view, R.id.removeTv, "field 'removeTv'", TextView.class);
    view7f08032b = view;
    // The debouncing listener filters out repeated rapid clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toClassifyTv, "field 'toClassifyTv' and method 'onViewClicked'");
    target.toClassifyTv = Utils.castView(view, R.id.toClassifyTv, "field 'toClassifyTv'", TextView.class);
    view7f08041c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
  }

  @Override
  public void unbind() {
    InputCloudGoodsActivity target = this.target;
    // A second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.checkAllCb = null;
    target.removeTv = null;
    target.toClassifyTv = null;
    target.titleLayout = null;

    // Clearing the listeners stops the views from keeping the activity reachable after unbind.
    view7f08032b.setOnClickListener(null);
    view7f08032b = null;
    view7f08041c.setOnClickListener(null);
    view7f08041c = null;
  }
}

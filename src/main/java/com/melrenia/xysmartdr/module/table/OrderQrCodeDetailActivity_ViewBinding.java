/*
 * Connects the activity's view fields to the views with matching ids, and routes clicks on the
 * save button through a debouncing listener to onViewClicked. ButterKnife's required lookups throw
 * when an id is missing or the view has the wrong type. unbind clears every field and the click
 * listener, and it can run only once.
 */
package com.melrenia.xysmartdr.module.table;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class OrderQrCodeDetailActivity_ViewBinding implements Unbinder {
  private OrderQrCodeDetailActivity target;

  private View saveBtnView;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public OrderQrCodeDetailActivity_ViewBinding(OrderQrCodeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderQrCodeDetailActivity_ViewBinding(final OrderQrCodeDetailActivity target,
      View source) {
    this.target = target;

    target.codeIv = Utils.findRequiredViewAsType(source, R.id.codeIv, "field 'codeIv'", ImageView.class);
    target.tableNameTv = Utils.findRequiredViewAsType(source, R.id.tableNameTv, "field 'tableNameTv'", TextView.class);
    View view;
    // The description names both the field and the click method, so a lookup error points at both.
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    // Kept so unbind can remove the click listener later.
    saveBtnView = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps save from starting twice
    // from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.codeLlt = Utils.findRequiredViewAsType(source, R.id.codeLlt, "field 'codeLlt'", LinearLayout.class);
    target.supportTv = Utils.findRequiredViewAsType(source, R.id.supportTv, "field 'supportTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.topTitleTv, "field 'topTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderQrCodeDetailActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeIv = null;
    target.tableNameTv = null;
    target.saveBtn = null;
    target.codeLlt = null;
    target.supportTv = null;
    target.titleLayout = null;
    target.tipsTv = null;
    target.topTitleTv = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}

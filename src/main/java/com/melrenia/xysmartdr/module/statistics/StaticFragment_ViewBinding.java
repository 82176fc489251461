/*
 * Wires StaticFragment's view fields and click handling to an inflated view tree, and undoes that
 * wiring on unbind. The constructor looks up each required view by id and assigns it to the
 * fragment's field. For six of them it also keeps the view in a field of its own and sets a click
 * listener that forwards to the fragment's single onClick. unbind may run only once: it nulls the
 * fragment's fields and the kept views and detaches the listeners, so the fragment no longer
 * points into that layout.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class StaticFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private StaticFragment target;

  /**
   * Kept only so unbind can detach the click listener; the other five clickable views are held the
   * same way.
   */
  private View viewSalesListTv;

  private View viewHistoryTv;

  private View viewStartDateTv;

  private View viewEndDateTv;

  private View viewSearchBtn;

  private View viewSalesChampionRlt;

  /**
   * source is the root searched for each id; every lookup throws at once if the id is missing or
   * the view has another type, naming the field in the message, so a layout change fails here
   * rather than as a null later.
   */
  public StaticFragment_ViewBinding(final StaticFragment target, View source) {
    this.target = target;

    View view;
    target.todayIncomeTv = Utils.findRequiredViewAsType(source, R.id.todayIncomeTv, "field 'todayIncomeTv'", TextView.class);
    target.onlineIncomeTv = Utils.findRequiredViewAsType(source, R.id.onlineIncomeTv, "field 'onlineIncomeTv'", TextView.class);
    target.offlineIncomeTv = Utils.findRequiredViewAsType(source, R.id.offlineIncomeTv, "field 'offlineIncomeTv'", TextView.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.orderNumTv, "field 'orderNumTv'", TextView.class);
    target.peopleNumTv = Utils.findRequiredViewAsType(source, R.id.peopleNumTv, "field 'peopleNumTv'", TextView.class);
    target.salesNumTv = Utils.findRequiredViewAsType(source, R.id.salesNumTv, "field 'salesNumTv'", TextView.class);
    target.todaySalesChampionRlt = Utils.findRequiredViewAsType(source, R.id.todaySalesChampionRlt, "field 'todaySalesChampionRlt'", RelativeLayout.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goodsNameTv, "field 'goodsNameTv'", TextView.class);
    // Each clickable view is found once as a plain View, cast for the field, then reused for the
    // listener, so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.salesListTv, "field 'salesListTv' and method 'onClick'");
    target.salesListTv = Utils.castView(view, R.id.salesListTv, "field 'salesListTv'", TextView.class);
    viewSalesListTv = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before its previous click is
    // released, so a quick double tap runs onClick once; all six listeners share that method and
    // pass the clicked view, so it has to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.historyTv, "field 'historyTv' and method 'onClick'");
    target.historyTv = Utils.castView(view, R.id.historyTv, "field 'historyTv'", TextView.class);
    viewHistoryTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startDateTv, "field 'startDateTv' and method 'onClick'");
    target.startDateTv = Utils.castView(view, R.id.startDateTv, "field 'startDateTv'", TextView.class);
    viewStartDateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endDateTv, "field 'endDateTv' and method 'onClick'");
    target.endDateTv = Utils.castView(view, R.id.endDateTv, "field 'endDateTv'", TextView.class);
    viewEndDateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", Button.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // dateLlt is bound as a field only and gets no listener here.
    target.dateLlt = Utils.findRequiredViewAsType(source, R.id.dateLlt, "field 'dateLlt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.salesChampionRlt, "field 'salesChampionRlt' and method 'onClick'");
    target.salesChampionRlt = Utils.castView(view, R.id.salesChampionRlt, "field 'salesChampionRlt'", RelativeLayout.class);
    viewSalesChampionRlt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StaticFragment target = this.target;
    // A second unbind throws instead of running again, since the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every fragment reference into this view tree, so the fragment object can outlive the
    // layout without holding its views.
    target.todayIncomeTv = null;
    target.onlineIncomeTv = null;
    target.offlineIncomeTv = null;
    target.orderNumTv = null;
    target.peopleNumTv = null;
    target.salesNumTv = null;
    target.todaySalesChampionRlt = null;
    target.goodsNameTv = null;
    target.salesListTv = null;
    target.historyTv = null;
    target.startDateTv = null;
    target.endDateTv = null;
    target.searchBtn = null;
    target.dateLlt = null;
    target.salesChampionRlt = null;
    target.swipeLayout = null;

    // Listeners are removed before the kept views are dropped, so those views stop calling into
    // the fragment even if they are still attached.
    viewSalesListTv.setOnClickListener(null);
    viewSalesListTv = null;
    viewHistoryTv.setOnClickListener(null);
    viewHistoryTv = null;
    viewStartDateTv.setOnClickListener(null);
    viewStartDateTv = null;
    viewEndDateTv.setOnClickListener(null);
    viewEndDateTv = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewSalesChampionRlt.setOnClickListener(null);
    viewSalesChampionRlt = null;
  }
}

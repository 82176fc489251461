/*
 * Connects TakeQueueNumberActivity's annotated fields to the views in its layout and wires the
 * submit button to onViewClicked; unbind undoes all of it. The single-argument constructor looks
 * the views up in the activity's decor view.
 */
package com.melrenia.xysmartdr.module.queue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class TakeQueueNumberActivity_ViewBinding implements Unbinder {
  private TakeQueueNumberActivity target;

  private View submitBtnView;

  public TakeQueueNumberActivity_ViewBinding(TakeQueueNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeQueueNumberActivity_ViewBinding(final TakeQueueNumberActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails here at bind time.
    target.tableTypeListRecyclerView = Utils.findRequiredViewAsType(source, R.id.tableTypeListRecyclerView, "field 'tableTypeListRecyclerView'", RecyclerView.class);
    target.peopleNumRecyclerView = Utils.findRequiredViewAsType(source, R.id.peopleNumRecyclerView, "field 'peopleNumRecyclerView'", RecyclerView.class);
    target.chooseStrTv = Utils.findRequiredViewAsType(source, R.id.chooseStrTv, "field 'chooseStrTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    // The button is kept so that unbind can remove its listener.
    submitBtnView = view;
    // The debouncing listener drops a repeat tap that follows too closely, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TakeQueueNumberActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableTypeListRecyclerView = null;
    target.peopleNumRecyclerView = null;
    target.chooseStrTv = null;
    target.submitBtn = null;

    // Removing the listener drops the click handler's reference to the activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}

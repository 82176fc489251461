package com.melrenia.xysmartdr.module.queue;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

/**
 * Binds the activity's views and the OK click, and undoes both in unbind().
 */
public class QueueCreateEditTableTypeActivity_ViewBinding implements Unbinder {
  private QueueCreateEditTableTypeActivity target;

  private View view2131231393;

  public QueueCreateEditTableTypeActivity_ViewBinding(QueueCreateEditTableTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QueueCreateEditTableTypeActivity_ViewBinding(final QueueCreateEditTableTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id or the view has another type, so a layout
    // change fails at bind time.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.nameCcl = Utils.findRequiredViewAsType(source, R.id.nameCcl, "field 'nameCcl'", CommChooseLayout.class);
    target.aliasNameCil = Utils.findRequiredViewAsType(source, R.id.aliasNameCil, "field 'aliasNameCil'", CommInputLayout.class);
    target.remarkCil = Utils.findRequiredViewAsType(source, R.id.remarkCil, "field 'remarkCil'", CommInputLayout.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    view2131231393 = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // one double tap does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QueueCreateEditTableTypeActivity target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.nameCcl = null;
    target.aliasNameCil = null;
    target.remarkCil = null;
    target.okBtn = null;

    // Removing the listener stops the button from keeping the activity reachable after unbinding.
    view2131231393.setOnClickListener(null);
    view2131231393 = null;
  }
}

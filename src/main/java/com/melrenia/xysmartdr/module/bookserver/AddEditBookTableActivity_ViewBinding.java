/*
 * Wires AddEditBookTableActivity to its layout by looking up views under a root view, storing them
 * in the activity's fields, and sending clicks from six of them to the activity's single
 * onViewClicked method. The constructor must run after the activity's content view exists, since
 * every lookup is required and fails if an id is absent. unbind() reverses the work once: it nulls
 * the activity's fields, removes the click listeners and drops its own references, and a second
 * call throws.
 */
package com.melrenia.xysmartdr.module.bookserver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class AddEditBookTableActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, so a null here means the bindings have
   * already been cleared.
   */
  private AddEditBookTableActivity target;

  /**
   * The six clickable views are kept here as well as in the activity's fields so unbind() can
   * still reach them to remove listeners after the activity's fields are nulled.
   */
  private View chooseTimeClickView;
  private View chooseTimeTypeClickView;
  private View chooseTableClickView;
  private View choosePeopleNumClickView;
  private View submitClickView;
  private View cancelClickView;

  public AddEditBookTableActivity_ViewBinding(AddEditBookTableActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the window are found;
    // setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  public AddEditBookTableActivity_ViewBinding(
          final AddEditBookTableActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description when the id is not in the
    // layout, rather than returning null.
    view = Utils.findRequiredView(source, R.id.chooseTimeCtl, "field 'chooseTimeCtl' and method 'onViewClicked'");
    target.chooseTimeCtl = Utils.castView(view, R.id.chooseTimeCtl, "field 'chooseTimeCtl'", CommTextLayout.class);
    chooseTimeClickView = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier one is still
    // being dispatched, so a quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six handlers call the same method with the clicked view, so onViewClicked must
        // branch on the view's id to tell them apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTimeTypeCtl, "field 'chooseTimeTypeCtl' and method 'onViewClicked'");
    target.chooseTimeTypeCtl = Utils.castView(view, R.id.chooseTimeTypeCtl, "field 'chooseTimeTypeCtl'", CommTextLayout.class);
    chooseTimeTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseTableCtl, "field 'chooseTableCtl' and method 'onViewClicked'");
    target.chooseTableCtl = Utils.castView(view, R.id.chooseTableCtl, "field 'chooseTableCtl'", CommTextLayout.class);
    chooseTableClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choosePeopleNumCtl, "field 'choosePeopleNumCtl' and method 'onViewClicked'");
    target.choosePeopleNumCtl = Utils.castView(view, R.id.choosePeopleNumCtl, "field 'choosePeopleNumCtl'", CommTextLayout.class);
    choosePeopleNumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views take no click handler, so they are only assigned to the activity and not
    // kept for listener removal.
    target.contactsCil = Utils.findRequiredViewAsType(source, R.id.contactsCil, "field 'contactsCil'", CommInputLayout.class);
    target.phoneCil = Utils.findRequiredViewAsType(source, R.id.phoneCil, "field 'phoneCil'", CommInputLayout.class);
    target.remarksEt = Utils.findRequiredViewAsType(source, R.id.remarksEt, "field 'remarksEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddEditBookTableActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseTimeCtl = null;
    target.chooseTimeTypeCtl = null;
    target.chooseTableCtl = null;
    target.choosePeopleNumCtl = null;
    target.contactsCil = null;
    target.phoneCil = null;
    target.remarksEt = null;
    target.submitBtn = null;
    target.title = null;
    target.cancelBtn = null;

    // Removing the listeners matters because each anonymous listener holds the activity, and a
    // view that outlives it would otherwise keep it reachable.
    chooseTimeClickView.setOnClickListener(null);
    chooseTimeClickView = null;
    chooseTimeTypeClickView.setOnClickListener(null);
    chooseTimeTypeClickView = null;
    chooseTableClickView.setOnClickListener(null);
    chooseTableClickView = null;
    choosePeopleNumClickView.setOnClickListener(null);
    choosePeopleNumClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}

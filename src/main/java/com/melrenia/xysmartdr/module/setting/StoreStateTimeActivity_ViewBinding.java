/*
 * ButterKnife binding for StoreStateTimeActivity. The constructor looks up each required view by
 * id under the source view, casts it and stores it in the activity's fields. It also wires
 * addTimeTv and saveBtn to the activity's onClick. unbind reverses this by nulling the fields and
 * detaching both listeners, and a second call throws because target is cleared on the first.
 */
package com.melrenia.xysmartdr.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class StoreStateTimeActivity_ViewBinding implements Unbinder {
  private StoreStateTimeActivity target;

  /**
   * Listener views are held here so that unbind can detach their click listeners.
   */
  private View addTimeTvView;

  private View saveBtnView;

  public StoreStateTimeActivity_ViewBinding(StoreStateTimeActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public StoreStateTimeActivity_ViewBinding(final StoreStateTimeActivity target, View source) {
    this.target = target;

    target.weekLlt = Utils.findRequiredViewAsType(source, R.id.weekLlt, "field 'weekLlt'", LinearLayout.class);
    target.timeLlt = Utils.findRequiredViewAsType(source, R.id.timeLlt, "field 'timeLlt'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addTimeTv, "field 'addTimeTv' and method 'onClick'");
    target.addTimeTv = Utils.castView(view, R.id.addTimeTv, "field 'addTimeTv'", TextView.class);
    addTimeTvView = view;
    // Taps go through DebouncingOnClickListener, which filters rapid repeat clicks before the
    // activity's onClick sees the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dayStateRG = Utils.findRequiredViewAsType(source, R.id.dayStateRG, "field 'dayStateRG'", RadioGroup.class);
    target.timeStateRg = Utils.findRequiredViewAsType(source, R.id.timeStateRg, "field 'timeStateRg'", RadioGroup.class);
    target.everyDayRb = Utils.findRequiredViewAsType(source, R.id.everyDayRb, "field 'everyDayRb'", RadioButton.class);
    target.chooseDayRb = Utils.findRequiredViewAsType(source, R.id.chooseDayRb, "field 'chooseDayRb'", RadioButton.class);
    target.everyTimeRb = Utils.findRequiredViewAsType(source, R.id.everyTimeRb, "field 'everyTimeRb'", RadioButton.class);
    target.chooseTimeRb = Utils.findRequiredViewAsType(source, R.id.chooseTimeRb, "field 'chooseTimeRb'", RadioButton.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // saveBtn has no field on the activity and is bound only for its click, so this reference is
    // the only one kept.
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoreStateTimeActivity target = this.target;
    // target is nulled first, so the state check above makes a second unbind fail instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weekLlt = null;
    target.timeLlt = null;
    target.addTimeTv = null;
    target.dayStateRG = null;
    target.timeStateRg = null;
    target.everyDayRb = null;
    target.chooseDayRb = null;
    target.everyTimeRb = null;
    target.chooseTimeRb = null;
    target.tv1 = null;

    addTimeTvView.setOnClickListener(null);
    addTimeTvView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}

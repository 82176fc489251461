/*
 * Connects the annotated fields of CreateUpdateWaiterActivity to views in its layout and routes
 * clicks on okBtn and userAvatarIv to onViewClicked. The constructor looks up each required view
 * by id and casts it to the field's type. unbind reverses this by clearing every field and
 * detaching the two click listeners, and it may run only once per binding.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommSpinnerLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class CreateUpdateWaiterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private CreateUpdateWaiterActivity target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View okBtnClickView;
  private View userAvatarIvClickView;

  public CreateUpdateWaiterActivity_ViewBinding(CreateUpdateWaiterActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public CreateUpdateWaiterActivity_ViewBinding(final CreateUpdateWaiterActivity target,
      View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.accountCil = Utils.findRequiredViewAsType(source, R.id.accountCil, "field 'accountCil'", CommInputLayout.class);
    target.userNameCil = Utils.findRequiredViewAsType(source, R.id.userNameCil, "field 'userNameCil'", CommInputLayout.class);
    target.passwordCil = Utils.findRequiredViewAsType(source, R.id.passwordCil, "field 'passwordCil'", CommInputLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", CommSpinnerLayout.class);
    View view;
    // findRequiredView throws if the id is not found. The description names both the field and the
    // click method for that error message.
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    okBtnClickView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one and
    // forwards the rest to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userAvatarIv, "field 'userAvatarIv' and method 'onViewClicked'");
    target.userAvatarIv = Utils.castView(view, R.id.userAvatarIv, "field 'userAvatarIv'", ImageView.class);
    userAvatarIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.regionCcl = Utils.findRequiredViewAsType(source, R.id.regionCcl, "field 'regionCcl'", CommChooseLayout.class);
    target.orderMessageSw = Utils.findRequiredViewAsType(source, R.id.orderMessageSw, "field 'orderMessageSw'", Switch.class);
    target.orderMessageLlt = Utils.findRequiredViewAsType(source, R.id.orderMessageLlt, "field 'orderMessageLlt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreateUpdateWaiterActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.accountCil = null;
    target.userNameCil = null;
    target.passwordCil = null;
    target.spinner = null;
    target.okBtn = null;
    target.userAvatarIv = null;
    target.regionCcl = null;
    target.orderMessageSw = null;
    target.orderMessageLlt = null;

    // Detaching the listeners means the views no longer reach the activity through onViewClicked.
    okBtnClickView.setOnClickListener(null);
    okBtnClickView = null;
    userAvatarIvClickView.setOnClickListener(null);
    userAvatarIvClickView = null;
  }
}

/*
 * Connects AddCouponActivity's view fields and click handler to a layout. The constructor looks up
 * each id in the source view, casts it to the field type and stores it on the activity. The
 * chooser, date, confirm and delete views also get a debouncing listener that calls onViewClicked.
 * unbind undoes this in one pass: it nulls the activity reference, every field and the four stored
 * click views, and removes their listeners. A second unbind call throws.
 */
package com.melrenia.xysmartdr.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class AddCouponActivity_ViewBinding implements Unbinder {
  private AddCouponActivity target;

  /**
   * The four click views are kept only so unbind can detach their listeners.
   */
  private View chooseGoodsView;

  private View validityDateView;

  private View confirmView;

  private View deleteView;

  public AddCouponActivity_ViewBinding(AddCouponActivity target) {
    // The activity's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AddCouponActivity_ViewBinding(final AddCouponActivity target, View source) {
    this.target = target;

    // A required lookup fails if the id is absent or the view has another type. The quoted text
    // names the field for that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    View view;
    // The click views are found first as plain views, cast separately, and then wired to the
    // handler.
    view = Utils.findRequiredView(source, R.id.chooseGoodsCcl, "field 'chooseGoodsCcl' and method 'onViewClicked'");
    target.chooseGoodsCcl = Utils.castView(view, R.id.chooseGoodsCcl, "field 'chooseGoodsCcl'", CommTextLayout.class);
    chooseGoodsView = view;
    // A debouncing listener drops extra taps until the current click is handled, so a fast double
    // tap on confirm does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.goodsImageIv, "field 'goodsImageIv'", ImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goodsNameTv, "field 'goodsNameTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goodsPriceTv, "field 'goodsPriceTv'", TextView.class);
    target.goodsInfoRlt = Utils.findRequiredViewAsType(source, R.id.goodsInfoRlt, "field 'goodsInfoRlt'", RelativeLayout.class);
    target.conditionCil = Utils.findRequiredViewAsType(source, R.id.conditionCil, "field 'conditionCil'", CommInputLayout.class);
    target.moneyCil = Utils.findRequiredViewAsType(source, R.id.moneyCil, "field 'moneyCil'", CommInputLayout.class);
    target.rbNormalUser = Utils.findRequiredViewAsType(source, R.id.rbNormalUser, "field 'rbNormalUser'", RadioButton.class);
    target.rbVipUser = Utils.findRequiredViewAsType(source, R.id.rbVipUser, "field 'rbVipUser'", RadioButton.class);
    target.userRadioGroup = Utils.findRequiredViewAsType(source, R.id.userRadioGroup, "field 'userRadioGroup'", RadioGroup.class);
    target.countCil = Utils.findRequiredViewAsType(source, R.id.countCil, "field 'countCil'", CommInputLayout.class);
    view = Utils.findRequiredView(source, R.id.validityDateCcl, "field 'validityDateCcl' and method 'onViewClicked'");
    target.validityDateCcl = Utils.castView(view, R.id.validityDateCcl, "field 'validityDateCcl'", CommTextLayout.class);
    validityDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.integralCil = Utils.findRequiredViewAsType(source, R.id.integralCil, "field 'integralCil'", CommInputLayout.class);
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCouponActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later call fails at the check above even if the rest
    // of this method throws.
    this.target = null;

    target.titleLayout = null;
    target.chooseGoodsCcl = null;
    target.goodsImageIv = null;
    target.goodsNameTv = null;
    target.goodsPriceTv = null;
    target.goodsInfoRlt = null;
    target.conditionCil = null;
    target.moneyCil = null;
    target.rbNormalUser = null;
    target.rbVipUser = null;
    target.userRadioGroup = null;
    target.countCil = null;
    target.validityDateCcl = null;
    target.confirmBtn = null;
    target.integralCil = null;
    target.deleteBtn = null;

    // Removing the listeners drops the anonymous listeners, which each hold the activity.
    chooseGoodsView.setOnClickListener(null);
    chooseGoodsView = null;
    validityDateView.setOnClickListener(null);
    validityDateView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

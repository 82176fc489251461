/*
 * Finds every view the goods create and edit screen uses under one root view, stores each in a
 * field of the activity, and attaches click listeners to four of them that all forward to the
 * activity's onViewClicked. The constructor does every lookup in one pass, and each required
 * lookup fails at once if the id is absent or the view has another type, so the layout and the
 * field types must match. The binder keeps the activity and the four clickable views so that
 * unbind can later clear the fields and detach the listeners; unbind may run only once.
 */
package com.melrenia.xysmartdr.module.goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class NewCreateEditGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind also uses it as its flag for whether
   * clearing has already happened.
   */
  private NewCreateEditGoodsActivity target;

  /**
   * These four references exist only so unbind can remove the listeners; plain View is enough
   * because nothing else is called on them.
   */
  private View goodsImageIvView;
  private View okBtnView;
  private View useCloudImageBtnView;
  private View scanIvView;

  public NewCreateEditGoodsActivity_ViewBinding(NewCreateEditGoodsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the layout ids will not be found and the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The parameter is final because the anonymous listeners below capture it directly rather than
   * reading this.target.
   */
  public NewCreateEditGoodsActivity_ViewBinding(final NewCreateEditGoodsActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws with a message that includes the quoted description when the id
    // is missing or the view cannot be cast, so a layout mismatch surfaces here rather than later
    // as a null field.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.goodsNameCil = Utils.findRequiredViewAsType(source, R.id.goodsNameCil, "field 'goodsNameCil'", CommInputLayout.class);
    target.classifyCcl = Utils.findRequiredViewAsType(source, R.id.classifyCcl, "field 'classifyCcl'", CommChooseLayout.class);
    target.salesInitialCil = Utils.findRequiredViewAsType(source, R.id.salesInitialCil, "field 'salesInitialCil'", CommInputLayout.class);
    target.salesActualCil = Utils.findRequiredViewAsType(source, R.id.salesActualCil, "field 'salesActualCil'", CommInputLayout.class);
    target.buyMinNumCil = Utils.findRequiredViewAsType(source, R.id.buyMinNumCil, "field 'buyMinNumCil'", CommInputLayout.class);
    target.kitchenStatusCclSw = Utils.findRequiredViewAsType(source, R.id.kitchenStatusCclSw, "field 'kitchenStatusCclSw'", Switch.class);
    target.goodsPriceCil = Utils.findRequiredViewAsType(source, R.id.goodsPriceCil, "field 'goodsPriceCil'", CommInputLayout.class);
    target.packagePriceCil = Utils.findRequiredViewAsType(source, R.id.packagePriceCil, "field 'packagePriceCil'", CommInputLayout.class);
    target.stockNumCil = Utils.findRequiredViewAsType(source, R.id.stockNumCil, "field 'stockNumCil'", CommInputLayout.class);
    target.goodsStatusSw = Utils.findRequiredViewAsType(source, R.id.goodsStatusSw, "field 'goodsStatusSw'", Switch.class);
    target.recommendSw = Utils.findRequiredViewAsType(source, R.id.recommendSw, "field 'recommendSw'", Switch.class);
    target.recommendLlt = Utils.findRequiredViewAsType(source, R.id.recommendLlt, "field 'recommendLlt'", LinearLayout.class);
    target.hotGoodsSw = Utils.findRequiredViewAsType(source, R.id.hotGoodsSw, "field 'hotGoodsSw'", Switch.class);
    target.hotGoodsLlt = Utils.findRequiredViewAsType(source, R.id.hotGoodsLlt, "field 'hotGoodsLlt'", LinearLayout.class);
    target.isDiscountSw = Utils.findRequiredViewAsType(source, R.id.isDiscountSw, "field 'isDiscountSw'", Switch.class);
    target.isDiscountLlt = Utils.findRequiredViewAsType(source, R.id.isDiscountLlt, "field 'isDiscountLlt'", LinearLayout.class);
    target.isTakeoutSw = Utils.findRequiredViewAsType(source, R.id.isTakeoutSw, "field 'isTakeoutSw'", Switch.class);
    target.isTakeoutLlt = Utils.findRequiredViewAsType(source, R.id.isTakeoutLlt, "field 'isTakeoutLlt'", LinearLayout.class);
    // Reused for each view that needs both a field and a listener: it is found untyped, cast for
    // the field, and kept raw for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.goodsImageIv, "field 'goodsImageIv' and method 'onViewClicked'");
    target.goodsImageIv = Utils.castView(view, R.id.goodsImageIv, "field 'goodsImageIv'", ImageView.class);
    goodsImageIvView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending on the main thread, so a rapid double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so one handler method can serve every source wired in
        // this constructor.
        target.onViewClicked(p0);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsStatusLlt = Utils.findRequiredViewAsType(source, R.id.goodsStatusLlt, "field 'goodsStatusLlt'", LinearLayout.class);
    target.isWeighSw = Utils.findRequiredViewAsType(source, R.id.isWeighSw, "field 'isWeighSw'", Switch.class);
    target.tejiaLltSw = Utils.findRequiredViewAsType(source, R.id.tejiaLltSw, "field 'tejiaLltSw'", Switch.class);
    target.isWeighLlt = Utils.findRequiredViewAsType(source, R.id.isWeighLlt, "field 'isWeighLlt'", LinearLayout.class);
    target.tejiaLlt = Utils.findRequiredViewAsType(source, R.id.tejiaLlt, "field 'tejiaLlt'", LinearLayout.class);
    target.tejiaLltPriceCil = Utils.findRequiredViewAsType(source, R.id.tejiaLltPriceCil, "field 'tejiaLltPriceCil'", CommInputLayout.class);
    target.unitCil = Utils.findRequiredViewAsType(source, R.id.unitCil, "field 'unitCil'", CommInputLayout.class);
    target.goodsAliasNameCil = Utils.findRequiredViewAsType(source, R.id.goodsAliasNameCil, "field 'goodsAliasNameCil'", CommInputLayout.class);
    target.isIntegralSw = Utils.findRequiredViewAsType(source, R.id.isIntegralSw, "field 'isIntegralSw'", Switch.class);
    target.isIntegralLlt = Utils.findRequiredViewAsType(source, R.id.isIntegralLlt, "field 'isIntegralLlt'", LinearLayout.class);
    target.numberLimitSw = Utils.findRequiredViewAsType(source, R.id.numberLimitSw, "field 'numberLimitSw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.useCloudImageBtn, "field 'useCloudImageBtn' and method 'onViewClicked'");
    target.useCloudImageBtn = Utils.castView(view, R.id.useCloudImageBtn, "field 'useCloudImageBtn'", Button.class);
    useCloudImageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.singleRb = Utils.findRequiredViewAsType(source, R.id.singleRb, "field 'singleRb'", RadioButton.class);
    target.multiRb = Utils.findRequiredViewAsType(source, R.id.multiRb, "field 'multiRb'", RadioButton.class);
    target.specTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.specTypeRadioGroup, "field 'specTypeRadioGroup'", RadioGroup.class);
    target.numberLimitLlt = Utils.findRequiredViewAsType(source, R.id.numberLimitLlt, "field 'numberLimitLlt'", LinearLayout.class);
    // scanIv has no field on the activity, so the description names only the method and scanIvView
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.scanIv, "method 'onViewClicked'");
    scanIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target and then nulling this.target first means a second unbind call hits the
    // null check and throws, instead of running the clearing steps again.
    NewCreateEditGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the bound views, so code that runs
    // after unbind fails with NullPointerException rather than using views from a released layout.
    target.titleLayout = null;
    target.goodsNameCil = null;
    target.classifyCcl = null;
    target.salesInitialCil = null;
    target.salesActualCil = null;
    target.buyMinNumCil = null;
    target.kitchenStatusCclSw = null;
    target.goodsPriceCil = null;
    target.packagePriceCil = null;
    target.stockNumCil = null;
    target.goodsStatusSw = null;
    target.recommendSw = null;
    target.recommendLlt = null;
    target.hotGoodsSw = null;
    target.hotGoodsLlt = null;
    target.isDiscountSw = null;
    target.isDiscountLlt = null;
    target.isTakeoutSw = null;
    target.isTakeoutLlt = null;
    target.goodsImageIv = null;
    target.contentEt = null;
    target.okBtn = null;
    target.goodsStatusLlt = null;
    target.isWeighSw = null;
    target.tejiaLltSw = null;
    target.isWeighLlt = null;
    target.tejiaLlt = null;
    target.tejiaLltPriceCil = null;
    target.unitCil = null;
    target.goodsAliasNameCil = null;
    target.isIntegralSw = null;
    target.isIntegralLlt = null;
    target.numberLimitSw = null;
    target.useCloudImageBtn = null;
    target.singleRb = null;
    target.multiRb = null;
    target.specTypeRadioGroup = null;
    target.numberLimitLlt = null;

    // The listeners capture the activity, so removing them stops later clicks from reaching it and
    // drops that reference; the raw view fields are then nulled too.
    goodsImageIvView.setOnClickListener(null);
    goodsImageIvView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    useCloudImageBtnView.setOnClickListener(null);
    useCloudImageBtnView = null;
    scanIvView.setOnClickListener(null);
    scanIvView = null;
  }
}

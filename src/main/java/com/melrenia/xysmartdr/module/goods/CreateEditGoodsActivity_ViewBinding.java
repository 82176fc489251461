/*
 * Binds the views of the goods create/edit screen to the matching fields of
 * CreateEditGoodsActivity and attaches click handlers to four of them: the goods image, the OK
 * button, the cloud-image button and the scan icon. The constructor runs once to look up every
 * view by id. Each click goes through a debouncing listener into the activity's single
 * onViewClicked method. unbind reverses the binding by clearing every activity field and detaching
 * the four listeners, and it may be called only once.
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

public class CreateEditGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private CreateEditGoodsActivity target;

  /**
   * Raw references to the four clickable views, kept here because unbind nulls the activity's
   * fields before it detaches the listeners.
   */
  private View goodsImageIvView;
  private View okBtnView;
  private View useCloudImageBtnView;
  private View scanIvView;

  /**
   * Uses the window's decor view as the lookup root, so it must run after setContentView;
   * otherwise the ids below are not found.
   */
  public CreateEditGoodsActivity_ViewBinding(CreateEditGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException when the id is missing from the layout or
   * has the wrong type, and uses the quoted field name in the message.
   */
  public CreateEditGoodsActivity_ViewBinding(final CreateEditGoodsActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
    target.goodsNameCil = Utils.findRequiredViewAsType(source, R.id.goodsNameCil, "field 'goodsNameCil'", CommInputLayout.class);
    target.classifyCcl = Utils.findRequiredViewAsType(source, R.id.classifyCcl, "field 'classifyCcl'", CommChooseLayout.class);
    target.salesInitialCil = Utils.findRequiredViewAsType(source, R.id.salesInitialCil, "field 'salesInitialCil'", CommInputLayout.class);
    target.salesActualCil = Utils.findRequiredViewAsType(source, R.id.salesActualCil, "field 'salesActualCil'", CommInputLayout.class);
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
    // The clickable views are looked up once and then cast, so that the same View object both
    // fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.goodsImageIv, "field 'goodsImageIv' and method 'onViewClicked'");
    target.goodsImageIv = Utils.castView(view, R.id.goodsImageIv, "field 'goodsImageIv'", ImageView.class);
    goodsImageIvView = view;
    // The debouncing listener drops a rapid second tap, and the clicked view is passed on so that
    // one handler can tell the four sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    okBtnView = view;
    // The OK button uses the same debounced forwarding, so a double tap does not send two clicks
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsStatusLlt = Utils.findRequiredViewAsType(source, R.id.goodsStatusLlt, "field 'goodsStatusLlt'", LinearLayout.class);
    target.isWeighSw = Utils.findRequiredViewAsType(source, R.id.isWeighSw, "field 'isWeighSw'", Switch.class);
    target.isWeighLlt = Utils.findRequiredViewAsType(source, R.id.isWeighLlt, "field 'isWeighLlt'", LinearLayout.class);
    target.unitCil = Utils.findRequiredViewAsType(source, R.id.unitCil, "field 'unitCil'", CommInputLayout.class);
    target.goodsAliasNameCil = Utils.findRequiredViewAsType(source, R.id.goodsAliasNameCil, "field 'goodsAliasNameCil'", CommInputLayout.class);
    target.isIntegralSw = Utils.findRequiredViewAsType(source, R.id.isIntegralSw, "field 'isIntegralSw'", Switch.class);
    target.isIntegralLlt = Utils.findRequiredViewAsType(source, R.id.isIntegralLlt, "field 'isIntegralLlt'", LinearLayout.class);
    target.numberLimitSw = Utils.findRequiredViewAsType(source, R.id.numberLimitSw, "field 'numberLimitSw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.useCloudImageBtn, "field 'useCloudImageBtn' and method 'onViewClicked'");
    target.useCloudImageBtn = Utils.castView(view, R.id.useCloudImageBtn, "field 'useCloudImageBtn'", Button.class);
    useCloudImageBtnView = view;
    // The cloud-image button is forwarded to onViewClicked like the other three clickable views.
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
    view = Utils.findRequiredView(source, R.id.scanIv, "field 'scanIv' and method 'onViewClicked'");
    target.scanIv = Utils.castView(view, R.id.scanIv, "field 'scanIv'", ImageView.class);
    scanIvView = view;
    // The scan icon is the last of the four clickable views and also routes to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateEditGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds onto its views after unbinding.
    target.titleLayout = null;
    target.goodsNameCil = null;
    target.classifyCcl = null;
    target.salesInitialCil = null;
    target.salesActualCil = null;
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
    target.isWeighLlt = null;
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
    target.scanIv = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, then the
    // stored view references are released.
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

/*
 * Butter Knife view binding for GoodsDetailActivity. The constructor finds each view by resource
 * id under a source view, casts it to the field's type and stores it in the activity. It also
 * gives four clickable views debouncing listeners that all call the activity's onViewClicked. The
 * binding keeps the target and those four views so that unbind can null the activity's fields and
 * detach the listeners. It must be built after the activity's layout exists, and unbind may run
 * only once.
 */
package com.melrenia.xysmartdr.module.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.melrenia.xysmartdr.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards is how a second unbind is detected.
   */
  private GoodsDetailActivity target;

  /**
   * The clickable views are kept here as well as in the activity's fields, because unbind nulls
   * the activity fields first and still needs these references to remove the listeners.
   */
  private View updateBtnView;

  private View specTypeEditBtnView;

  private View deleteGoodsBtnView;

  private View closeIvView;

  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Searches the window's decor view, which contains the layout set by setContentView;
    // constructing the binding before the layout is set makes the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source or the view is not of the
    // given class; the quoted string only names the field in that error.
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.ivBlur, "field 'ivBlur'", ImageView.class);
    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.goodsImageIv, "field 'goodsImageIv'", ImageView.class);
    target.weighTv = Utils.findRequiredViewAsType(source, R.id.weighTv, "field 'weighTv'", TextView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goodsNameTv, "field 'goodsNameTv'", TextView.class);
    target.goodsAliasNameTv = Utils.findRequiredViewAsType(source, R.id.goodsAliasNameTv, "field 'goodsAliasNameTv'", TextView.class);
    target.goodsClassifyTv = Utils.findRequiredViewAsType(source, R.id.goodsClassifyTv, "field 'goodsClassifyTv'", TextView.class);
    target.goodsSpecTypeTv = Utils.findRequiredViewAsType(source, R.id.goodsSpecTypeTv, "field 'goodsSpecTypeTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goodsPriceTv, "field 'goodsPriceTv'", TextView.class);
    target.goodsStockNumTv = Utils.findRequiredViewAsType(source, R.id.goodsStockNumTv, "field 'goodsStockNumTv'", TextView.class);
    target.goodsSalesNumTv = Utils.findRequiredViewAsType(source, R.id.goodsSalesNumTv, "field 'goodsSalesNumTv'", TextView.class);
    target.packagePriceTv = Utils.findRequiredViewAsType(source, R.id.packagePriceTv, "field 'packagePriceTv'", TextView.class);
    target.goodsPriceLlt = Utils.findRequiredViewAsType(source, R.id.goodsPriceLlt, "field 'goodsPriceLlt'", LinearLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.recommendSw = Utils.findRequiredViewAsType(source, R.id.recommendSw, "field 'recommendSw'", Switch.class);
    target.recommendLlt = Utils.findRequiredViewAsType(source, R.id.recommendLlt, "field 'recommendLlt'", LinearLayout.class);
    target.hotGoodsSw = Utils.findRequiredViewAsType(source, R.id.hotGoodsSw, "field 'hotGoodsSw'", Switch.class);
    target.hotGoodsLlt = Utils.findRequiredViewAsType(source, R.id.hotGoodsLlt, "field 'hotGoodsLlt'", LinearLayout.class);
    target.isDiscountSw = Utils.findRequiredViewAsType(source, R.id.isDiscountSw, "field 'isDiscountSw'", Switch.class);
    target.isDiscountLlt = Utils.findRequiredViewAsType(source, R.id.isDiscountLlt, "field 'isDiscountLlt'", LinearLayout.class);
    target.isTakeoutSw = Utils.findRequiredViewAsType(source, R.id.isTakeoutSw, "field 'isTakeoutSw'", Switch.class);
    target.isTakeoutLlt = Utils.findRequiredViewAsType(source, R.id.isTakeoutLlt, "field 'isTakeoutLlt'", LinearLayout.class);
    target.isIntegralSw = Utils.findRequiredViewAsType(source, R.id.isIntegralSw, "field 'isIntegralSw'", Switch.class);
    target.isIntegralLlt = Utils.findRequiredViewAsType(source, R.id.isIntegralLlt, "field 'isIntegralLlt'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Clickable views are first fetched as a plain View so that the same reference can be cast
    // into the activity field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.updateBtn, "field 'updateBtn' and method 'onViewClicked'");
    target.updateBtn = Utils.castView(view, R.id.updateBtn, "field 'updateBtn'", MaterialButton.class);
    updateBtnView = view;
    // Butter Knife's debouncing listener drops clicks that arrive before it re-enables itself
    // after a handled click, so a fast double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same activity method, which has to branch on the
        // passed view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.specTypeEditBtn, "field 'specTypeEditBtn' and method 'onViewClicked'");
    target.specTypeEditBtn = Utils.castView(view, R.id.specTypeEditBtn, "field 'specTypeEditBtn'", MaterialButton.class);
    specTypeEditBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteGoodsBtn, "field 'deleteGoodsBtn' and method 'onViewClicked'");
    target.deleteGoodsBtn = Utils.castView(view, R.id.deleteGoodsBtn, "field 'deleteGoodsBtn'", MaterialButton.class);
    deleteGoodsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv' and method 'onViewClicked'");
    target.closeIv = Utils.castView(view, R.id.closeIv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tejiaTv = Utils.findRequiredViewAsType(source, R.id.tejiaTv, "field 'tejiaTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // Because the first call clears target, a second unbind throws instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy once the
    // binding is released.
    target.ivBlur = null;
    target.goodsImageIv = null;
    target.weighTv = null;
    target.goodsNameTv = null;
    target.goodsAliasNameTv = null;
    target.goodsClassifyTv = null;
    target.goodsSpecTypeTv = null;
    target.goodsPriceTv = null;
    target.goodsStockNumTv = null;
    target.goodsSalesNumTv = null;
    target.packagePriceTv = null;
    target.goodsPriceLlt = null;
    target.contentTv = null;
    target.recommendSw = null;
    target.recommendLlt = null;
    target.hotGoodsSw = null;
    target.hotGoodsLlt = null;
    target.isDiscountSw = null;
    target.isDiscountLlt = null;
    target.isTakeoutSw = null;
    target.isTakeoutLlt = null;
    target.isIntegralSw = null;
    target.isIntegralLlt = null;
    target.scrollView = null;
    target.updateBtn = null;
    target.specTypeEditBtn = null;
    target.deleteGoodsBtn = null;
    target.closeIv = null;
    target.tejiaTv = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
    specTypeEditBtnView.setOnClickListener(null);
    specTypeEditBtnView = null;
    deleteGoodsBtnView.setOnClickListener(null);
    deleteGoodsBtnView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}

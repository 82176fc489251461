/*
 * Wires the views of EditGoodsInfoFragment's layout into the fragment's fields, and sends clicks
 * on the goods image and the cloud-image button to target.onViewClicked. The constructor looks up
 * each view in source by id and casts it to the field's type. A view that is missing or of the
 * wrong type raises an error naming the field. The two clickable views are also kept in fields of
 * this class so that unbind can detach their listeners. unbind is meant to run once after
 * construction: it nulls every bound fragment field and both listeners, and a second call throws.
 */
package com.melrenia.xysmartdr.module.goods.fragment;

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

public class EditGoodsInfoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private EditGoodsInfoFragment target;

    /**
     * Raw references to the views that received click listeners, so unbind can still reach them
     * after it has nulled the fragment's own fields.
     */
    private View goodsImageIvView;
    private View useCloudImageBtnView;

    public EditGoodsInfoFragment_ViewBinding(final EditGoodsInfoFragment target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the result to the given class. The
        // quoted text is only used to name the field in the error raised when the view is absent
        // or has another type.
        target.goodsNameCil = Utils.findRequiredViewAsType(source, R.id.goodsNameCil, "field 'goodsNameCil'", CommInputLayout.class);
        target.classifyCcl = Utils.findRequiredViewAsType(source, R.id.classifyCcl, "field 'classifyCcl'", CommChooseLayout.class);
        target.goodsPriceCil = Utils.findRequiredViewAsType(source, R.id.goodsPriceCil, "field 'goodsPriceCil'", CommInputLayout.class);
        target.packagePriceCil = Utils.findRequiredViewAsType(source, R.id.packagePriceCil, "field 'packagePriceCil'", CommInputLayout.class);
        target.goodsAliasNameCil = Utils.findRequiredViewAsType(source, R.id.goodsAliasNameCil, "field 'goodsAliasNameCil'", CommInputLayout.class);
        target.salesInitialCil = Utils.findRequiredViewAsType(source, R.id.salesInitialCil, "field 'salesInitialCil'", CommInputLayout.class);
        target.salesActualCil = Utils.findRequiredViewAsType(source, R.id.salesActualCil, "field 'salesActualCil'", CommInputLayout.class);
        // Several switches here are bound next to a LinearLayout of the matching name, and both
        // halves of each pair are required views.
        target.numberLimitSw = Utils.findRequiredViewAsType(source, R.id.numberLimitSw, "field 'numberLimitSw'", Switch.class);
        target.numberLimitCil = Utils.findRequiredViewAsType(source, R.id.numberLimitCil, "field 'numberLimitCil'", CommInputLayout.class);
        target.kitchenStatusCclSw = Utils.findRequiredViewAsType(source, R.id.kitchenStatusCclSw, "field 'kitchenStatusCclSw'", Switch.class);
        target.stockNumCil = Utils.findRequiredViewAsType(source, R.id.stockNumCil, "field 'stockNumCil'", CommInputLayout.class);
        target.isWeighSw = Utils.findRequiredViewAsType(source, R.id.isWeighSw, "field 'isWeighSw'", Switch.class);
        target.isWeighLlt = Utils.findRequiredViewAsType(source, R.id.isWeighLlt, "field 'isWeighLlt'", LinearLayout.class);
        target.unitCil = Utils.findRequiredViewAsType(source, R.id.unitCil, "field 'unitCil'", CommInputLayout.class);
        target.goodsStatusSw = Utils.findRequiredViewAsType(source, R.id.goodsStatusSw, "field 'goodsStatusSw'", Switch.class);
        target.goodsStatusLlt = Utils.findRequiredViewAsType(source, R.id.goodsStatusLlt, "field 'goodsStatusLlt'", LinearLayout.class);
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
        // This view is found and cast in two steps because the uncast View is also needed to
        // attach a listener. The description names both the field and the method, so a lookup
        // failure reports both.
        View view = Utils.findRequiredView(source, R.id.goodsImageIv, "field 'goodsImageIv' and method 'onViewClicked'");
        target.goodsImageIv = Utils.castView(view, R.id.goodsImageIv, "field 'goodsImageIv'", ImageView.class);
        goodsImageIvView = view;
        // Both click listeners forward to the same onViewClicked, so the fragment must tell the
        // two sources apart by the clicked view. The debouncing base class filters out rapid
        // repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local view variable is reused for the second clickable view; its first value is
        // already saved in goodsImageIvView.
        view = Utils.findRequiredView(source, R.id.useCloudImageBtn, "field 'useCloudImageBtn' and method 'onViewClicked'");
        target.useCloudImageBtn = Utils.castView(view, R.id.useCloudImageBtn, "field 'useCloudImageBtn'", Button.class);
        useCloudImageBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
        target.singleRb = Utils.findRequiredViewAsType(source, R.id.singleRb, "field 'singleRb'", RadioButton.class);
        target.multiRb = Utils.findRequiredViewAsType(source, R.id.multiRb, "field 'multiRb'", RadioButton.class);
        target.specTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.specTypeRadioGroup, "field 'specTypeRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        EditGoodsInfoFragment target = this.target;
        // A second unbind fails here instead of silently nulling fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsNameCil = null;
        target.classifyCcl = null;
        target.goodsPriceCil = null;
        target.packagePriceCil = null;
        target.goodsAliasNameCil = null;
        target.salesInitialCil = null;
        target.salesActualCil = null;
        target.numberLimitSw = null;
        target.numberLimitCil = null;
        target.kitchenStatusCclSw = null;
        target.stockNumCil = null;
        target.isWeighSw = null;
        target.isWeighLlt = null;
        target.unitCil = null;
        target.goodsStatusSw = null;
        target.goodsStatusLlt = null;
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
        target.goodsImageIv = null;
        target.useCloudImageBtn = null;
        target.contentEt = null;
        target.singleRb = null;
        target.multiRb = null;
        target.specTypeRadioGroup = null;

        // Each anonymous listener captures target, so removing the listeners is what drops the
        // views' remaining reference to the fragment.
        goodsImageIvView.setOnClickListener(null);
        goodsImageIvView = null;
        useCloudImageBtnView.setOnClickListener(null);
        useCloudImageBtnView = null;
    }
}

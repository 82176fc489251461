/*
 * Binds the three view fields of GoodsPackagePriceActivity to their views by id and clears them
 * again on unbind.
 */
package com.melrenia.xysmartdr.module.goods;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;

public class GoodsPackagePriceActivity_ViewBinding implements Unbinder {
  private GoodsPackagePriceActivity target;

  /**
   * Uses the window's decor view as the root, so all three ids are looked up in the whole content
   * the activity has set.
   */
  public GoodsPackagePriceActivity_ViewBinding(GoodsPackagePriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsPackagePriceActivity_ViewBinding(GoodsPackagePriceActivity target, View source) {
    this.target = target;

    target.priceCil = Utils.findRequiredViewAsType(source, R.id.priceCil, "field 'priceCil'", CommInputLayout.class);
    target.chooseClassifyCcl = Utils.findRequiredViewAsType(source, R.id.chooseClassifyCcl, "field 'chooseClassifyCcl'", CommChooseLayout.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    GoodsPackagePriceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.priceCil = null;
    target.chooseClassifyCcl = null;
    target.saveBtn = null;
  }
}

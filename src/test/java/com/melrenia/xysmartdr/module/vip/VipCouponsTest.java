/*
 * Drives the coupon screens end to end under Robolectric. It seeds one dish category and one dish
 * for the shop in the server store. It then adds an amount-off coupon through the add form and
 * checks the first tab's count. Next it adds a dish coupon on the second tab by picking that dish,
 * and checks the stored coupon row. The date helper opens a picker dialog from a view, finds the
 * dialog's first NumberPicker by a depth-first search and moves it one step up before confirming.
 */
package com.melrenia.xysmartdr.module.vip;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J43: coupons, 满减 and for a chosen dish. */
@RunWith(RobolectricTestRunner.class)
public class VipCouponsTest extends VipCase {

    /** Picks a validity date a year from now in the date picker that view opens. */
    private static void pickDateNextYear(View dateView) {
        // The click must come first, because the picker is read as the latest dialog shown;
        // reading it before the click would find an older dialog or none.
        dateView.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Takes the first NumberPicker in the dialog's view tree as the year wheel; firstWheel
        // answers null when there is none, and the next line would then fail.
        NumberPicker year = firstWheel(picker.getWindow().getDecorView());
        year.setValue(year.getValue() + 1);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        waitUntil(() -> true);
    }

    /**
     * Depth-first over children in index order, so the first picker in layout order wins; views
     * that are neither pickers nor groups give null.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addCouponsForAnAmountAndForADish() {
        openShop("13800000131");
        // Takes the first shop row the store finds; its id ties the category and dish below to
        // this shop.
        int shopId = server.store().find("shop", s -> true).get("id").getAsInt();
        // the shop's dish, as the dish screens store it
        JsonObject category = new JsonObject();
        category.addProperty("shop_id", shopId);
        category.addProperty("name", "热菜");
        category.addProperty("weigh", 0);
        server.store().add("goods_class", category);
        JsonObject dish = new JsonObject();
        dish.addProperty("shop_id", shopId);
        // The category's id is read from the same object after it was stored, so the store must
        // fill id in on that object.
        dish.addProperty("category_id", category.get("id").getAsInt());
        dish.addProperty("goods_name", "宫保鸡丁");
        dish.addProperty("images", "");
        dish.addProperty("spec_type", 10);
        dish.addProperty("goods_price", "28.00");
        dish.addProperty("goods_status", 10);
        // Copies the dish's id into goods_id on the object add returns, so the row carries both
        // keys.
        server.store().add("goods", dish).addProperty("goods_id", dish.get("id").getAsInt());

        CouponListActivity list = openFromMenu("优惠券管理", CouponListActivity.class);
        // A zero in the tab label shows the list loaded empty before the first add.
        waitUntil(() -> texts(list).contains("满减券(0)"));
        list.addLlt.performClick();
        AddCouponActivity add = next(list, AddCouponActivity.class);
        add.conditionCil.setText("10");
        add.moneyCil.setText("20");
        pickDateNextYear(add.validityDateCcl);
        add.confirmBtn.performClick();
        // A discount of 20 on a threshold of 10 is refused with a toast, and the form stays open
        // to be corrected.
        waitUntil(() -> "优惠金额必须小于满减金额".equals(toast()));
        // 3 is below the threshold of 10, so this save goes through.
        add.moneyCil.setText("3");
        add.confirmBtn.performClick();
        waitUntil(add::isFinishing);
        returnTo(list, add);
        // After the form closes, the list must reload and show the threshold 10 as 满10.00可用.
        waitUntil(() -> texts(list).contains("满10.00可用"));
        assertEquals("满减券(1)", list.tabLayout.getTabAt(0).getText().toString());

        // Selecting the second tab before adding makes the new coupon the dish kind, which the
        // type 2 store query below relies on.
        list.tabLayout.getTabAt(1).select();
        list.addLlt.performClick();
        AddCouponActivity dishCoupon = next(list, AddCouponActivity.class);
        dishCoupon.chooseGoodsCcl.performClick();
        ChooseGoodsActivity choose = next(dishCoupon, ChooseGoodsActivity.class);
        // Picks the only dish in the list, the one seeded above.
        clickText(choose, "选择");
        returnTo(dishCoupon, choose);
        assertEquals("宫保鸡丁", dishCoupon.goodsNameTv.getText().toString());
        dishCoupon.rbVipUser.setChecked(true);
        dishCoupon.integralCil.setText("100");
        pickDateNextYear(dishCoupon.validityDateCcl);
        dishCoupon.confirmBtn.performClick();
        waitUntil(dishCoupon::isFinishing);
        returnTo(list, dishCoupon);
        // The list shows the 100 points entered as the redemption cost.
        waitUntil(() -> texts(list).contains("100 积分兑换"));
        // For the dish coupon, name and money come from the chosen dish's name and its price
        // 28.00, and send_type is 2 with the member option checked.
        JsonObject coupon = server.store().find("coupon", c -> c.get("type").getAsInt() == 2);
        assertEquals("宫保鸡丁", coupon.get("name").getAsString());
        assertEquals("28.00", coupon.get("money").getAsString());
        assertEquals(2, coupon.get("send_type").getAsInt());
    }
}

/*
 * Robolectric tests of the member tab on the checkout screen. A member is found by mobile, and the
 * displayed amount to pay is checked after each deduction. The deductions applied are the member
 * discount, a balance deduction, points and a coupon, and the coupon replaces the points. The
 * first test then settles in cash and checks the member's balance, points, coupon use and
 * consumption record. The second test checks that switching to the member tab and back leaves the
 * order rows and totals unchanged. input fills whichever input dialog is newest and confirms it,
 * so it must be called right after the tap that opens that dialog.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.vip.ChooseCouponListActivity;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J17: the member tab of the checkout: a member's discount, balance and coupon pay part of a table's order. */
@RunWith(RobolectricTestRunner.class)
public class MemberCheckOutTest extends FrontCase {

    /** Types value into the input dialog on top and confirms it. */
    private static void input(String value) {
        // The newest dialog is the one opened by the preceding tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editEt)).setText(value);
        click(dialog.findViewById(R.id.okBtn));
    }

    @Test
    public void aMemberPaysWithDiscountBalanceAndCoupon() {
        // member_status and cash_collection_status are set on the store record, and the login that
        // follows picks them up.
        openShop("13800000741", "2");
        JsonObject shop = server.store().get("shop", shopId);
        shop.addProperty("cash_collection_status", 1);
        shop.addProperty("member_status", 1);
        JsonObject user = api("api/app/shopLogin", Map.of("username", "13800000741", "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        // members get 10% off discountable dishes and 1 point a yuan paid; 10 points pay 1 yuan, at most 50
        as("api/Shopmember/setInfo", "discount", "9", "integral", "1", "tea_status", "0", "integral_pay_status", "1",
                "integral_pay_ratio_buf", "10", "integral_pay_start", "0", "maximum_pay_integral", "50");
        int dish = dish("热菜", "红烧肉", "38");
        // Only dishes flagged is_discount are discounted, so 红烧肉 is marked before it is ordered.
        as("api/shopgoods/updateGoods", "goods_id", dish + "", "is_discount", "1");
        // a member who bought a 50 yuan package giving a 满30减5 coupon
        String captcha = sendSms("13900000741", "1");
        as("api/Shopmember/addMember", "name", "李四", "mobile", "13900000741", "integral", "100", "captcha", captcha);
        as("api/Shopmember/updateCoupon", "type", "1", "condition", "30", "money", "5", "send_type", "1",
                "use_end_time", (System.currentTimeMillis() / 1000 + 30 * 86400) + "");
        // The match-all predicate works because this is the only coupon created.
        String coupon = server.store().find("coupon", c -> true).get("id").getAsString();
        as("api/Shopmember/updateRechargeMenu", "money", "50", "type", "3", "relation", coupon);
        String menu = server.store().find("recharge_menu", m -> true).get("id").getAsString();
        // The package is bought through the customer API without the shop token, which gives the
        // member a 50 yuan balance and the coupon.
        api("api/customer/buyRechargeMenu", Map.of("shop_id", shopId + "", "mobile", "13900000741", "menu_id", menu));
        // table A1, 2 seats at 2 yuan, 红烧肉 38: 42 yuan
        JsonObject a1 = table("A1", "2");
        DiningDetailActivity detail = openTableOf(orderAt(a1, "2", dish));
        click(detail.findViewById(R.id.checkOutTv));
        CheckOutActivity checkOut = next(detail, CheckOutActivity.class);

        // Tab index 1 is the member tab.
        click(checkOut.tabLayout.getTabAt(1).view);
        click(checkOut.vipNoCtl);
        // An unknown mobile must give the 该会员不存在 dialog and fill in no member.
        input("13900000999");
        waitFor(() -> dialogText().contains("该会员不存在"));
        tapDialog("确定");
        click(checkOut.vipNoCtl);
        input("13900000741");
        waitFor(() -> "李四".contentEquals(checkOut.userNameTv.getText()));
        assertEquals("9折", checkOut.vipDiscountTv.getText().toString());
        // 9折 applies to the dish only: 38 × 0.9 = 34.2, plus the 4 yuan seat fee, gives 38.2.
        assertEquals("38.2", checkOut.totalPayMoneyTv.getText().toString());
        // the 满30减5 coupon fits the 38.20 left after the discount
        assertEquals("1张可用", checkOut.couponPayCtl.getTextView().getHint().toString());

        click(checkOut.balancePayCtl);
        // 60 exceeds the 50 yuan balance, so it is refused with a toast and the dialog stays open
        // for the next input.
        input("60");
        assertEquals("输入抵扣金额不能大于用户余额", toast());
        input("20");
        // 20 from the balance gives 38.2 − 20 = 18.2.
        waitFor(() -> "18.2".contentEquals(checkOut.totalPayMoneyTv.getText()));

        // points: at most 50; 30 points pay 3 yuan
        click(checkOut.integralPayCtl);
        // 60 points is above the cap of 50 and must be refused.
        input("60");
        waitFor(() -> dialogText().contains("输入积分不能超出上限50"));
        tapDialog("确定");
        click(checkOut.integralPayCtl);
        input("30");
        // 30 points at 10 per yuan is 3 yuan, giving 18.2 − 3 = 15.2.
        waitFor(() -> "15.2".contentEquals(checkOut.totalPayMoneyTv.getText()));

        // the coupon is chosen on its own screen, in place of the points
        click(checkOut.couponPayCtl);
        // The coupon screen is started for a result, and the test builds that screen from the same
        // intent.
        Intent choose = shadowOf(checkOut).getNextStartedActivityForResult().intent;
        ChooseCouponListActivity coupons = Robolectric.buildActivity(ChooseCouponListActivity.class, choose).setup().get();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is laid out so that its first child view exists before it is read and tapped.
        layout(list);
        assertTrue(texts(list.getChildAt(0)).contains("满30.00可用"));
        click(list.getChildAt(0));
        click(coupons.findViewById(R.id.addLlt));
        // The chosen coupon's result is delivered back to checkout by hand, as the system would
        // do.
        shadowOf(checkOut).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The 5 yuan coupon replaces the 3 yuan of points: 18.2 − 5 = 13.2.
        waitFor(() -> "13.2".contentEquals(checkOut.totalPayMoneyTv.getText()));

        click(checkOut.findViewById(R.id.rbOffLinePay));
        click(checkOut.okBtn);
        tapDialog("确定");
        waitFor(checkOut::isFinishing);
        JsonObject order = orders().get(0);
        assertEquals("30", order.get("order_status").getAsString());
        assertEquals(13.2, order.get("pay_price").getAsDouble(), 0.001);
        JsonObject member = server.store().find("member", m -> true);
        // The balance falls from 50 to 30 after the 20 deduction.
        assertEquals("30.00", member.get("balance").getAsString());
        // 13.20 cash + 20 balance paid: 33 points given
        assertEquals(133, member.get("integral").getAsInt());
        // The member's coupon record must show status 1 after this checkout.
        assertEquals(1, server.store().find("coupon_user", c -> true).get("status").getAsInt());
        JsonObject spent = server.store().find("member_consumption", c -> true);
        assertEquals("33.20", spent.get("actual_collection_amount").getAsString());
        assertEquals(33, spent.get("give_integral").getAsInt());
    }

    @Test
    public void theMemberTabLeavesTheDishListAndTotalsAsTheyWere() {
        openShop("13800000742", "2");
        server.store().get("shop", shopId).addProperty("member_status", 1);
        JsonObject user = api("api/app/shopLogin", Map.of("username", "13800000742", "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        // table A1, 2 seats at 2 yuan, 红烧肉 38: 42 yuan
        DiningDetailActivity detail = openTableOf(orderAt(table("A1", "2"), "2", dish("热菜", "红烧肉", "38")));
        click(detail.findViewById(R.id.checkOutTv));
        CheckOutActivity checkOut = next(detail, CheckOutActivity.class);
        RecyclerView rows = checkOut.findViewById(R.id.orderRecyclerView);
        click(checkOut.findViewById(R.id.showMoreTv));
        // showMoreTv expands the order list to its two rows.
        assertEquals(2, rows.getAdapter().getItemCount());

        click(checkOut.tabLayout.getTabAt(1).view);
        click(checkOut.tabLayout.getTabAt(0).view);
        // Switching tabs returns the list to its collapsed single row.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The discounted and undiscounted parts must still add up to 38 + 4 = 42 after the tab
        // switch.
        assertEquals(42.0, checkOut.mDiscountPrice + checkOut.mUnDiscountPrice, 0.001);
        click(checkOut.findViewById(R.id.showMoreTv));
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}

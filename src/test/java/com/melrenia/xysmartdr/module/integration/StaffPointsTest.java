/*
 * Follows a staff account created with group 2 through the points screens: the balance and name
 * shown, a withdrawal refused for going over the balance, an accepted one, and the withdrawal and
 * income record lists. Each amount is checked both on screen and through userInfo on the server.
 * The points come from broughtIn and appear later as the +10 income row.
 */
package com.melrenia.xysmartdr.module.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.bookserver.BookListActivity;
import com.melrenia.xysmartdr.module.waiter.StaffCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J41: a staff member sees the points earned from reservations and asks to withdraw some. */
@RunWith(RobolectricTestRunner.class)
public class StaffPointsTest extends StaffCase {

    @Test
    public void staffWithdrawsPointsUpToBalance() {
        String mainToken = openShop("13800000021");
        int id = addStaff(mainToken, "daike01", "小张", 2);
        String token = useAccount("daike01");
        // Credits 10 points, which later appear as the +10 income row 预约带客 李先生 10人.
        broughtIn(mainToken, token, 10);

        BookListActivity book = Robolectric.buildActivity(BookListActivity.class).setup().get();
        book.findViewById(R.id.myIntegralBtn).performClick();
        MyIntegrationActivity mine = next(book, MyIntegrationActivity.class);
        settle(() -> "积分余额：10".equals(mine.integralTv.getText().toString()));
        assertEquals("daike01 【 带客运营】 ", mine.userNameTv.getText().toString());

        mine.applyWhitdrawalCml.performClick();
        ApplyIntegralWhitdrawalActivity apply = next(mine, ApplyIntegralWhitdrawalActivity.class);
        assertEquals("10", apply.integralTv.getText().toString());
        // 11 is one more than the balance of 10, so the dialog names the limit and the server
        // balance stays at 10.
        apply.inputIntegralCil.setText("11");
        apply.okBtn.performClick();
        settle(() -> dialogText().contains("提现积分不能超过积分余额（10）"));
        assertEquals(10, userInfo(token, id).getAsJsonObject("data").get("points").getAsInt());

        // 4 is accepted: the balance drops from 10 to 6 and 4 points move to frozen_points.
        apply.inputIntegralCil.setText("4");
        apply.okBtn.performClick();
        settle(apply::isFinishing);
        JsonObject info = userInfo(token, id).getAsJsonObject("data");
        assertEquals(6, info.get("points").getAsInt());
        assertEquals(4, info.get("frozen_points").getAsInt());
        // Hands mine the OK result that the apply screen returns, after which the test expects the
        // balance to read 6.
        shadowOf(mine).receiveResult(new Intent(mine, ApplyIntegralWhitdrawalActivity.class), Activity.RESULT_OK, null);
        settle(() -> "积分余额：6".equals(mine.integralTv.getText().toString()));
        assertEquals("冻结积分：4", mine.frozenIntegralTv.getText().toString());

        mine.whitdrawalRecordCml.performClick();
        IntegralWhitdrawalRecordActivity records = next(mine, IntegralWhitdrawalRecordActivity.class);
        // Rows are found by their amount text; the withdrawal appears as -4 and is still awaiting
        // review.
        settle(() -> row(records.recyclerView, "-4") != null);
        assertTrue(texts(row(records.recyclerView, "-4")).contains("审核中"));

        mine.integralInComeDetailCml.performClick();
        IntegralInComeRecordActivity income = next(mine, IntegralInComeRecordActivity.class);
        settle(() -> row(income.recyclerView, "+10") != null);
        assertTrue(texts(row(income.recyclerView, "+10")).contains("预约带客 李先生 10人"));
    }
}

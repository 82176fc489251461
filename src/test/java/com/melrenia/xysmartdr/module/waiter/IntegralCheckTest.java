/*
 * Sets up a staff member who earned 10 points from a reservation and asked to withdraw 3 and 5. It
 * then logs the app in as a group 5 account and works the pending tab of the check screen. Rows
 * are matched by their text, ROW plus the points plus a newline, and buttons are clicked inside
 * the matched row. pendingTab and withdrawalId find the pending fragment and a withdrawal's server
 * id, failing the test when none match.
 */
package com.melrenia.xysmartdr.module.waiter;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.setting.CommMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J41: finance (group 5) approves or refuses the staff's withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class IntegralCheckTest extends StaffCase {

    /**
     * Label that starts a withdrawal row's text; the points follow it, and the trailing newline
     * added at each use keeps 3 from matching a longer number that starts with 3.
     */
    private static final String ROW = "申请提现积分\n";

    @Test
    public void financeRefusesPendingAndCannotRecheck() {
        String mainToken = openShop("13800000031");
        int staff = addStaff(mainToken, "daike02", "小周", 2);
        String staffToken = login("daike02").get("token").getAsString();
        // 10 points: the 5 approved is paid out and the 3 refused returns, leaving 5 points and
        // nothing frozen, as checked at the end.
        broughtIn(mainToken, staffToken, 10);
        api("api/Shopreserve/applyWithdrawal", Map.of("token", staffToken, "points", "3"));
        api("api/Shopreserve/applyWithdrawal", Map.of("token", staffToken, "points", "5"));
        // The app is then logged in as this group 5 account, so the menu below is built for it.
        addStaff(mainToken, "caiwu01", "钱会计", 5);
        useAccount("caiwu01");

        CommMenuActivity menu = Robolectric.buildActivity(CommMenuActivity.class).setup().get();
        clickText(menu, "财务审核");
        IntegralCheckActivity check = next(menu, IntegralCheckActivity.class);
        IntegralCheckListFragment pending = pendingTab(check);
        // Both rows must be laid out before the buttons inside them can be clicked.
        settle(() -> row(pending.recyclerView, ROW + "3\n") != null && row(pending.recyclerView, ROW + "5\n") != null);

        // the 5 points were approved by the main account meanwhile: approving again is refused
        api("api/Shopappreserve/updateWithdrawal", Map.of("token", mainToken, "id", withdrawalId(mainToken, "5"), "status", "1"));
        // The row still shows because the screen has not reloaded, so its pass click reaches the
        // server and is answered with the already-checked message.
        row(pending.recyclerView, ROW + "5\n").findViewById(R.id.passBtn).performClick();
        // Each pass or fail asks for confirmation, and the dialog's ok button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        settle(() -> dialogText().contains("该申请已审核"));

        row(pending.recyclerView, ROW + "3\n").findViewById(R.id.failBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        // The refused row leaves the pending list.
        settle(() -> row(pending.recyclerView, ROW + "3\n") == null);
        assertEquals("已拒绝", toast());
        assertEquals(5, userInfo(mainToken, staff).getAsJsonObject("data").get("points").getAsInt());
        assertEquals(0, userInfo(mainToken, staff).getAsJsonObject("data").get("frozen_points").getAsInt());
    }

    private static IntegralCheckListFragment pendingTab(IntegralCheckActivity check) {
        // Fragments are added after the activity starts, so wait until any exist.
        settle(() -> !check.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : check.getSupportFragmentManager().getFragments()) {
            // The pending tab is the fragment whose status argument is 0; a fragment without
            // arguments would throw here.
            if ("0".equals(f.getArguments().getString("status"))) {
                return (IntegralCheckListFragment) f;
            }
        }
        throw new AssertionError("no pending tab");
    }

    private static String withdrawalId(String token, String score) {
        // Lists pending withdrawals with the main account's token and answers the id of the first
        // whose score matches.
        for (JsonElement e : api("api/Shopappreserve/getWithdrawalList", Map.of("token", token, "status", "0"))
                .getAsJsonObject("data").getAsJsonArray("data")) {
            if (score.equals(e.getAsJsonObject().get("score").getAsString())) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no withdrawal of " + score);
    }
}

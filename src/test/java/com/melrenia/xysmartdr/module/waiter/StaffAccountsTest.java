/*
 * Walks the staff screens as the main account. One test adds a menu-group account from the mine
 * page and then logs in with it; the other searches, edits and deletes an existing waiter.
 * Robolectric does not pass a finished form's result back, so after a form finishes the test hands
 * the list or detail screen RESULT_OK itself to make it reload. userInfo and shopLogin calls
 * confirm the server side of each edit.
 */
package com.melrenia.xysmartdr.module.waiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.ReadGoodsActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.integration.MyIntegrationActivity;
import com.melrenia.xysmartdr.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J40: the main account adds, edits and deletes staff accounts, which log in at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StaffAccountsTest extends StaffCase {

    @Test
    public void addStaffFromMineThenStaffLogsIn() {
        openShop("13800000011");
        // The app must be logged in as the main account before MainActivity is built.
        useAccount("13800000011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickText(main, "员工账号");
        WaiterListManagerActivity list = next(main, WaiterListManagerActivity.class);
        // The title bar's right text opens an empty form.
        list.titleLayout.findViewById(R.id.rightClickTv).performClick();
        CreateUpdateWaiterActivity form = next(list, CreateUpdateWaiterActivity.class);
        form.userNameCil.setText("小菜单");
        form.passwordCil.setText("654321");
        selectGroup(form.spinner, "菜单");
        form.okBtn.performClick();
        // Saving without a login account is refused with a toast, and the form stays open.
        assertEquals("请输入登录账号", toast());
        // Lets the toast and any posted work settle before the next input.
        settle(() -> true);

        form.accountCil.setText("caidan01");
        form.okBtn.performClick();
        settle(form::isFinishing);
        // Gives the list the OK result the finished form would send, so it reloads and shows the
        // new row.
        shadowOf(list).receiveResult(new Intent(list, CreateUpdateWaiterActivity.class), Activity.RESULT_OK, null);
        settle(() -> row(list.recyclerView, "小菜单") != null);
        // The row shows the group name chosen in the spinner.
        assertTrue(texts(row(list.recyclerView, "小菜单")).contains("【 菜单 】"));

        // the new account logs in with its password and, being a menu terminal, opens the menu
        UserHelper.loginOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) login.findViewById(R.id.accountEt)).setText("caidan01");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("654321");
        login.findViewById(R.id.loginBtn).performClick();
        settle(login::isFinishing);
        // A menu-group account opens the dish reading screen rather than the main screen, and is
        // stored with group 6.
        assertEquals(ReadGoodsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(6, UserHelper.getUser().getGroup());
    }

    @Test
    public void searchEditAndDeleteStaff() {
        String token = openShop("13800000012");
        // Both accounts are group 3, but only the first earns points: 8 from the reservation
        // below.
        int id = addStaff(token, "fuwu01", "小王", 3);
        addStaff(token, "fuwu02", "老李", 3);
        broughtIn(token, login("fuwu01").get("token").getAsString(), 8);
        useAccount("13800000012");
        WaiterListManagerActivity list = Robolectric.buildActivity(WaiterListManagerActivity.class).setup().get();
        settle(() -> row(list.recyclerView, "老李") != null);
        list.userNameEt.setText("小王");
        // The search runs on the keyboard's search action, not on each key typed.
        list.userNameEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The other waiter's row disappearing shows the filter was applied.
        settle(() -> row(list.recyclerView, "老李") == null);
        row(list.recyclerView, "小王").performClick();

        WaiterDetailActivity detail = next(list, WaiterDetailActivity.class);
        settle(() -> "服务员：小王".equals(detail.userNameTv.getText().toString()));
        assertEquals("fuwu01", detail.accountCtl.getText());
        detail.integralCtl.performClick();
        MyIntegrationActivity points = next(detail, MyIntegrationActivity.class);
        assertEquals("积分余额：8", ((TextView) points.findViewById(R.id.integralTv)).getText().toString());
        // The withdrawal entry is hidden when the main account views a staff member's points.
        assertEquals(View.GONE, points.findViewById(R.id.applyWhitdrawalCml).getVisibility());

        detail.changeCml.performClick();
        CreateUpdateWaiterActivity form = next(detail, CreateUpdateWaiterActivity.class);
        assertEquals("小王", form.userNameCil.getText());
        form.userNameCil.setText("");
        form.okBtn.performClick();
        // An empty name is refused with a toast.
        assertEquals("请输入员工姓名", toast());
        settle(() -> true);
        form.userNameCil.setText("王小二");
        form.okBtn.performClick();
        settle(form::isFinishing);
        // The server already has the new nickname before the detail screen is told to reload.
        assertEquals("王小二", userInfo(token, id).getAsJsonObject("data").get("nickname").getAsString());
        shadowOf(detail).receiveResult(new Intent(detail, CreateUpdateWaiterActivity.class), Activity.RESULT_OK, null);
        settle(() -> "服务员：王小二".equals(detail.userNameTv.getText().toString()));

        detail.deleteCml.performClick();
        // Deleting asks for confirmation; afterwards both the user lookup and a login with the old
        // password fail with not-found messages.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        settle(detail::isFinishing);
        assertEquals("员工不存在", userInfo(token, id).get("msg").getAsString());
        assertEquals("账号不存在", api("api/app/shopLogin", Map.of("username", "fuwu01", "password", "123456")).get("msg").getAsString());
    }
}

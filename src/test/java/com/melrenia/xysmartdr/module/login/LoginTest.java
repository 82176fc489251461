/*
 * Exercises LoginActivity against the test server. A good login stores the user, records the last
 * account, and the session row points back to the account. An unticked agreement box blocks login,
 * empty fields are refused with toasts, and server refusals appear in dialogs. A staff account of
 * group 6 is sent to ReadGoodsActivity instead of MainActivity.
 */
package com.melrenia.xysmartdr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.ReadGoodsActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StartCase {

    /**
     * Ticks the agreement box every time so that tests about the fields are not stopped by the
     * agreement check.
     */
    private static void fill(LoginActivity login, String account, String password) {
        login.checkBox.setChecked(true);
        login.accountEt.setText(account);
        login.passwordEt.setText(password);
    }

    @Test
    public void goodLoginStoresUserAndOpensMain() {
        registerShop(MOBILE);
        LoginActivity login = openLogin();
        fill(login, MOBILE, "123456");
        click(login.loginBtn);
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        next(login, MainActivity.class);
        UserBean user = UserHelper.getUser();
        assertEquals(MOBILE, user.getUsername());
        // The owner that registerShop creates is the main account, so is_main is 1.
        assertEquals(1, user.getIs_main());
        assertFalse(user.getJurisdiction().isEmpty());
        // Locks the store while reading it, as StartCase's helpers do.
        synchronized (server.store()) {
            // The stored session whose token is the user's must belong to the same account id.
            assertEquals(account(MOBILE).get("id").getAsInt(), server.store()
                    .find("session", s -> user.getToken().equals(s.get("token").getAsString())).get("account_id").getAsInt());
        }
        assertEquals(MOBILE, UserHelper.getLastLoginAccount());
    }

    @Test
    public void agreementBoxMustBeTicked() {
        registerShop(MOBILE);
        LoginActivity login = openLogin();
        assertFalse(login.checkBox.isChecked());
        login.accountEt.setText(MOBILE);
        login.passwordEt.setText("123456");
        click(login.loginBtn);
        assertTrue(dialogText().contains("请阅读并同意《隐私政策》 和 《服务协议》"));
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());
        // The privacy link opens the web view even though login was refused.
        click(login.privacyTv);
        assertEquals(WebViewActivity.class.getName(), started(login));
    }

    @Test
    public void emptyAccountOrPasswordIsRefused() {
        LoginActivity login = openLogin();
        fill(login, "", "123456");
        click(login.loginBtn);
        assertEquals("请输入账号", toast());
        // A password of only spaces is refused the same way as an empty one.
        fill(login, MOBILE, "   ");
        click(login.loginBtn);
        assertEquals("请输入密码", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        registerShop(MOBILE);
        LoginActivity login = openLogin();
        fill(login, MOBILE, "654321");
        click(login.loginBtn);
        waitUntil(() -> dialogText().contains("账号或密码错误"));
        assertFalse(UserHelper.isLogin());
        assertFalse(login.isFinishing());
        // A failed login keeps the typed account in the field.
        assertEquals(MOBILE, login.accountEt.getText().toString());

        // An unknown account gets its own message, separate from a wrong password.
        fill(login, "13999999999", "123456");
        click(login.loginBtn);
        waitUntil(() -> dialogText().contains("账号不存在"));
    }

    @Test
    public void menuAccountOpensReadGoods() {
        registerShop(MOBILE);
        // Written straight into the server store with group 6 and is_main 0.
        addStaff(MOBILE, "caidan01", "666888", 6);
        LoginActivity login = openLogin();
        fill(login, "caidan01", "666888");
        click(login.loginBtn);
        waitUntil(login::isFinishing);
        assertEquals(ReadGoodsActivity.class.getName(), started(login));
        // The group the user is stored with decides which screen login opens.
        assertEquals(6, UserHelper.getUser().getGroup());
    }

}

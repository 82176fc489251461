/*
 * Covers the settings reached from Mine's account security item: changing the password, logging
 * out, and switching to the test server. security() clicks securityTv on the home screen that
 * home() creates, and login() posts straight to the login endpoint and returns only the response
 * code, so the tests can tell which password is accepted. The host test installs a temporary
 * SecurityManager that turns System.exit into an exception. This lets the app's delayed restart be
 * observed without ending the test JVM.
 */
package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.MerchantCase;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.module.login.AdvActivity;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;

import java.util.Map;

/** J5: 店铺管理 → 账号安全 → 修改密码 / 切换服务器, and 退出登录. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest extends MerchantCase {

    private static SecuritySettingActivity security(MainActivity main) {
        click(mine(main).getView().findViewById(R.id.securityTv));
        return next(main, SecuritySettingActivity.class);
    }

    /**
     * Returns only the response code: 200 when the password is accepted, 400 when it is refused,
     * as the assertions below expect.
     */
    private static int login(String mobile, String password) {
        return api("api/app/shopLogin", Map.of("username", mobile, "password", password, "type", "1")).get("code").getAsInt();
    }

    @Test
    public void changePasswordNeedsTheOldOneThenLogsOut() {
        SecuritySettingActivity security = security(home("13800000051"));
        click(security.changePasswordCml);
        ChangePasswordActivity change = next(security, ChangePasswordActivity.class);
        // 000000 is not the shop's password, so the first attempt must fail and leave the user
        // logged in.
        change.oldPasswordCil.setText("000000");
        change.newPasswordCil.setText("654321");
        change.confirmNewPasswordCil.setText("654321");
        click(change.okBtn);
        tap(dialog(), "确定");
        waitUntil(() -> dialogText().contains("旧密码错误"));
        assertTrue(UserHelper.isLogin());

        // With the correct old password 123456, the change succeeds, logs the user out and opens
        // LoginActivity.
        change.oldPasswordCil.setText("123456");
        click(change.okBtn);
        tap(dialog(), "确定");
        waitUntil(() -> !UserHelper.isLogin());
        assertEquals("修改成功", toast());
        next(change, LoginActivity.class);
        assertEquals(200, login("13800000051", "654321"));
        assertEquals(400, login("13800000051", "123456"));
    }

    @Test
    public void logoutEndsTheSession() {
        MainActivity main = home("13800000052");
        // The token is kept from before logout so the server's treatment of it can be checked
        // afterwards.
        String token = UserHelper.getToken();
        MineFragment mine = mine(main);
        click(mine.getView().findViewById(R.id.loginOutBtn));
        tap(dialog(), "确定");
        next(main, LoginActivity.class);
        assertTrue(!UserHelper.isLogin());
        // Once logged out, requests with the old token are answered with code 401.
        waitUntil(() -> api("api/Shopinfo/getConfig", Map.of("token", token)).get("code").getAsInt() == 401);
    }

    @Test
    public void switchToTheTestServer() {
        SecuritySettingActivity security = security(home("13800000053"));
        click(security.setHostCml);
        SetHostActivity host = next(security, SetHostActivity.class);
        assertEquals("当前为 正试服", host.tv.getText().toString());
        assertTrue(host.releaseRb.isChecked());
        click(host.testRb);
        click(host.saveBtn);
        // The choice is stored under HOST_TYPE as 2, with 1 as the default when nothing is stored.
        assertEquals(2, MMKV.defaultMMKV().decodeInt(SetHostActivity.HOST_TYPE, 1));
        assertEquals(app().getString(R.string.host_test), NetworkManager.INSTANCE.getHost());
        assertTrue(!UserHelper.isLogin());
        // a second later the app restarts from its launcher; the test JVM must not exit with it
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so only checkExit changes behaviour and turns an exit
        // into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Running the main looper one second ahead triggers the scheduled restart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fail("the app did not restart");
        } catch (SecurityException restarted) {
            assertEquals("exit 0", restarted.getMessage());
        } finally {
            // The previous manager is restored even when the assertions fail.
            System.setSecurityManager(before);
        }
        // The restart both kills this process and launches AdvActivity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(AdvActivity.class.getName(), started(host).getComponent().getClassName());
    }
}

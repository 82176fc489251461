/*
 * Registers trial shops through RegisterActivity using SMS codes of type "3". loginBtn registers a
 * shop with shopkeeper_model 2 and loginSnackBtn one with model 1. Both finish with RESULT_OK and
 * a welcome toast, then start MainActivity, which is given isRegister and shows the default
 * password. An unticked agreement box sends no registration, and a taken mobile or a wrong code
 * gets the server's message while no new account is stored.
 */
package com.melrenia.xysmartdr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: register a trial shop from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends StartCase {

    private static RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        click(login.registerBtn);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Ticked up front so each test starts ready to register; the agreement test unticks it
        // again.
        reg.checkBox.setChecked(true);
        return reg;
    }

    /** Asks for the SMS code on the screen and answers the code the server sent. */
    private static String requestCode(RegisterActivity reg, String mobile) {
        reg.accountEt.setText(mobile);
        click(reg.getCodeBtn);
        // Waits until the server holds the code and the button is disabled; its label then shows
        // the resend countdown.
        waitUntil(() -> smsCode(mobile, "3") != null && !reg.getCodeBtn.isEnabled());
        assertTrue(reg.getCodeBtn.getText().toString().endsWith("s后重发"));
        return smsCode(mobile, "3");
    }

    /**
     * snack picks the button; the method checks what both paths share and answers the started
     * intent so a caller can build MainActivity from it.
     */
    private static Intent register(RegisterActivity reg, boolean snack) {
        click(snack ? reg.loginSnackBtn : reg.loginBtn);
        waitUntil(reg::isFinishing);
        assertEquals("欢迎试用行云点餐！", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        Intent intent = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void restaurantShopIsRegisteredAndLoggedIn() {
        RegisterActivity reg = openRegister();
        // With no mobile entered, the code request is refused on screen.
        click(reg.getCodeBtn);
        assertEquals("请输入手机", toast());
        reg.codeEt.setText(requestCode(reg, MOBILE));
        // A correct code is not enough: the shop name is also required.
        click(reg.loginBtn);
        assertEquals("请输入店铺名称", toast());
        reg.storeNameEt.setText("老王饭店");
        reg.userNameEt.setText("王五");
        Intent intent = register(reg, false);

        JsonObject shop = shopOf(MOBILE);
        assertEquals(2, shop.get("shopkeeper_model").getAsInt());
        assertEquals("老王饭店", shop.get("nickname").getAsString());
        assertEquals("王五", shop.get("contacts").getAsString());
        assertEquals("yingyongbao", shop.get("app_source").getAsString());
        assertEquals(MOBILE, UserHelper.getUser().getUsername());

        // Built from the started intent so that isRegister reaches MainActivity, which then shows
        // the default password 123456.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.getIntent().getBooleanExtra("isRegister", false));
        assertTrue(dialogText().contains("你的默认登录密码为：123456"));
    }

    @Test
    public void fastFoodShopComesFromTheSnackButton() {
        RegisterActivity reg = openRegister();
        reg.codeEt.setText(requestCode(reg, MOBILE));
        reg.storeNameEt.setText("小张快餐");
        register(reg, true);
        // The snack button sets model 1 both on the server and in the stored user's config.
        assertEquals(1, shopOf(MOBILE).get("shopkeeper_model").getAsInt());
        assertEquals(1, UserHelper.getUser().getConfig().getShopkeeper_model());
    }

    @Test
    public void untickedAgreementBoxSendsNoRegistration() {
        RegisterActivity reg = openRegister();
        reg.codeEt.setText(requestCode(reg, MOBILE));
        reg.storeNameEt.setText("老王饭店");
        reg.checkBox.setChecked(false);
        click(reg.loginBtn);
        // Lets pending work run so that a request, had one been sent, would have reached the
        // server before the account check below.
        settle();
        assertEquals("请先阅读并同意隐私政策和服务协议", toast());
        assertFalse(reg.isFinishing());
        // No account exists for the mobile, so nothing was registered.
        assertNull(account(MOBILE));
    }

    @Test
    public void takenMobileAndWrongCodeShowServerMessages() {
        registerShop(MOBILE);
        RegisterActivity reg = openRegister();
        reg.accountEt.setText(MOBILE);
        click(reg.getCodeBtn);
        // A taken mobile is refused when the code is requested, before any registration.
        waitUntil(() -> dialogText().contains("该手机号已注册，请直接登录"));

        String other = "13800000002";
        String code = requestCode(reg, other);
        // Uses a code that surely differs from the one sent, picked the same way as on the
        // forgotten-password screen.
        reg.codeEt.setText("000000".equals(code) ? "111111" : "000000");
        reg.storeNameEt.setText("老王饭店");
        click(reg.loginBtn);
        waitUntil(() -> dialogText().contains("验证码错误"));
        assertFalse(reg.isFinishing());
        // The wrong code leaves the second mobile unregistered.
        assertNull(account(other));
    }
}

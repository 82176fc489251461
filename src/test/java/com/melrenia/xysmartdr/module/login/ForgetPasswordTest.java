/*
 * Covers the forgotten-password screen reached from login. A reset with a server-issued SMS code
 * of type "4" changes the stored password and lets the new one log in. Server refusals show up in
 * dialogs, while empty fields are refused on screen with toasts. The login field keeps the
 * LoginActivity so the first test can log in on it after ForgetPasswordActivity finishes.
 */
package com.melrenia.xysmartdr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: reset a forgotten password with an SMS code, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends StartCase {

    /**
     * Kept so the test can use the same login screen again once the reset screen has closed.
     */
    private LoginActivity login;

    private ForgetPasswordActivity openForget() {
        login = openLogin();
        click(login.findViewById(R.id.forgetPasswordTv));
        return next(login, ForgetPasswordActivity.class);
    }

    private static String requestCode(ForgetPasswordActivity forget, String mobile) {
        forget.accountEt.setText(mobile);
        click(forget.getCodeBtn);
        // Waits until the server holds a code for this mobile under type "4" and the button is
        // disabled by its countdown, then answers that code.
        waitUntil(() -> smsCode(mobile, "4") != null && !forget.getCodeBtn.isEnabled());
        return smsCode(mobile, "4");
    }

    @Test
    public void resetWithSmsCodeThenLogInWithNewPassword() {
        registerShop(MOBILE);
        ForgetPasswordActivity forget = openForget();
        forget.codeEt.setText(requestCode(forget, MOBILE));
        forget.newPasswordEt.setText("888888");
        click(forget.confirmBtn);
        waitUntil(forget::isFinishing);
        assertEquals("密码重置成功，请重新登录", toast());
        // The reset is checked in the server's account record, not only through the toast.
        assertEquals("888888", account(MOBILE).get("password").getAsString());

        // The agreement box must be ticked, or login stops with a dialog.
        login.checkBox.setChecked(true);
        login.accountEt.setText(MOBILE);
        login.passwordEt.setText("888888");
        click(login.loginBtn);
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(MOBILE, UserHelper.getUser().getUsername());
    }

    @Test
    public void badCodeAndUnregisteredMobileShowServerMessages() {
        registerShop(MOBILE);
        ForgetPasswordActivity forget = openForget();
        // An unregistered mobile is refused when the code is requested.
        forget.accountEt.setText("13900000009");
        click(forget.getCodeBtn);
        waitUntil(() -> dialogText().contains("该手机号未注册"));

        String code = requestCode(forget, MOBILE);
        forget.codeEt.setText(code);
        // "888" is shorter than the 6 to 20 characters the message asks for.
        forget.newPasswordEt.setText("888");
        click(forget.confirmBtn);
        waitUntil(() -> dialogText().contains("密码长度为6~20位"));
        // Picks a code that surely differs from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        forget.codeEt.setText("000000".equals(code) ? "111111" : "000000");
        forget.newPasswordEt.setText("888888");
        click(forget.confirmBtn);
        waitUntil(() -> dialogText().contains("验证码错误"));
        assertFalse(forget.isFinishing());
        // 123456 is the password registerShop gives, so the failed attempts left it unchanged.
        assertEquals("123456", account(MOBILE).get("password").getAsString());
    }

    @Test
    public void emptyFieldsAreRefusedOnScreen() {
        // No shop is registered because these checks are refused before any request is sent.
        ForgetPasswordActivity forget = openForget();
        click(forget.confirmBtn);
        // The checks run in order (mobile, then code, then new password), and each click fills one
        // more field.
        assertEquals("请输入手机号", toast());
        forget.accountEt.setText(MOBILE);
        click(forget.confirmBtn);
        assertEquals("请输入验证码", toast());
        forget.codeEt.setText("123456");
        click(forget.confirmBtn);
        assertEquals("请输入新密码", toast());
    }
}

/*
 * Checks where the splash AdvActivity leads. With no stored session (StartCase clears it before
 * each test) it goes to LoginActivity with an empty account field. With a session stored through
 * loginAs it goes to MainActivity, which holds that session's token.
 */
package com.melrenia.xysmartdr.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melrenia.xysmartdr.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends StartCase {

    @Test
    public void splashWithoutAdGoesToLogin() {
        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class).setup().get();
        waitUntil(() -> adv.isFinishing());
        LoginActivity login = next(adv, LoginActivity.class);
        assertEquals("", login.accountEt.getText().toString());
    }

    @Test
    public void splashWithStoredSessionGoesToMain() {
        registerShop(MOBILE);
        // Stores the session directly, without the login screen, as the next launch would find it.
        String token = loginAs(MOBILE, "123456").getToken();
        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class).setup().get();
        waitUntil(adv::isFinishing);
        MainActivity main = next(adv, MainActivity.class);
        assertFalse(main.isFinishing());
        assertEquals(token, main.user.getToken());
    }
}

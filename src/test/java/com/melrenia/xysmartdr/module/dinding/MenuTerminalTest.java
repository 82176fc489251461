/*
 * Robolectric test of the menu terminal. A group "6" account is created by the shop, and the
 * shopkeeper logs out. That account then logs in through LoginActivity and lands on
 * ReadGoodsActivity. There it sees only dishes on shelf, without usable add buttons, and searches
 * them by name. The order button must not bring up the logout dialog; titleRightLlt must bring it
 * up, and confirming it clears the login and opens LoginActivity.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J21: the 菜单 account (group 6) logs in to the menu terminal, browses and searches the dishes on shelf, and logs out. */
@RunWith(RobolectricTestRunner.class)
public class MenuTerminalTest extends FrontCase {

    @Test
    public void theMenuAccountBrowsesTheMenu() {
        openShop("13800000741", "2");
        dish("热菜", "红烧肉", "38");
        dish("热菜", "清蒸鱼", "58");
        int off = dish("凉菜", "拍黄瓜", "12");
        // This takes 拍黄瓜 off the shelf, so the menu must not list it.
        as("api/shopgoods/updatetGoodsStatus", "ids", off + "");
        as("api/Shopauth/addUser", "username", "menu01", "nickname", "菜单", "password", "123456", "group", "6");
        // Logging the shopkeeper out first makes the menu account's login go through the login
        // screen.
        UserHelper.loginOut();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.accountEt)).setText("menu01");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        click(login.findViewById(R.id.loginBtn));
        waitFor(login::isFinishing);
        // A group "6" login leads to ReadGoodsActivity rather than the ordering screens.
        ReadGoodsActivity menu = next(login, ReadGoodsActivity.class);
        RecyclerView goods = menu.findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, "清蒸鱼") != null);
        assertTrue(texts(menu).contains("菜单"));
        assertNull(rowOrNull(goods, "拍黄瓜"));
        // The add button stays disabled, so dishes can be viewed but not ordered.
        assertFalse(rowOrNull(goods, "清蒸鱼").findViewById(R.id.addIv).isEnabled()); // browsing only

        ((EditText) menu.findViewById(R.id.goodsEt)).setText("鱼");
        // This advances the main looper clock by 400 ms, so any search work posted with a delay
        // after typing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView found = menu.findViewById(R.id.searchGoodsRv);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.searchLayout).getVisibility());
        // "鱼" must match 清蒸鱼 and not 红烧肉.
        assertTrue(rowOrNull(found, "清蒸鱼") != null && rowOrNull(found, "红烧肉") == null);

        click(menu.findViewById(R.id.orderBtn));
        // If no dialog is open and dialogText answers null, String.valueOf turns it into "null",
        // so the check still runs.
        assertFalse(String.valueOf(dialogText()).contains("退出登录"));
        click(menu.findViewById(R.id.titleRightLlt));
        tapDialog("确定");
        assertFalse(UserHelper.isLogin());
        // After confirming logout, the screen starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}

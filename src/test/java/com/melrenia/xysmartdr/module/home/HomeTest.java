/*
 * Opens the home screen for shops and staff accounts in different states and checks what it shows.
 * Tab titles are read from the tabs' custom views, and the store tab's view is taken from the
 * fragment manager. Each test registers the shop and logs in; some then change the shop's stored
 * record under the store's lock before the home screen opens, so that screen sees the new status
 * or expiry. The checks cover tab sets by role, the popup ad, the expired, expiring and disabled
 * dialogs, renewal by payment, and the screen behind each grid entry.
 */
package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.FoodRunnerActivity;
import com.melrenia.xysmartdr.module.goods.GoodsManagerActivity;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.module.login.AdvActivity;
import com.melrenia.xysmartdr.module.login.LoginActivity;
import com.melrenia.xysmartdr.module.login.StartCase;
import com.melrenia.xysmartdr.module.queue.QueueMainActivity;
import com.melrenia.xysmartdr.module.setting.AboutUsActivity;
import com.melrenia.xysmartdr.module.setting.BattleScreenDeviceListActivity;
import com.melrenia.xysmartdr.module.setting.CommMenuActivity;
import com.melrenia.xysmartdr.module.setting.PrinterDeviceListActivity;
import com.melrenia.xysmartdr.module.setting.SecuritySettingActivity;
import com.melrenia.xysmartdr.module.setting.StoreManagerActivity;
import com.melrenia.xysmartdr.module.table.OrderQrCodeListActivity;
import com.melrenia.xysmartdr.module.table.TableListActivity;
import com.melrenia.xysmartdr.module.waiter.WaiterListManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** J7: the home screen, its tabs by role, the store-status dialogs and the store tab's grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StartCase {

    /**
     * Each tab uses a custom view, and its title is the text of tv_tab, collected in tab order.
     */
    private static List<String> tabTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = main.tabLayout.getTabAt(i);
            titles.add(((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the root view of the first MineFragment found and fails the test if there is none.
     */
    private static View mine(MainActivity main) {
        waitUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("MineFragment not shown");
    }

    /** Opens the home screen and waits for the store config it refreshes on resume. */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView dateTv = mine(main).findViewById(R.id.dateTv);
        waitUntil(() -> dateTv.getText().length() > 0);
        return main;
    }

    /**
     * Writes an integer property onto the registered shop's record while holding the store's lock.
     */
    private static void setShop(String key, int value) {
        synchronized (server.store()) {
            shopOf(MOBILE).addProperty(key, value);
        }
    }

    @Test
    public void mainAccountSeesEveryTab() {
        registerShop(MOBILE);
        loginAs(MOBILE, "123456");
        MainActivity main = openMain();
        // The main account gets all five tabs, the group "主账号" and a normal-use status line.
        assertEquals(List.of("点菜下单", "订单列表", "经营分析", "商家福利", "店铺管理"), tabTitles(main));
        View mine = mine(main);
        assertEquals("主账号", ((TextView) mine.findViewById(R.id.groupTv)).getText().toString());
        assertEquals("小馆", ((TextView) mine.findViewById(R.id.storeNameTv)).getText().toString());
        assertEquals("饭店版 / 正常使用 ", ((TextView) mine.findViewById(R.id.dateTv)).getText().toString());
    }

    @Test
    public void financeAccountSeesStatisticsWelfareAndStoreTabs() {
        registerShop(MOBILE);
        // A staff account made with role 5 shows as 财务, sees three of the five tabs and has an
        // empty grid.
        addStaff(MOBILE, "caiwu01", "666888", 5);
        loginAs("caiwu01", "666888");
        MainActivity main = openMain();
        assertEquals(List.of("经营分析", "商家福利", "店铺管理"), tabTitles(main));
        View mine = mine(main);
        assertEquals("财务", ((TextView) mine.findViewById(R.id.groupTv)).getText().toString());
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void popupAdOfTheWelfareTabOpensItForAFinanceAccount() {
        registerShop(MOBILE);
        addStaff(MOBILE, "caiwu01", "666888", 5);
        loginAs("caiwu01", "666888");
        // The popup ad is stored before the home screen opens so its dialog appears; tapping its
        // image must select the 商家福利 tab.
        JsonObject ad = new JsonObject();
        ad.addProperty("image", "welfare.png");
        ad.addProperty("url_type", "1");
        ad.addProperty("url", "");
        synchronized (server.store()) {
            server.store().add("adv_pop", ad);
        }
        MainActivity main = openMain();
        click(dialog().findViewById(R.id.iv));
        assertEquals("商家福利", tabTitles(main).get(main.tabLayout.getSelectedTabPosition()));
    }

    @Test
    public void expiredShopGetsStatusDialogAndCanLogOut() {
        registerShop(MOBILE);
        String token = loginAs(MOBILE, "123456").getToken();
        // Status 2 is set after login, so the expired dialog appears on the home screen itself.
        setShop("status", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> dialogText().contains("系统已过期,请及时购买时长"));
        assertTrue(dialogText().contains("立即购买"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录", ((TextView) dialog.findViewById(R.id.cancelBtn)).getText().toString());
        // Logging out from the dialog opens the login screen and clears the local login, and the
        // token's session must then disappear from the server.
        click(dialog.findViewById(R.id.cancelBtn));
        assertEquals(LoginActivity.class.getName(), started(main));
        assertFalse(UserHelper.isLogin());
        waitUntil(() -> {
            synchronized (server.store()) {
                return server.store().find("session", s -> token.equals(s.get("token").getAsString())) == null;
            }
        });
    }

    @Test
    public void shopPastItsExpiryIsExpiredUntilPaidTimeIsAdded() {
        registerShop(MOBILE);
        synchronized (server.store()) {
            // The expiry is set a minute in the past (now in seconds minus 60), so the start
            // screen leads to an expired home screen.
            shopOf(MOBILE).addProperty("expiration_time", System.currentTimeMillis() / 1000 - 60);
        }
        String token = loginAs(MOBILE, "123456").getToken();
        AdvActivity adv = Robolectric.buildActivity(AdvActivity.class).setup().get();
        waitUntil(adv::isFinishing);
        MainActivity main = next(adv, MainActivity.class);
        waitUntil(() -> dialogText().contains("系统已过期,请及时购买时长"));
        assertEquals("饭店版 / 已过期", ((TextView) mine(main).findViewById(R.id.dateTv)).getText().toString());
        // The dialog's ok button opens the recharge screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertTrue(texts(next(main, RechargeActivity.class)).contains("充值续费"));

        // a month bought; the payment service reports it paid
        String orderNo = api("api/Shoprecharge/recharge", Map.of("token", token, "id", "1"))
                .getAsJsonObject("data").get("order_no").getAsString();
        // The sign is everything after "&sign=" in the pay parameters, the marker being 6
        // characters long; for "a=1&sign=XYZ" it gives "XYZ". The notify call sends it back as the
        // payment service would.
        String params = api("api/Shoprecharge/getPayParameter", Map.of("token", token, "order_no", orderNo, "pay_code", "alipay"))
                .getAsJsonObject("data").get("code").getAsString();
        assertEquals(200, api("api/Shoprecharge/payNotify", Map.of("out_trade_no", orderNo, "total_amount", "99.00",
                "pay_code", "alipay", "sign", params.substring(params.indexOf("&sign=") + 6))).get("code").getAsInt());

        // A fresh start screen loads the shop again, which must now show normal use.
        AdvActivity again = Robolectric.buildActivity(AdvActivity.class).setup().get();
        waitUntil(again::isFinishing);
        TextView dateTv = mine(next(again, MainActivity.class)).findViewById(R.id.dateTv);
        waitUntil(() -> "饭店版 / 正常使用 ".equals(dateTv.getText().toString()));
    }

    @Test
    public void expiryWithinAWeekIsWarned() {
        registerShop(MOBILE);
        synchronized (server.store()) {
            // The expiry is set three days and a minute ahead, inside the week that brings the
            // warning.
            shopOf(MOBILE).addProperty("expiration_time", System.currentTimeMillis() / 1000 + 3 * 24 * 3600 + 60);
        }
        loginAs(MOBILE, "123456");
        MainActivity main = openMain();
        // The dialog text is the failure message, so a mismatch shows what appeared instead.
        assertTrue(dialogText(), dialogText().contains("后到期，请及时购买时长。"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertEquals(RechargeActivity.class.getName(), started(main));
    }

    @Test
    public void disabledShopBlocksGridEntries() {
        registerShop(MOBILE);
        loginAs(MOBILE, "123456");
        // Status 0 marks the shop disabled: the status line reads 已禁用, and tapping a grid entry
        // shows the disabled dialog instead of a screen.
        setShop("status", 0);
        MainActivity main = openMain();
        View mine = mine(main);
        assertEquals("饭店版 / 已禁用", ((TextView) mine.findViewById(R.id.dateTv)).getText().toString());
        RecyclerView grid = mine.findViewById(R.id.recyclerView);
        click(grid.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(dialogText().contains("系统已被禁用,请及时联系客服开通使用权限"));
        assertEquals("", started(main));
    }

    @Test
    public void storeTabGridOpensEachScreenItNames() {
        registerShop(MOBILE);
        loginAs(MOBILE, "123456");
        // lineup_status is set to 1 so that 排队叫号 is expected among the grid entries.
        setShop("lineup_status", 1);
        MainActivity main = openMain();
        // LinkedHashMap keeps insertion order, so the final comparison checks the grid's order as
        // well as its names.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("店铺设置", StoreManagerActivity.class);
        expected.put("桌号设置", TableListActivity.class);
        expected.put("点餐码设置", OrderQrCodeListActivity.class);
        expected.put("菜品设置", GoodsManagerActivity.class);
        expected.put("小票机设置", PrinterDeviceListActivity.class);
        expected.put("商家收款认证", AuthStoreApplyActivity.class);
        expected.put("自营外卖设置", TakeOutManagerActivity.class);
        expected.put("员工账号", WaiterListManagerActivity.class);
        expected.put("厨显端设置", BattleScreenDeviceListActivity.class);
        expected.put("排队叫号", QueueMainActivity.class);
        expected.put("划菜", FoodRunnerActivity.class);
        expected.put("充值续费", RechargeActivity.class);

        View mine = mine(main);
        RecyclerView grid = mine.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            String name = ((TextView) item.findViewById(R.id.nameTv)).getText().toString();
            names.add(name);
            // Each entry is tapped in turn and must start the class mapped to its name, with the
            // name as the assertion message.
            click(item);
            if (name.equals("商家收款认证")) {
                // audit status 3: the terms (aboutUs id 11) must be agreed to first
                waitUntil(() -> dialogText().contains("收款认证须知"));
                click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
            }
            assertEquals(name, expected.get(name).getName(), started(main));
        }
        // The grid must list exactly these twelve entries in this order.
        assertEquals(new ArrayList<>(expected.keySet()), names);

        // The three text links below the grid open the common menu, security and about screens.
        click(mine.findViewById(R.id.commMenuTv));
        assertEquals(CommMenuActivity.class.getName(), started(main));
        click(mine.findViewById(R.id.securityTv));
        assertEquals(SecuritySettingActivity.class.getName(), started(main));
        click(mine.findViewById(R.id.aboutUsTv));
        assertEquals(AboutUsActivity.class.getName(), started(main));
    }
}

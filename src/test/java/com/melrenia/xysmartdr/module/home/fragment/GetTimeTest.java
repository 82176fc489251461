/*
 * Drives the share button and the free-time screen reached from 充值续费, with the app running under
 * Robolectric against the test server. Sharing fails with a toast because no WeChat client is
 * installed. The task tab lists two tasks: the invite task fails the same way, and agreeing on the
 * certification task opens AuthStoreApplyActivity. The record tab starts with no data rows. After
 * certify pushes a full certification straight through the server, the tabs are opened again and
 * show the first task as done and a single +30天 reward. openTab starts again from MainActivity on
 * every call, so each tab it returns comes from a freshly started GetTimeActivity.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.home.AuthStoreApplyActivity;
import com.melrenia.xysmartdr.module.home.GetTimeActivity;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.MerchantCase;
import com.melrenia.xysmartdr.module.home.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J11: 店铺管理 → 分享给好友 (WeChat share: no WeChat app here); 充值续费 → 免费领时长: the time tasks and their rewards. */
@RunWith(RobolectricTestRunner.class)
public class GetTimeTest extends MerchantCase {

    /**
     * Reads the TextView with the given id in the row at position; the cast fails if that id is
     * not a TextView.
     */
    private static String text(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** 充值续费's 免费领时长, and the fragment of its tab at position. */
    private static <T extends Fragment> T openTab(MainActivity main, int position, Class<T> type) {
        menu(mine(main), "充值续费");
        RechargeActivity recharge = next(main, RechargeActivity.class);
        tap(recharge.getWindow().getDecorView(), "免费领时长");
        GetTimeActivity host = next(recharge, GetTimeActivity.class);
        TabLayout tabs = host.findViewById(R.id.tab_layout);
        click(tabs.getTabAt(position).view);
        // The test reads the fragment's view fields right after this, so it waits until the
        // fragment exists and also has a view, not just until it is attached.
        waitUntil(() -> fragmentOf(host, type) != null && fragmentOf(host, type).getView() != null);
        return fragmentOf(host, type);
    }

    /**
     * Answers the first top-level fragment of the host that is an instance of type, or null;
     * fragments nested in child managers are not searched.
     */
    private static <T extends Fragment> T fragmentOf(GetTimeActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void shareAndTasks() {
        MainActivity main = home("13800000111");
        click(mine(main).shareBtn);
        waitUntil(() -> "您还未安装微信客户端".equals(toast()));

        GetTimeTaskFragment tasks = openTab(main, 0, GetTimeTaskFragment.class);
        // Two tasks are expected: the certification task in row 0 and, judging by the 立即邀请 dialog
        // it opens, an invite task in row 1.
        waitUntil(() -> tasks.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("完成商家收款认证", text(tasks.recyclerView, 0, R.id.taskNameTv));
        // The share toast above has the same text, so clearing it makes the wait below see only
        // the toast raised by the invite.
        ShadowToast.reset();
        click(row(tasks.recyclerView, 1));
        tap(dialog(), "立即邀请");
        waitUntil(() -> "您还未安装微信客户端".equals(toast()));
        click(row(tasks.recyclerView, 0));
        waitUntil(() -> find(dialog(), "同意") != null);
        tap(dialog(), "同意");
        next((Activity) tasks.getActivity(), AuthStoreApplyActivity.class);

        GetTimeRecordListFragment records = openTab(main, 1, GetTimeRecordListFragment.class);
        waitUntil(() -> !records.swipeLayout.isRefreshing());
        // The adapter counts its empty view as an item, so subtracting emptyRows leaves only data
        // rows; for example, one item with one empty view gives 0 records before certification.
        assertEquals(0, records.recyclerView.getAdapter().getItemCount() - emptyRows(records));

        // Certifies as the user that home logged in, so the reward lands on this same account.
        certify(UserHelper.getToken(), "13800000111");
        GetTimeTaskFragment done = openTab(main, 0, GetTimeTaskFragment.class);
        waitUntil(() -> done.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("完成商家收款认证 (已完成)", text(done.recyclerView, 0, R.id.taskNameTv));
        GetTimeRecordListFragment rewarded = openTab(main, 1, GetTimeRecordListFragment.class);
        // Both conditions are needed, because a count of 1 alone would also match the lone empty
        // placeholder seen before certification.
        waitUntil(() -> rewarded.recyclerView.getAdapter().getItemCount() == 1 && emptyRows(rewarded) == 0);
        assertEquals("+30天", text(rewarded.recyclerView, 0, R.id.returnDayTv));
    }

    /**
     * Cast to BaseQuickAdapter to read its empty-view count; it fails if the list uses any other
     * adapter type.
     */
    private static int emptyRows(GetTimeRecordListFragment f) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) f.recyclerView.getAdapter()).getEmptyViewCount();
    }

    /** The whole certification through the server, as the app and the platform's reviewer post it. */
    private static void certify(String token, String mobile) {
        // Copied into a HashMap because Map.of is immutable and the loop below adds one file id
        // per picture.
        Map<String, String> form = new HashMap<>(Map.of("token", token, "name", "小馆", "address", "广州市天河区",
                "phone", mobile, "merMode", "1", "bankCode", "102581000013"));
        // Each pair is the type code sent to the upload endpoint and the form field that receives
        // the fileId it returns.
        String[][] pictures = {{"05", "businessLicense"}, {"01", "idCardFront"}, {"02", "idCardBack"}, {"14", "bank"},
                {"08", "house"}, {"07", "environment"}, {"16", "mapLocal"}};
        for (String[] p : pictures) {
            form.put(p[1], upload("api/Shopinfo/getImgString", Map.of("token", token, "type", p[0]), "p.png", PNG)
                    .getAsJsonObject("data").get("fileId").getAsString());
        }
        assertEquals(200, api("api/Shopinfo/submitAudit", form).get("code").getAsInt());
        // The review call takes a shop_id instead of a token, so the shop is looked up in the
        // server store by its mobile.
        String shopId = server.store().find("shop", s -> s.get("mobile").getAsString().equals(mobile)).get("id").getAsString();
        // The steps run in this order: the shop submits, the reviewer passes it, and the shop
        // confirms; each step must answer code 200.
        assertEquals(200, api("api/admin/reviewAudit", Map.of("shop_id", shopId, "result", "pass")).get("code").getAsInt());
        assertEquals(200, api("api/Shopinfo/confirmationAudit", Map.of("token", token)).get("code").getAsInt());
    }
}

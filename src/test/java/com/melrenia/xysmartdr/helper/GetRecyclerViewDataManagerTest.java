/*
 * Checks paging, the empty view and the error view with retry on the welfare tab's list. Each test
 * logs in a freshly registered shop and leaves only the adv entries it adds in the server store.
 * It then opens MainActivity and finds the WelfareFragment's RecyclerView. From there it waits
 * either on the adapter's data or on the texts drawn inside the list.
 */
package com.melrenia.xysmartdr.helper;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.AppTest;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.bean.WelfareBean;
import com.melrenia.xysmartdr.module.home.fragment.WelfareFragment;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list rules every list screen rests on, seen through the welfare tab's paged list. */
@RunWith(RobolectricTestRunner.class)
public class GetRecyclerViewDataManagerTest extends AppTest {

    /**
     * Entries are titled 福利1 to 福利n in insertion order, which is why position 20 is expected to
     * hold 福利21 once the second page is loaded.
     */
    private static void loginWithWelfareEntries(int entries) {
        UserHelper.login(GsonUtils.jsonToBean(registerShop("13900000001").toString(), UserBean.class));
        noSeededEntries();
        for (int i = 1; i <= entries; i++) {
            JsonObject adv = new JsonObject();
            adv.addProperty("title", "福利" + i);
            server.store().add("adv", adv);
        }
    }

    /**
     * Deletes every adv record whose title does not start with 福利, so only this test's entries
     * reach the list.
     */
    private static void noSeededEntries() {
        server.store().list("adv", null).stream().filter(a -> !a.get("title").getAsString().startsWith("福利"))
                .forEach(a -> server.store().delete("adv", a.get("id").getAsInt()));
    }

    private static RecyclerView openWelfareList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WelfareFragment welfare = (WelfareFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WelfareFragment).findFirst().get();
        return welfare.getView().findViewById(R.id.recyclerView);
    }

    private static String shownText(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        collectTexts(list, sb);
        return sb.toString();
    }

    @Test
    public void pagesOfTwentyUntilAShortPage() {
        loginWithWelfareEntries(25);
        RecyclerView list = openWelfareList();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // With 25 entries the first page holds 20. Scrolling to the last row loads the next page,
        // which adds the remaining 5. Scrolling to the end of that short page then shows the
        // no-more footer instead of another request.
        waitUntil(() -> adapter.getData().size() == 20);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 25);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> shownText(list).contains("没有更多数据了"));
        assertEquals("福利21", ((WelfareBean) adapter.getData().get(20)).getTitle());
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        loginWithWelfareEntries(0);
        RecyclerView list = openWelfareList();
        waitUntil(() -> shownText(list).contains("暂无数据"));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndATapRetries() {
        loginWithWelfareEntries(3);
        // The ports are read before stopping so the server comes back on the same ones and the
        // retry can reach it.
        int port = server.httpPort();
        RecyclerView list;
        server.stop();
        try {
            list = openWelfareList();
            // Waiting inside try ensures the server is restarted even when the error text never
            // appears.
            waitUntil(() -> shownText(list).contains("加载失败，点击重试"));
        } finally {
            server.start(port, server.wsPort());
            noSeededEntries(); // a start loads the seed again
        }
        ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0).performClick(); // the error view in the adapter's empty slot
        // The tap reloads against the restarted server, and all three entries arrive in one page
        // because 3 is under the page size of 20.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
    }
}

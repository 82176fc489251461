/*
 * Checks that the welfare tab of MainActivity lists the seeded entries under the title 商家福利, and
 * that a tap opens each entry by its kind and raises that entry's click_num in the server store.
 * Rows 0, 1 and 2 are matched to adv records 1, 2 and 3. A second test calls the click-report
 * endpoint directly with an id that has no record and expects it to be refused.
 */
package com.melrenia.xysmartdr.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.ContentCase;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J10: the welfare tab lists the seeded entries; a tap opens each by its url_type and is counted. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends ContentCase {

    /**
     * A record without click_num reads as 0, so an entry that was never tapped counts 0.
     */
    private static int clicks(int id) {
        var adv = record("adv", id);
        return adv.has("click_num") ? adv.get("click_num").getAsInt() : 0;
    }

    @Test
    public void browseAndOpenWelfareEntries() {
        login("13900001401");
        MainActivity main = openMain();
        WelfareFragment welfare = fragment(main, WelfareFragment.class);
        assertEquals("商家福利", ((TextView) welfare.getView().findViewById(R.id.titleTv)).getText().toString());
        RecyclerView list = welfare.getView().findViewById(R.id.recyclerView);
        // Waits for the third entry's text so that the whole list has loaded before any rows are
        // read.
        waitUntil(() -> texts(list).contains("小程序点餐"));
        // The expected text ends each of the row's text lines with \n.
        assertEquals("新店开业礼包\n免费领取桌贴二维码一套\n", texts(row(list, 0)));

        click(row(list, 0)); // urlh5: the app's web page
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.host() + "apply/?id=13", web.getStringExtra("WEB_URL"));
        assertEquals("新店开业礼包", web.getStringExtra("WEB_TITLE"));
        // The click is counted after the screen opens, so the test waits for the store to change
        // instead of reading it at once.
        waitUntil(() -> clicks(1) == 1);

        click(row(list, 1)); // url: the browser
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.host() + "apply/?id=12", browser.getDataString());
        waitUntil(() -> clicks(2) == 1);

        // No started activity is checked for this row; only the count is.
        click(row(list, 2)); // wxapplet: WeChat is not installed here, the click still counts
        waitUntil(() -> clicks(3) == 1);
        // The first entry still counts 1, so later taps do not count it again.
        assertEquals(1, clicks(1));
    }

    @Test
    public void clickReportOfAnUnknownEntryFails() {
        login("13900001402");
        // Id 99 has no seeded record.
        var reply = api("api/app/jumpAdv", Map.of("id", "99", "token", user.get("token").getAsString()));
        assertEquals("广告不存在", reply.get("msg").getAsString());
        assertFalse(reply.get("code").getAsInt() == 200);
    }
}

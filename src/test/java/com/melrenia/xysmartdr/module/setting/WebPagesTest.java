/*
 * Opens two pages reached from the 我的 tab. The marketing plans item of the common tools grid loads
 * a server page in WebViewActivity with the login token. 关于我们 shows text from the server along
 * with the app version. A helper fetches server pages directly, and a last test checks that the
 * about endpoint refuses an unknown id.
 */
package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.ContentCase;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.home.fragment.CommFragment;
import com.melrenia.xysmartdr.module.home.fragment.MineFragment;
import com.melrenia.xysmartdr.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J13: the marketing plans page (常用工具 → 营销方案) in the app's web view, and 关于我们. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends ContentCase {

    /**
     * Fetches a page from the test server with OkHttp and returns its body as text.
     */
    private static String page(String path) {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.host() + path).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            // The I/O exception is wrapped as unchecked, so test methods need not declare it.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void marketingPlansOpenInTheWebView() {
        login("13900001421");
        MainActivity main = openMain();
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.commMenuTv));
        CommMenuActivity menu = next(main, CommMenuActivity.class);
        CommFragment comm = fragment(menu, CommFragment.class);
        // The grid is searched only after the fragment's mFindUrl field, read by reflection, has
        // been filled.
        waitUntil(() -> ReflectionHelpers.getField(comm, "mFindUrl") != null);
        RecyclerView grid = comm.getView().findViewById(R.id.recyclerView);
        View find = null;
        // Scans every adapter position, not only the laid-out children, and keeps the last match.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (texts(row(grid, i)).contains("营销方案")) {
                find = row(grid, i);
            }
        }
        click(find);
        WebViewActivity web = next(menu, WebViewActivity.class);
        // The expected address carries page id 12 and the logged-in user's token.
        String url = server.host() + "apply/#/pages/find?id=12?token=" + user.get("token").getAsString();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("发现", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.shareTv).getVisibility());
        // The test server serves the page behind that address with the 营销方案 heading.
        assertTrue(page("apply/?id=12").contains("<h3>营销方案</h3>"));
        click(web.findViewById(R.id.closeIv));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutUsShowsTheServersTextAndTheVersion() {
        login("13900001422");
        MainActivity main = openMain();
        click(fragment(main, MineFragment.class).getView().findViewById(R.id.aboutUsTv));
        AboutUsActivity about = next(main, AboutUsActivity.class);
        // The title stays empty until the server's text has arrived.
        waitUntil(() -> about.aboutTitleTv.getText().length() > 0);
        assertEquals("关于我们", about.aboutTitleTv.getText().toString());
        assertTrue(about.aboutContentTv.getText().toString().startsWith("本点餐系统为餐饮门店提供扫码点餐"));
        assertTrue(about.versionTv.getText().toString().startsWith("当前版本："));
    }

    @Test
    public void unknownAboutTextIsRefused() {
        login("13900001423");
        // id 99 matches no about text, so the API answers with a refusal message.
        assertEquals("内容不存在", api("api/app/aboutUs", Map.of("id", "99", "token", user.get("token").getAsString())).get("msg").getAsString());
    }
}

/*
 * Checks the dish-management hub against the Ele.me flags given to the shop at login. With import
 * allowed, the import button is shown and opens the web view at the authorize URL. If the menu was
 * already imported, tapping it only shows a refusal dialog, and without the flags the button is
 * hidden.
 */
package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrenia.xysmartdr.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26: the dish-management hub (MineFragment "菜品设置") and its Ele.me menu import. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManagerTest extends GoodsCase {

    @Test
    public void hubOpensItsScreensAndTheElemeImportPage() {
        login("elm_status", "1", "elm_import_status", "1", "elm_authorize_url", server.host() + "elm/authorize");
        GoodsManagerActivity hub = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, hub.importGoodsMenuBtn.getVisibility());
        tap(hub.getWindow().getDecorView(), "分类管理");
        next(hub, GoodsClassifyActivity.class);
        tap(hub.getWindow().getDecorView(), "导入饿了么菜单");
        // After the classify screen, the next started intent must be the web view, with the
        // authorize URL given at login among its extras.
        Intent web = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().toString().contains(server.host() + "elm/authorize"));
    }

    @Test
    public void menuImportedOnceIsRefused() {
        // With elm_import_status 0 the hub refuses the import and no screen may be started.
        login("elm_status", "1", "elm_import_status", "0");
        GoodsManagerActivity hub = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        waitUntil(() -> true);
        tap(hub.getWindow().getDecorView(), "导入饿了么菜单");
        assertTrue(dialogText().contains("您已经导入过饿了么菜单"));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void withoutElemeTheImportIsHidden() {
        login();
        GoodsManagerActivity hub = Robolectric.buildActivity(GoodsManagerActivity.class).setup().get();
        // The visibility is checked straight after setup, without any wait.
        assertEquals(View.GONE, hub.importGoodsMenuBtn.getVisibility());
    }
}

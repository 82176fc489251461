/*
 * Checks the store settings screen against the server's shop record. Name and phone are edited
 * through the input dialog, and the open/closed switch is toggled. The address is picked level by
 * level, then the street is typed. The store image is returned as if the gallery picker had chosen
 * it, then uploaded. A second test sets business days and hours and reads them back from the API
 * and from a fresh screen. A third shows that the member feature follows the platform's switch,
 * not the shop's own update. Each change is checked in shop() or by an API read, not only on
 * screen.
 */
package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.vip.VipManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** J35: the store's name, phone, switches, address (area picker), image (OSS upload) and business hours. */
@RunWith(RobolectricTestRunner.class)
public class StoreProfileTest extends SettingCase {

    @Test
    public void editStoreFieldsAddressAndImage() throws Exception {
        openShop("13800000101");
        StoreManagerActivity store = fromMine("店铺设置", StoreManagerActivity.class);
        // The screen first shows the name the shop was registered with, once it has loaded.
        waitUntil(() -> "小馆".equals(store.storeNameCtl.getText()));

        click(store.storeNameCtl);
        enter("川味小馆");
        waitUntil(() -> "川味小馆".equals(store.storeNameCtl.getText()));
        // The new name is stored as the shop's nickname.
        assertEquals("川味小馆", shop().get("nickname").getAsString());

        click(store.mobileCtl);
        enter("电话");
        // A phone value with no digits is refused in a dialog.
        waitUntil(() -> dialogText().contains("店铺电话格式不正确"));

        // The switch is marked pressed before the click, as under a finger. The test then waits
        // until the saved state shows up in the shop record.
        store.storeStateSw.setPressed(true);
        click(store.storeStateSw);
        waitUntil(() -> shop().has("state"));
        assertEquals("关", store.storeStateSw.getText().toString());
        // Closing the store stores state 0, and the switch reads 关.
        assertEquals(0, shop().get("state").getAsInt());

        // address: province, city, district from the area list, then the street
        click(store.addressCtl);
        SetAddressActivity address = next(store, SetAddressActivity.class);
        click(address.areaLlt);
        // Each pick loads the next level into the newest dialog, so its list is looked up again
        // and waited on for each level.
        for (String area : new String[]{"广东省", "广州市", "天河区"}) {
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
            waitUntil(() -> row(list, area) != null);
            click(row(list, area));
        }
        // The area line joins the three levels with spaces, while the store field later runs them
        // together with the street.
        assertEquals("广东省 广州市 天河区", address.areaTv.getText().toString());
        address.contentEt.setText("体育西路1号");
        click(address.okBtn);
        back(address, store);
        waitUntil(() -> "广东省广州市天河区体育西路1号".equals(store.addressCtl.getText()));
        // The stored record keeps the district and the street in fields of their own.
        assertEquals("天河区", shop().get("district").getAsString());
        assertEquals("体育西路1号", shop().get("shop_address").getAsString());

        // the store image, picked from the gallery, goes to the file store and its address to the shop
        File picked = File.createTempFile("store", ".png");
        // Seven bytes are written, and the same count is expected back from the file store.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setCompressPath(picked.getPath());
        Intent result = PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media)));
        // The picker's result is handed to the store screen as if the gallery had returned it,
        // which starts the upload.
        org.robolectric.Shadows.shadowOf(store).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, result);
        // The image address reaches the shop only after the upload has finished, so the test waits
        // for it to be non-empty.
        waitUntil(() -> !shop().get("main_images").getAsString().isEmpty());
        String url = shop().get("main_images").getAsString();
        assertTrue(url, url.startsWith(server.host() + "oss/"));
        // Fetching the stored address returns the uploaded bytes, showing that the file itself and
        // not only its name reached the server.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(7, r.body().bytes().length);
        }
    }

    @Test
    public void businessDaysAndHours() {
        openShop("13800000102");
        StoreManagerActivity store = fromMine("店铺设置", StoreManagerActivity.class);
        tap(store, "营业时间");
        StoreStateTimeActivity hours = next(store, StoreStateTimeActivity.class);
        // A new shop's hours start as every day.
        waitUntil(hours.everyDayRb::isChecked);
        click(hours.chooseDayRb);
        // Monday and Wednesday are chosen, which the server keeps as 1,3.
        tap(hours, "周一");
        tap(hours, "周三");
        click(hours.chooseTimeRb);
        // This adds one time row; pick() fills the last row, which is this new one.
        click(hours.addTimeTv);
        pick(hours, R.id.startTimeTv, 9, 0);
        pick(hours, R.id.endTimeTv, 14, 30);
        tap(hours, "保存");
        waitUntil(hours::isFinishing);
        JsonObject saved = call("api/Shopbusinesstime/getBusinessTime").getAsJsonObject("data");
        assertEquals("1,3", saved.get("business_date_range").getAsString());
        // Times are stored zero-padded, so 9:00 becomes 09:00.
        assertEquals("[{\"start_time\":\"09:00\",\"end_time\":\"14:30\"}]", saved.get("business_time").toString());

        // opened again, the screen shows what was saved
        StoreStateTimeActivity again = org.robolectric.Robolectric.buildActivity(StoreStateTimeActivity.class).setup().get();
        waitUntil(again.chooseDayRb::isChecked);
        assertTrue(find(again.weekLlt, "周三").isSelected());
        assertTrue(texts(again.timeLlt).contains("14:30"));

        // the server keeps ranges apart
        assertEquals("营业时间段不能重叠", call("api/Shopbusinesstime/setBusinessTime", "business_date_range", "0",
                "business_time_type", "2", "business_time",
                "[{\"start_time\":\"09:00\",\"end_time\":\"14:00\"},{\"start_time\":\"13:00\",\"end_time\":\"20:00\"}]")
                .get("msg").getAsString());
    }

    @Test
    public void memberFeatureIsTurnedOnByThePlatformNotByTheShop() {
        openShop("13800000103");
        // The shop asks for the member feature itself; the dialog after the next login shows this
        // has no effect.
        call("api/Shopinfo/updateInfo", "member_status", "1");
        relogin("13800000103");
        CommMenuActivity menu = Robolectric.buildActivity(CommMenuActivity.class).setup().get();
        tap(menu, "会员营销");
        assertTrue(dialogText(), dialogText().contains("会员促销功能已关闭，请联系客服开通"));

        // Only the platform turning it on, followed by a fresh login, lets the menu open the
        // member screen.
        platformSets("13800000103", "member_status", "1");
        relogin("13800000103");
        CommMenuActivity again = Robolectric.buildActivity(CommMenuActivity.class).setup().get();
        tap(again, "会员营销");
        next(again, VipManagerActivity.class);
    }

    /** Taps the time field of the last time row and sets the time in the picker, as a person would. */
    private static void pick(StoreStateTimeActivity hours, int field, int hour, int minute) {
        // The newest time row is the last child of timeLlt; tapping its field opens a time picker
        // dialog.
        click(hours.timeLlt.getChildAt(hours.timeLlt.getChildCount() - 1).findViewById(field));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}

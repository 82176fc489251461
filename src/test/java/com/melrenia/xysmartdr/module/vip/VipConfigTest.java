/*
 * Checks the member screens reached from the common-tools menu: the discount check, saving and
 * reloading the discount and points-payment rules, and saving the member promo code picture. For
 * the promo test, Robolectric's content resolver is pointed at an in-memory stream for the first
 * inserted image uri, which lets the save write its picture where the test can measure it.
 */
package com.melrenia.xysmartdr.module.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** J45: member rules and the member promo code. */
@RunWith(RobolectricTestRunner.class)
public class VipConfigTest extends VipCase {

    @Test
    public void setDiscountAndPointsRules() {
        openShop("13800000151");
        VipConfigActivity config = openFromMenu("会员配置", VipConfigActivity.class);
        // The points-start field showing "0" marks that the stored config has been loaded into the
        // form.
        waitUntil(() -> config.integralPayStartCil.getText().equals("0"));
        // A discount of 10 lies outside 1 to 9.9 and is refused by a dialog.
        config.discountCil.setText("10");
        config.saveBtn.performClick();
        waitUntil(() -> dialogText().contains("折扣值必须是1~9.9，不输入表示无折扣"));

        config.discountCil.setText("8.5");
        config.integralValueCil.setText("2");
        config.integralPayStatusSw.setChecked(true);
        config.integralPayStartCil.setText("100");
        config.integralPayMaxCil.setText("500");
        config.integralPayRatioBufCil.setText("10");
        // Discount 8.5 with points payment on, start 100, cap 500 and ratio 10 is accepted.
        config.saveBtn.performClick();
        waitUntil(() -> "保存成功".equals(toast()));
        // Takes the first member_config record in the store.
        JsonObject rules = server.store().find("member_config", r -> true);
        assertEquals("8.5", rules.get("discount").getAsString());
        assertEquals(1, rules.get("integral_pay_status").getAsInt());
        assertEquals(10, rules.get("integral_pay_ratio_buf").getAsInt());

        // A freshly opened screen must show the saved values once it has loaded.
        VipConfigActivity again = openFromMenu("会员配置", VipConfigActivity.class);
        waitUntil(() -> again.discountCil.getText().equals("8.5"));
        assertTrue(again.integralPayStatusSw.isChecked());
        assertEquals("500", again.integralPayMaxCil.getText());
    }

    @Test
    public void aLoneDecimalPointIsRefused() {
        openShop("13800000153");
        VipConfigActivity config = openFromMenu("会员配置", VipConfigActivity.class);
        waitUntil(() -> config.integralPayStartCil.getText().equals("0"));
        // A lone "." fails the same range check as 10.
        config.discountCil.setText(".");
        config.saveBtn.performClick();
        waitUntil(() -> dialogText().contains("折扣值必须是1~9.9，不输入表示无折扣"));
    }

    @Test
    public void promoCodeIsSavedToTheGallery() {
        openShop("13800000152");
        RecommendCodeActivity code = openFromMenu("会员推广码", RecommendCodeActivity.class);
        assertEquals("小馆", code.nameTv.getText().toString());
        // The name shows at once, while the code image is waited for.
        waitUntil(() -> code.codeIv.getDrawable() != null);

        // the device's shared storage, and the user allows all-files access when asked; then saves
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // the gallery: the picture the app inserts first (Robolectric numbers it 1) is written here
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Starting the id counter at 0 makes the first insert's uri end in /1, the uri the stream
        // is registered for.
        shadowOf(code.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(code.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        code.saveBtn.performClick();
        // Advances the main looper 100 ms on each poll so work posted with a delay can finish.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "保存成功，请到相册查看！".equals(toast());
        });
        // The first recorded insert's values hold the display name the app chose, and only its
        // fixed prefix is checked. A non-empty stream shows the bytes were written.
        ContentValues saved = shadowOf(code.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("会员推广码-"));
        assertTrue(picture.size() > 0);
    }
}

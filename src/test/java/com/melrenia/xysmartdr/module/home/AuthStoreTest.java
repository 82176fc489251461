/*
 * Walks a new shop through merchant payment certification. Agreeing to the terms opens the form,
 * prefilled with the shop name; the test fills address and phone, uploads seven photos through a
 * simulated gallery, picks a bank through class, province, city and branch, and submits. The
 * platform's approval is then sent through the admin API, and a fresh form offers confirmation
 * through a QR-code screen whose result is fed back by hand. The shop's audit_status and
 * expiration_time are read from its store record before and after.
 */
package com.melrenia.xysmartdr.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** J9: 店铺管理 → 商家收款认证: agreement, photos, bank, submit; the platform approves; the merchant confirms. */
@RunWith(RobolectricTestRunner.class)
public class AuthStoreTest extends MerchantCase {

    /** Picks file in the gallery for the photo block of the form. */
    private static void pick(AuthStoreApplyActivity apply, View block, String name, byte[] bytes) throws Exception {
        // The picked file is written to the app cache with the given bytes, so a non-image can be
        // sent to test the format check.
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        Thread.sleep(850); // PictureSelector ignores a second tap within 800 ms
        click(block);
        tap(dialog(), "相册");
        // The gallery launch is read off the activity so that the result answers that exact
        // intent.
        Intent gallery = started(apply);
        // One LocalMedia whose path and compressed path both point at the file stands for the
        // user's pick.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void certifyTheStore() throws Exception {
        MainActivity main = home("13800000091");
        JsonObject shop = server.store().find("shop", s -> s.get("mobile").getAsString().equals("13800000091"));
        int shopId = shop.get("id").getAsInt();
        long expiry = shop.get("expiration_time").getAsLong();
        menu(mine(main), "商家收款认证");
        waitUntil(() -> find(dialog(), "同意") != null);
        tap(dialog(), "同意");
        AuthStoreApplyActivity apply = next(main, AuthStoreApplyActivity.class);
        waitUntil(() -> apply.licenseRb.isChecked());
        // The store name comes prefilled from the registered shop.
        assertEquals("小馆", apply.storeNameCtl.getText());

        click(apply.storeAddressCtl);
        ((EditText) dialog().findViewById(R.id.editEt)).setText("广州市天河区体育西路1号");
        click(dialog().findViewById(R.id.okBtn));
        apply.phoneCil.setText("13800000091");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Bytes that are not an image must bring up the "图片格式不正确" dialog.
        pick(apply, apply.licenseLlt, "note.txt", "not a picture".getBytes());
        waitUntil(() -> dialogText().contains("图片格式不正确"));
        View[] blocks = {apply.licenseLlt, apply.idCardFrontLlt, apply.idCardBackLlt, apply.bankLlt,
                apply.faceImageLlt, apply.environmentLlt, apply.locationPicLlt};
        for (int i = 0; i < blocks.length; i++) {
            pick(apply, blocks[i], "p" + i + ".png", PNG);
            // n copies i into a local the lambda can capture, since the loop counter changes;
            // after the k-th pick the shop must have k audit images.
            int n = i + 1;
            waitUntil(() -> server.store().listOfShop("audit_image", shopId).size() == n);
        }
        waitUntil(() -> true);

        click(apply.submitBtn);
        // Submitting without a bank is stopped with a toast.
        assertEquals("请选择开户行", toast());
        click(apply.bankCodeCtl);
        ChooseBankClassActivity classes = next(apply, ChooseBankClassActivity.class);
        // Three bank classes are listed; the first, then 广东省 and 广州市, leads to a list of two
        // branches, and the first fills the form.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) classes.recyclerView.getAdapter()).getData().size() == 3);
        click(row(classes.recyclerView, 0));
        waitUntil(() -> find(dialog(), "广东省") != null);
        tap(dialog(), "广东省");
        waitUntil(() -> find(dialog(), "广州市") != null);
        tap(dialog(), "广州市");
        ChooseBankActivity banks = next(classes, ChooseBankActivity.class);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) banks.recyclerView.getAdapter()).getData().size() == 2);
        click(row(banks.recyclerView, 0));
        assertEquals("中国工商银行广州天河支行", apply.bankCodeCtl.getText());

        click(apply.submitBtn);
        // Once pending, the stored audit keeps the entered address and the chosen branch's code,
        // and the shop's audit_status reads "0".
        waitUntil(() -> "认证中，请耐心等候".contentEquals(apply.submitBtn.getText()));
        JsonObject audit = server.store().listOfShop("audit", shopId).get(0);
        assertEquals("广州市天河区体育西路1号", audit.get("address").getAsString());
        assertEquals("102581000013", audit.get("bankCode").getAsString());
        assertEquals("0", shop.get("audit_status").getAsString());

        // the platform approves; the merchant confirms with the QR code
        assertEquals(200, api("api/admin/reviewAudit", Map.of("shop_id", "" + shopId, "result", "pass")).get("code").getAsInt());
        AuthStoreApplyActivity again = Robolectric.buildActivity(AuthStoreApplyActivity.class).setup().get();
        waitUntil(() -> "点击确认".contentEquals(again.submitBtn.getText()));
        click(again.submitBtn);
        // The confirm screen is started for a result, with the audit's zhifu_img passed as
        // codeUrl.
        Intent confirmIntent = shadowOf(again).peekNextStartedActivityForResult().intent;
        assertEquals(audit.get("zhifu_img").getAsString(), confirmIntent.getStringExtra("codeUrl"));
        ConfirmAuthActivity confirm = next(again, ConfirmAuthActivity.class);
        click(confirm.confirmBtn);
        waitUntil(confirm::isFinishing);
        // Robolectric does not pass a finished screen's result back by itself, so the confirm
        // screen's result code is handed to the form here.
        shadowOf(again).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), null);
        waitUntil(() -> "审核意见：店铺已通过认证！".contentEquals(again.remarksTv.getText()));
        assertEquals("1", shop.get("audit_status").getAsString());
        // Approval adds 30 days, 30 × 24 × 3600 = 2,592,000 seconds, to the expiry read at the
        // start.
        assertEquals(expiry + 30L * 24 * 3600, shop.get("expiration_time").getAsLong());
    }
}

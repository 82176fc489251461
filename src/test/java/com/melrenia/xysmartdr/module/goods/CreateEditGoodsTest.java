/*
 * Walks a dish from creation to edit through the dish screens against the test server. The create
 * screen is shown to refuse a missing name, then a missing price. An image is supplied by
 * answering the picker's request with a real cached file, and a scanned code fills the alias
 * field. After saving, the test checks the stored record and the uploaded image's bytes. It then
 * opens the dish from the list, changes its price, and checks the new price on the detail screen.
 * A second test picks a file that was never written and expects an error dialog with nothing
 * stored.
 */
package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J29: create a dish with a picked, uploaded image and a scanned number, then edit it from its detail. */
@RunWith(RobolectricTestRunner.class)
public class CreateEditGoodsTest extends GoodsCase {

    @Test
    public void createWithImageAndScanThenEdit() throws Exception {
        login();
        int hot = addClass("热菜");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        // The list must show the one category before 新增 is tapped.
        waitUntil(() -> list.classifyRecyclerView.getAdapter().getItemCount() == 1);
        tap(list.titleLayout, "新增");
        NewCreateEditGoodsActivity create = next(list, NewCreateEditGoodsActivity.class);
        // The name is checked before the price, so each refusal appears only once the field before
        // it is filled.
        click(create.okBtn);
        assertEquals("请输入菜品名称", toast());
        create.goodsNameCil.setText("水煮鱼");
        click(create.okBtn);
        assertEquals("请输入菜品价格", toast());
        create.goodsPriceCil.setText("48");
        create.packagePriceCil.setText("2");

        // The permission is granted before the image tap. The next started intent is then taken as
        // the picker's request.
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(create.goodsImageIv);
        Intent gallery = shadowOf(create).getNextStartedActivity();
        File picked = new File(app().getCacheDir(), "fish.jpg");
        byte[] bytes = "a picture of fish".getBytes();
        // Real bytes are written so the uploaded image can be fetched back and compared.
        Files.write(picked.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // Path and compress path both name the same file, so the picked image is this file
        // whichever field the screen reads.
        media.setCompressPath(picked.getPath());
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The picker's answer is delivered as if that activity had returned with this one picked
        // file.
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(result));

        click(create.findViewById(com.melrenia.xysmartdr.R.id.scanIv));
        scan(create, "6901234567890");
        assertEquals("6901234567890", create.goodsAliasNameCil.getText());

        click(create.okBtn);
        waitUntil(create::isFinishing);
        JsonObject dish = server.store().listOfShop("goods", shopId).get(0);
        int id = dish.get("id").getAsInt();
        assertEquals(hot, dish.get("category_id").getAsInt());
        assertEquals("48", dish.get("price").getAsString());
        assertEquals("2", dish.get("pack_fee").getAsString());
        assertEquals("6901234567890", dish.get("alias_name").getAsString());
        String image = dish.get("images").getAsString();
        // The stored image is a URL under the test server's oss/ path.
        assertTrue(image, image.startsWith(server.host() + "oss/"));
        // Fetching the URL and matching the bytes shows the picked file went through upload
        // unchanged.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(image).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
        // Handing the create screen's result to the list makes it show the new dish as its one
        // row.
        back(create, list);
        waitUntil(() -> list.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(list.recyclerView, 0)).contains("水煮鱼"));

        row(list.recyclerView, 0).performClick();
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        waitUntil(() -> detail.goodsNameTv.getText().length() > 0);
        click(detail.updateBtn);
        NewCreateEditGoodsActivity edit = next(detail, NewCreateEditGoodsActivity.class);
        assertEquals("水煮鱼", edit.goodsNameCil.getText());
        // Clearing the price on edit is refused the same way as on create.
        edit.goodsPriceCil.setText("");
        click(edit.okBtn);
        assertEquals("请输入菜品价格", toast());
        edit.goodsPriceCil.setText("52");
        click(edit.okBtn);
        waitUntil(edit::isFinishing);
        assertEquals("52", rec("goods", id).get("price").getAsString());
        // The image stays the same when no new one is picked during the edit.
        assertEquals(image, rec("goods", id).get("images").getAsString());
        back(edit, detail);
        // The detail screen shows the price with ¥ and no decimals once the edit result is handed
        // back.
        waitUntil(() -> "¥ 52".contentEquals(detail.goodsPriceTv.getText()));
    }

    @Test
    public void aFailedImageUploadShowsItsError() {
        login();
        int hot = addClass("热菜");
        // The create screen is built directly with the category extras, without going through the
        // list.
        NewCreateEditGoodsActivity create = Robolectric.buildActivity(NewCreateEditGoodsActivity.class,
                new Intent().putExtra("classifyId", hot).putExtra("classifyName", "热菜")).setup().get();
        create.goodsNameCil.setText("水煮鱼");
        create.goodsPriceCil.setText("48");
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(create.goodsImageIv);
        LocalMedia gone = new LocalMedia();
        // This path names a file that was never written.
        gone.setPath(new File(app().getCacheDir(), "gone.jpg").getPath());
        gone.setCompressPath(gone.getPath());
        List<LocalMedia> result = new ArrayList<>();
        result.add(gone);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        click(create.okBtn);
        waitFor(() -> dialogText().contains("本地异常如网络异常"));
        // The failed save stores no dish for the shop.
        assertTrue(server.store().listOfShop("goods", shopId).isEmpty());
    }
}

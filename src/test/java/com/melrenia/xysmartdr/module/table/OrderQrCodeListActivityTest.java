/*
 * Drives the order-code screens against the test server. It opens the list from the Mine grid,
 * decodes the QR bitmap a detail screen renders, saves one or every table's code to the fake
 * gallery, binds and unbinds a scanned sticker, applies for stickers and shows the takeout code.
 * Each test registers a shop and adds tables through the API, then acts only through views. It
 * checks both what the screen shows and what the server's store holds. grantStorageAndCamera runs
 * before any save, since it installs the gallery provider and grants the permissions.
 */
package com.melrenia.xysmartdr.module.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** J34: Mine[点餐码设置] → OrderQrCodeListActivity → OrderQrCodeDetailActivity; sticker binding; sticker applications. */
@RunWith(RobolectricTestRunner.class)
public class OrderQrCodeListActivityTest extends TableScreens {

    /**
     * Returns only once the swipe layout has stopped refreshing, so rows from the first load are
     * in place before a test looks them up.
     */
    private OrderQrCodeListActivity open() {
        OrderQrCodeListActivity list = next(tapMine("点餐码设置"), OrderQrCodeListActivity.class);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        waitFor(() -> !swipe.isRefreshing());
        return list;
    }

    /**
     * Reads the ImageView's bitmap back into an ARGB pixel array and decodes it with ZXing. The
     * PURE_BARCODE hint tells the reader the image holds only the code. The drawable must be a
     * BitmapDrawable or the cast throws.
     */
    private static String decode(ImageView codeIv) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) codeIv.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), java.util.Map.of(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Taps the row's button and types the sticker's code into the scan screen. */
    private static void scan(OrderQrCodeListActivity list, String table, String button, String code) {
        tap(row(list.findViewById(R.id.recyclerView), table), button);
        scan(list, code);
    }

    @Test
    public void aTablesCodeShowsItsUrlAndIsSavedToTheGallery() throws Exception {
        int shopId = openShop("13800000061", "2");
        addTable("A1");
        grantStorageAndCamera();
        OrderQrCodeListActivity list = open();
        // Tapping the table's own name in its row opens its detail screen.
        tap(row(list.findViewById(R.id.recyclerView), "A1"), "A1");
        OrderQrCodeDetailActivity detail = next(list, OrderQrCodeDetailActivity.class);
        // The rendered QR code must decode to exactly the url the server stored for the shop's
        // first and only table.
        assertEquals(tables(shopId).get(0).get("url").getAsString(), decode(detail.findViewById(R.id.codeIv)));
        assertEquals("A1", ((TextView) detail.findViewById(R.id.tableNameTv)).getText().toString());
        // Save is clicked only once the code panel has a nonzero width, and the main looper's
        // clock runs while waiting.
        waitRunning(() -> detail.findViewById(R.id.codeLlt).getWidth() > 0);
        click(detail.findViewById(R.id.saveBtn));
        waitFor(() -> "保存成功，请到相册查看！".equals(toast()));
        // savedPictures cuts the time suffix off each display name, so a single fully written
        // picture named after A1 is expected.
        assertEquals(List.of("A1"), savedPictures());
    }

    @Test
    public void downloadingAllWithNoTableSaysSo() {
        openShop("13800000062", "2");
        grantStorageAndCamera();
        OrderQrCodeListActivity list = open();
        // The download-all button asks for confirmation first, and its ok button starts the run.
        click(list.findViewById(R.id.downloadBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        waitFor(() -> dialogText().contains("当前没有桌号"));
        // With no tables, no detail screen is started.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void downloadingAllSavesEveryTable() {
        openShop("13800000063", "2");
        addTable("A1");
        addTable("A2");
        grantStorageAndCamera();
        OrderQrCodeListActivity list = open();
        click(list.findViewById(R.id.downloadBtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        // Downloading all starts the detail screen. After the run it shows the last table, A2, and
        // the gallery keeps insertion order, so it lists A1 then A2.
        OrderQrCodeDetailActivity detail = next(list, OrderQrCodeDetailActivity.class);
        // Advances the clock on each poll until the success dialog appears.
        waitRunning(() -> dialogText().contains("保存成功，请到相册查看！"));
        assertEquals(List.of("A1", "A2"), savedPictures());
        assertEquals("A2", ((TextView) detail.findViewById(R.id.tableNameTv)).getText().toString());
    }

    @Test
    public void aScannedStickerIsBoundOnceAndUnbound() {
        int shopId = openShop("13800000064", "2");
        addTable("A1");
        addTable("B1");
        grantStorageAndCamera();
        OrderQrCodeListActivity list = open();
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        // Binding a sticker to A1 relabels its row with the count, "A1(1张)", and gives that row an
        // 增加 button.
        scan(list, "A1", "绑定", "STICKER-001");
        waitFor(() -> "绑定成功".equals(toast()) && rowOrNull(rows, "A1(1张)") != null);
        assertEquals(1, tables(shopId).get(0).get("table_code_num").getAsInt());
        assertTrue(texts(row(rows, "A1(1张)")).contains("增加"));

        // The same sticker on B1 is refused by a dialog naming A1, and B1's count stays 0; B1 is
        // the second stored table.
        scan(list, "B1", "绑定", "STICKER-001");
        waitFor(() -> dialogText().contains("该点餐码已绑定桌号 A1，请先解绑"));
        assertEquals(0, tables(shopId).get(1).get("table_code_num").getAsInt());

        // Unbinding from the relabelled row returns the label to plain "A1" and the count to 0.
        scan(list, "A1(1张)", "解绑", "STICKER-001");
        waitFor(() -> "解绑成功".equals(toast()) && rowOrNull(rows, "A1") != null);
        assertEquals(0, tables(shopId).get(0).get("table_code_num").getAsInt());
    }

    @Test
    public void stickersAreAppliedFor() {
        int shopId = openShop("13800000065", "2");
        ApplyQrCodeStickersActivity apply = Robolectric.buildActivity(ApplyQrCodeStickersActivity.class,
                new Intent(app(), ApplyQrCodeStickersActivity.class)).setup().get();
        // An empty form is stopped at the table-count field, with a toast that is read at once,
        // without waiting.
        click(apply.findViewById(R.id.submitBtn));
        assertEquals("请输入餐桌数量", toast());
        ((CommInputLayout) apply.findViewById(R.id.tableNumCil)).setText("10");
        ((CommInputLayout) apply.findViewById(R.id.codeNumCil)).setText("12");
        ((CommInputLayout) apply.findViewById(R.id.userNameCil)).setText("张三");
        ((CommInputLayout) apply.findViewById(R.id.mobileCil)).setText("1380000");
        ((TextView) apply.findViewById(R.id.addressTv)).setText("天河区体育西路1号");
        // A seven-digit mobile fails the format check, and that dialog is dismissed before the
        // retry.
        click(apply.findViewById(R.id.submitBtn));
        waitFor(() -> dialogText().contains("手机号格式不正确"));
        ShadowDialog.getLatestDialog().dismiss();

        ((CommInputLayout) apply.findViewById(R.id.mobileCil)).setText("13800000065");
        click(apply.findViewById(R.id.submitBtn));
        waitFor(() -> dialogText().contains("提交申请成功，请耐心等待后台审核。"));
        // The accepted application is read back as the first table_code_apply record of this shop.
        JsonObject stored = server.store().listOfShop("table_code_apply", shopId).get(0);
        assertEquals(12, stored.get("code_num").getAsInt());
        assertEquals("天河区体育西路1号", stored.get("address").getAsString());
    }

    @Test
    public void theTakeoutCodeShowsTheShopsTakeoutUrl() throws Exception {
        openShop("13800000066", "2");
        // The expected takeout url is whatever the shop info API returns, not a fixed string.
        String url = api("api/Shopinfo/getInfo", Map.of("token", token)).getAsJsonObject("data").get("waimai_url").getAsString();
        // Type 3 with a takeOutCode extra opens the detail screen in takeout mode, with no table
        // behind it.
        Intent intent = new Intent(app(), OrderQrCodeDetailActivity.class).putExtra("takeOutCode", url).putExtra("type", 3);
        OrderQrCodeDetailActivity detail = Robolectric.buildActivity(OrderQrCodeDetailActivity.class, intent).setup().get();
        assertEquals(url, decode(detail.findViewById(R.id.codeIv)));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("外卖码\n"));
        // The name line shows the nickname given at registration in place of a table name.
        assertEquals("小馆", ((TextView) detail.findViewById(R.id.tableNameTv)).getText().toString());
    }
}

/*
 * Drives the 加菜 flow of an open table through the real screens against the test server. A dish is
 * added from the table's detail screen, the order is confirmed with a remark, and the stored order
 * and its lines are then read back and checked. Activity results are handed back by hand, so each
 * finished screen goes to back() in reverse order of opening: first confirm to order, then order
 * to detail. Further tests cover dishes whose specs are chosen in dialogs and a last category with
 * no dishes. The last test calls the server directly to check that it refuses an empty cart and an
 * unknown dish.
 */
package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J15: an open table's 加菜: dishes into the table's cart, confirmed with a remark, sent as dishes of the table's order. */
@RunWith(RobolectricTestRunner.class)
public class OrderGoodsTest extends FrontCase {

    /** The detail screen of table A1 (fee 5), opened with 2 diners, as the table board starts it. */
    protected DiningDetailActivity openTable() {
        // Table A1 has a fee of 5 and is opened below with 2 diners. That gives the 10 above the
        // dishes' 76 in the 86.00 total that the first test expects.
        JsonObject a1 = table("A1", "5");
        // The table is opened on the server before its screen is built, so the detail screen
        // starts with a running order to add dishes to.
        as("api/goods/teaPosition", "code", a1.get("code").getAsString(), "num", "2");
        return openTableOf(a1);
    }

    /** Taps 加菜 on the table's screen and opens the order screen it starts. */
    private static OrderGoodsActivity addGoods(DiningDetailActivity detail) {
        // Peeking leaves the started request queued. Later, back(order, detail) pops that same
        // request with getNext to deliver the order screen's result.
        click(detail.findViewById(R.id.addGoodsTv));
        return Robolectric.buildActivity(OrderGoodsActivity.class,
                shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected static void back(Activity from, Activity to) {
        // The result code and intent are read only after the screen has finished, so they are the
        // ones it set on the way out.
        assertTrue(from.isFinishing());
        // Each call pops one queued request from the starting screen. A second call for the same
        // pair finds none left.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void dishesAreAddedToTheTablesOrder() {
        openShop("13800000711", "2");
        dish("热菜", "红烧肉", "38");
        dish("凉菜", "拍黄瓜", "12");
        DiningDetailActivity detail = openTable();
        OrderGoodsActivity order = addGoods(detail);
        // The title is the table name joined to the 加菜 label.
        assertEquals("A1-加菜", ((TextView) order.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView goods = order.findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, "红烧肉") != null);
        // The test waits for the count after each tap, so the second tap comes only after the
        // first has been applied.
        click(row(goods, "红烧肉").findViewById(R.id.addIv));
        waitFor(() -> "1".equals(((TextView) order.findViewById(R.id.allTotalNumTv)).getText().toString()));
        click(row(goods, "红烧肉").findViewById(R.id.addIv));
        waitFor(() -> "2".equals(((TextView) order.findViewById(R.id.allTotalNumTv)).getText().toString()));
        // 2 × 38 = 76.0. The screen's total holds only dish prices, not the table's diner fee.
        assertEquals("76.0", ((TextView) order.findViewById(R.id.totalPriceTv)).getText().toString());

        click(order.findViewById(R.id.orderBtn));
        OrderGoodsConfirmActivity confirm = next(order, OrderGoodsConfirmActivity.class);
        RecyclerView lines = confirm.findViewById(R.id.orderRecyclerView);
        waitFor(() -> rowOrNull(lines, "红烧肉") != null);
        ((EditText) confirm.findViewById(R.id.remarksEt)).setText("少辣");
        click(confirm.findViewById(R.id.orderBtn));
        // The screens close innermost first. Each one must finish before its result is handed
        // back, and the detail then lists both portions as waiting (待上菜（2）).
        waitFor(confirm::isFinishing);
        back(confirm, order);
        waitFor(order::isFinishing);
        back(order, detail);
        waitFor(() -> texts(detail).contains("待上菜（2）"));
        assertTrue(texts(detail).contains("红烧肉"));

        JsonObject stored = orders().get(0);
        List<JsonObject> dishes = lines(stored.get("id").getAsInt());
        // Two taps on the same dish make one order line with total_num 2, not two lines.
        assertEquals(1, dishes.size());
        assertEquals(2, dishes.get(0).get("total_num").getAsInt());
        // 86.00 = 2 × 38 for the dishes plus 2 diners × 5 for the table.
        assertEquals("86.00", stored.get("total_price").getAsString());
        assertEquals("少辣", stored.get("remark").getAsString());
        // The test polls until no cart rows remain, which shows the table's cart was emptied once
        // the order was sent.
        waitFor(() -> server.store().list("cart", null).isEmpty());
    }

    @Test
    public void dishesWithSpecsAreOrderedThroughTheSpecDialogs() {
        openShop("13800000713", "2");
        // 奶茶 has a base price of 10. Its cup-size category below gets two options priced 1 and 3.
        int tea = dish("饮品", "奶茶", "10");
        // spec_type 20 is set on both dishes that get specs, where the plain dishes made in
        // GoodsCase use 10.
        as("api/shopgoods/updateGoods", "goods_id", tea + "", "spec_type", "20", "is_new_edition", "1");
        as("api/Shopsku/addCategroy", "goods_id", tea + "", "name", "杯型", "type", "1");
        // Takes the first sku_category record found, which is the one just made as long as the
        // store holds no other.
        int cup = server.store().find("sku_category", r -> true).get("id").getAsInt();
        as("api/Shopsku/addSku", "sku_category_id", cup + "", "name", "中杯", "price", "1");
        as("api/Shopsku/addSku", "sku_category_id", cup + "", "name", "大杯", "price", "3");
        // 烤鱼's base price is 0, so its ordered price comes wholly from the spec combination's own
        // price.
        int fish = dish("热菜", "烤鱼", "0");
        as("api/shopgoods/updateGoods", "goods_id", fish + "", "spec_type", "20");
        // Two spec classes with two values each give the 4 combinations priced below.
        for (String[] spec : new String[][]{{"口味", "麻辣", "蒜香"}, {"份量", "小份", "大份"}}) {
            int specId = as("api/shopgoods/addSpecClass", "goods_id", fish + "", "spec_name", spec[0])
                    .getAsJsonObject("data").get("id").getAsInt();
            for (int i = 1; i < 3; i++) {
                as("api/shopgoods/addSpec", "spec_id", specId + "", "spec_value", spec[i]);
            }
        }
        int[] prices = {58, 72, 60, 66}; // 麻辣 小份, 麻辣 大份, 蒜香 小份, 蒜香 大份
        // Prices are set by position in the returned list, so the mapping in the comment above
        // holds only if the server lists the combinations in that order.
        JsonArray combos = as("api/shopgoods/specPriceList", "goods_id", fish + "").getAsJsonArray("data");
        for (int i = 0; i < combos.size(); i++) {
            combos.get(i).getAsJsonObject().addProperty("goods_price", "" + prices[i]);
        }
        as("api/shopgoods/updateSpecPrice", "goods_id", fish + "", "item", combos.toString());

        DiningDetailActivity detail = openTable();
        OrderGoodsActivity order = addGoods(detail);
        RecyclerView goods = order.findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, "奶茶") != null);
        click(row(goods, "奶茶").findViewById(R.id.addIv));
        waitFor(() -> dialogText().contains("大杯"));
        // Confirming with no cup size chosen is refused, and the toast names the category that is
        // missing.
        click(dialog().findViewById(R.id.okBtn));
        assertEquals("请选择必填项 杯型", toast());
        tapDialog("大杯");
        // The dialog shows the base price plus the chosen option: 10 + 3 = 13.0.
        assertEquals("¥ 13.0", ((TextView) dialog().findViewById(R.id.priceTv)).getText().toString());
        click(dialog().findViewById(R.id.okBtn));
        waitFor(() -> "1".equals(((TextView) order.findViewById(R.id.allTotalNumTv)).getText().toString()));

        waitFor(() -> rowOrNull(goods, "烤鱼") != null);
        click(row(goods, "烤鱼").findViewById(R.id.addIv));
        waitFor(() -> {
            // The dialog is laid out again on each poll, so its spec rows exist before their text
            // is read.
            layout(dialog());
            return dialogText().contains("大份");
        });
        click(dialog().findViewById(R.id.okBtn));
        // The multi-spec dialog refuses with a different toast than the cup dialog.
        assertEquals("请选择规格", toast());
        click(find(dialog(), "蒜香"));
        click(find(dialog(), "大份"));
        // 蒜香 with 大份 is the fourth combination, so its price of 66 is shown, not a sum over the
        // base.
        assertEquals("¥ 66.0", ((TextView) dialog().findViewById(R.id.priceTv)).getText().toString());
        click(dialog().findViewById(R.id.okBtn));
        waitFor(() -> "2".equals(((TextView) order.findViewById(R.id.allTotalNumTv)).getText().toString()));

        click(order.findViewById(R.id.orderBtn));
        OrderGoodsConfirmActivity confirm = next(order, OrderGoodsConfirmActivity.class);
        waitFor(() -> rowOrNull(confirm.findViewById(R.id.orderRecyclerView), "烤鱼") != null);
        click(confirm.findViewById(R.id.orderBtn));
        waitFor(confirm::isFinishing);
        List<JsonObject> dishes = lines(orders().get(0).get("id").getAsInt());
        // Each dish gives one line. The tea line keeps 13, and the fish line keeps the
        // combination's 66.
        assertEquals(2, dishes.size());
        for (JsonObject line : dishes) {
            String expected = line.get("goods_id").getAsInt() == tea ? "13" : "66";
            assertEquals(expected, line.get("goods_price").getAsString());
        }
    }

    @Test
    public void theCountHoldsWhenTheLastCategoryHasNoDishes() {
        openShop("13800000714", "2");
        dish("热菜", "红烧肉", "38");
        // A category with no dishes is added after 热菜, so it comes last in the order screen's
        // category list.
        as("api/shopgoods/addGoodsClass", "name", "凉菜", "supply_date_range", "0", "supply_time_type", "1");
        DiningDetailActivity detail = openTable();
        OrderGoodsActivity order = addGoods(detail);
        RecyclerView goods = order.findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, "红烧肉") != null);
        click(row(goods, "红烧肉").findViewById(R.id.addIv));
        // The test first waits for the price, which shows the tap was applied, and only then reads
        // the count.
        waitFor(() -> "38.0".equals(((TextView) order.findViewById(R.id.totalPriceTv)).getText().toString()));
        assertEquals("1", ((TextView) order.findViewById(R.id.allTotalNumTv)).getText().toString());
    }

    @Test
    public void anEmptyCartIsNotSent() {
        openShop("13800000712", "2");
        JsonObject a1 = table("A1", "0");
        // These calls go to api directly rather than through as(), so an error reply's message can
        // be read.
        JsonObject reply = api("api/goods/cartPay", Map.of("token", token, "code", a1.get("code").getAsString()));
        assertEquals("购物车是空的，请先点菜", reply.get("msg").getAsString());
        // No dish with id 99 exists in this shop, so adding it is refused before anything reaches
        // the cart.
        reply = api("api/goods/cartAdd", Map.of("token", token, "code", a1.get("code").getAsString(), "goods_id", "99", "goods_num", "1"));
        assertEquals("菜品不存在", reply.get("msg").getAsString());
    }
}

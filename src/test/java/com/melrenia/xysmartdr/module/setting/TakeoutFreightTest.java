/*
 * Exercises the self-run takeout settings. The minimum order price and the delivery switch are set
 * on TakeOutManagerActivity. Delivery-fee tiers are then set on FreightActivity, each added
 * through CreateEditFreightActivity. The helpers open the form from the title bar, fill in start,
 * end and price, and hand the result back so the tier list reloads. Values are read back from the
 * shop record and the freight API.
 */
package com.melrenia.xysmartdr.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonArray;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.module.home.TakeOutManagerActivity;
import com.melrenia.xysmartdr.widget.CommTextLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36: self-run takeout (switch, minimum price) and its delivery-fee tiers. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutFreightTest extends SettingCase {

    @Test
    public void takeoutSettingsAndFreightTiers() {
        // delivery is a service the platform turns on; the store already has an address
        openShop("13800000201", "delivery_service_status", "1");
        call("api/Shopinfo/updateInfo", "shop_address", "体育西路1号");
        TakeOutManagerActivity takeout = fromMine("自营外卖设置", TakeOutManagerActivity.class);
        CommTextLayout minimum = takeout.findViewById(R.id.minimumDistributionPriceCtl);
        // The minimum price starts at 0 once the screen has loaded.
        waitUntil(() -> "0".equals(minimum.getText()));

        click(minimum);
        enter("abc");
        // Non-numeric input is refused in a dialog and nothing is stored.
        waitUntil(() -> dialogText().contains("起送价格式不正确"));
        click(minimum);
        enter("20");
        waitUntil(() -> "20".equals(minimum.getText()));
        // The minimum price is stored as the string that was typed.
        assertEquals("20", shop().get("minimum_distribution_price").getAsString());

        Switch delivery = takeout.findViewById(R.id.distributionStatusSw);
        // As on the store screen, the switch is marked pressed before the click; the wait ends
        // when the shop record holds the field.
        delivery.setPressed(true);
        click(delivery);
        waitUntil(() -> shop().has("distribution_status"));
        assertEquals(1, shop().get("distribution_status").getAsInt());

        tap(takeout, "配送费设置");
        FreightActivity freight = next(takeout, FreightActivity.class);
        addTier(freight, "0", "3", "5");
        waitUntil(() -> row(freight.recyclerView, "范围： 0 - 3km") != null);
        // The 5 typed into the form shows as ¥5.00 in the row.
        assertEquals("¥5.00", ((android.widget.TextView) row(freight.recyclerView, "0 - 3km").findViewById(R.id.priceTv)).getText().toString());

        // a second tier may not overlap the first
        CreateEditFreightActivity form = openForm(freight);
        fill(form, "2", "6", "8");
        // 2 to 6 km overlaps 0 to 3 km, so the server refuses it and the form stays open for a
        // second try.
        waitUntil(() -> dialogText().contains("配送距离与已有的配送费区间重叠"));
        // 3 to 6 km only touches the first tier at 3 km, which is accepted, so the form finishes.
        fill(form, "3", "6", "8");
        back(form, freight);
        waitUntil(() -> row(freight.recyclerView, "3 - 6km") != null);

        // delete the first
        click(row(freight.recyclerView, "0 - 3km").findViewById(R.id.deleteTv));
        confirm();
        waitUntil(() -> row(freight.recyclerView, "0 - 3km") == null);
        JsonArray tiers = call("api/Shopfreight/getFreightList").getAsJsonArray("data");
        assertEquals(1, tiers.size());
        // Only the 3 to 6 km tier is left, its price 8 stored as 8.00.
        assertEquals("8.00", tiers.get(0).getAsJsonObject().get("price").getAsString());
        assertNull(row(freight.recyclerView, "0 - 3km"));
    }

    private static CreateEditFreightActivity openForm(FreightActivity freight) {
        click(((TitleLayout) freight.findViewById(R.id.titleLayout)).findViewById(R.id.rightClickTv));
        return next(freight, CreateEditFreightActivity.class);
    }

    private static void fill(CreateEditFreightActivity form, String start, String end, String price) {
        ((EditText) form.findViewById(R.id.startDistanceEt)).setText(start);
        ((EditText) form.findViewById(R.id.endDistanceEt)).setText(end);
        ((EditText) form.findViewById(R.id.priceEt)).setText(price);
        // Pressing OK sends the form; the caller decides whether to wait for it to close.
        click(form.findViewById(R.id.okBtn));
    }

    private static void addTier(FreightActivity freight, String start, String end, String price) {
        CreateEditFreightActivity form = openForm(freight);
        fill(form, start, end, price);
        // back() waits for the form to finish, so addTier suits only tiers the server accepts.
        back(form, freight);
    }
}

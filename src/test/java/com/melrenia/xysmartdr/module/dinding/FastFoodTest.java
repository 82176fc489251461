package com.melrenia.xysmartdr.module.dinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.dinding.fragment.OrderGoodsFragment;
import com.melrenia.xysmartdr.module.home.MainActivity;
import com.melrenia.xysmartdr.module.snack.SnackOrderPayActivity;
import com.melrenia.xysmartdr.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** J18: a fast-food shop's quick order from T1's first tab, paid in cash at once. */
@RunWith(RobolectricTestRunner.class)
public class FastFoodTest extends FrontCase {

    @Test
    public void aQuickOrderIsPaidInCash() {
        openShop("13800000741", "1");
        server.store().get("shop", shopId).addProperty("cash_collection_status", 1);
        JsonObject user = api("api/app/shopLogin", Map.of("username", "13800000741", "password", "123456", "type", "1"))
                .getAsJsonObject("data");
        UserHelper.login(GsonUtils.jsonToBean(user.toString(), UserBean.class));
        dish("主食", "牛肉面", "18");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderGoodsFragment quick = fragment(main, OrderGoodsFragment.class);
        RecyclerView goods = quick.getView().findViewById(R.id.goodsRv);
        waitFor(() -> rowOrNull(goods, "牛肉面") != null);
        click(row(goods, "牛肉面").findViewById(R.id.addIv));
        TextView count = quick.getView().findViewById(R.id.allTotalNumTv);
        waitFor(() -> "1".equals(count.getText().toString()));
        click(row(goods, "牛肉面").findViewById(R.id.addIv));
        waitFor(() -> "2".equals(count.getText().toString()));

        click(quick.getView().findViewById(R.id.orderBtn));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SnackOrderPayActivity pay = next(main, SnackOrderPayActivity.class);
        waitFor(() -> texts(pay).contains("牛肉面"));
        assertEquals("36", ((TextView) pay.findViewById(R.id.totalPayMoneyTv)).getText().toString());
        ((EditText) pay.findViewById(R.id.remarksEt)).setText("打包带走");
        click(pay.findViewById(R.id.rbOffLinePay));
        click(pay.findViewById(R.id.okBtn));
        waitFor(pay::isFinishing);

        JsonObject order = orders().get(0);
        assertEquals(3, order.get("type").getAsInt());
        assertEquals("30", order.get("order_status").getAsString());
        assertEquals(1, order.get("pay_type").getAsInt());
        assertEquals("打包带走", order.get("remark").getAsString());
        assertEquals(2, lines(order.get("id").getAsInt()).get(0).get("total_num").getAsInt());
        assertTrue(server.store().list("cart", null).isEmpty());
    }
}

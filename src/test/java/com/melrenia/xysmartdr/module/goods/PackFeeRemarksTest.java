/*
 * Tests two store settings screens. The packing-fee screen checks the fee and then the category
 * choice, and on save writes pack_fee only to the dishes of the chosen categories. The remark list
 * adds, edits and deletes presets and refuses a duplicate name, with each change checked in the
 * server's remark records.
 */
package com.melrenia.xysmartdr.module.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.melrenia.xysmartdr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J32: the packing fee set on the dishes of chosen categories, and the order-remark presets. */
@RunWith(RobolectricTestRunner.class)
public class PackFeeRemarksTest extends GoodsCase {

    @Test
    public void packingFeeGoesOnTheChosenCategoriesDishes() {
        login();
        int hot = addDish(addClass("热菜"), "宫保鸡丁", "28");
        int cold = addDish(addClass("凉菜"), "拍黄瓜", "12");
        GoodsPackagePriceActivity fee = Robolectric.buildActivity(GoodsPackagePriceActivity.class).setup().get();
        waitUntil(() -> true);
        // The fee is checked before the categories: an empty fee and no chosen category are each
        // refused with their own toast.
        click(fee.saveBtn);
        assertEquals("请输入打包费", toast());
        fee.priceCil.setText("1.5");
        click(fee.saveBtn);
        assertEquals("至少选择一个分类", toast());
        // The first child of the category field opens the picker; after a choice, the field's
        // second line of text is the chosen name.
        click(((ViewGroup) fee.chooseClassifyCcl).getChildAt(0));
        choose("热菜");
        assertEquals("热菜", texts(fee.chooseClassifyCcl).split("\n")[1]);
        click(fee.saveBtn);
        waitUntil(fee::isFinishing);
        assertEquals("1.5", rec("goods", hot).get("pack_fee").getAsString());
        // The 凉菜 dish was not chosen, so its pack_fee stays "0".
        assertEquals("0", rec("goods", cold).get("pack_fee").getAsString());
    }

    @Test
    public void remarkPresetsAddEditDelete() {
        login();
        RemarksListActivity remarks = Robolectric.buildActivity(RemarksListActivity.class).setup().get();
        waitUntil(() -> true);
        tap(remarks.titleLayout, "新增");
        // An empty entry is refused with a toast and the dialog stays open for the text.
        click(dialog().findViewById(R.id.okBtn));
        assertEquals("请输入内容", toast());
        ((EditText) dialog().findViewById(R.id.editEt)).setText("不要辣");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> remarks.recyclerView.getAdapter().getItemCount() == 1);
        int id = server.store().listOfShop("remark", shopId).get(0).get("id").getAsInt();

        tap(row(remarks.recyclerView, 0), "编辑");
        ((EditText) dialog().findViewById(R.id.editEt)).setText("少辣");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> "少辣".equals(rec("remark", id).get("name").getAsString()));
        waitUntil(() -> texts(row(remarks.recyclerView, 0)).contains("少辣"));

        // Adding the name the edit just gave is refused with "备注已存在", and one record remains.
        tap(remarks.titleLayout, "新增");
        ((EditText) dialog().findViewById(R.id.editEt)).setText("少辣");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> dialogText().contains("备注已存在"));
        assertEquals(1, server.store().listOfShop("remark", shopId).size());

        tap(row(remarks.recyclerView, 0), "删除");
        click(dialog().findViewById(R.id.okBtn));
        waitUntil(() -> server.store().listOfShop("remark", shopId).isEmpty());
        // settle lets the list catch up with the server's reply before its row count is read.
        settle();
        assertEquals(0, remarks.recyclerView.getAdapter().getItemCount());
    }
}

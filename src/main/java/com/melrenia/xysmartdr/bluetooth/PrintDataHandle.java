/*
 * Turns JSON print requests into ordered lists of printer rows for four slips: a customer order
 * receipt, a kitchen ticket, a table-change notice and a queue ticket. Each static method parses
 * its JSON string through GsonUtils into its own params bean. It then appends rows top to bottom,
 * so list order is print order, and each row's PrintType picks its size, alignment or number of
 * text columns. The methods keep no shared state and can be called in any order. The returned list
 * has the same type as the contents a PrintQueueBean holds.
 */
package com.melrenia.xysmartdr.bluetooth;

import android.text.TextUtils;

import com.melrenia.xysmartdr.comm.PrintChangeTableParamsBean;
import com.melrenia.xysmartdr.comm.PrintKitchenDataParamsBean;
import com.melrenia.xysmartdr.comm.PrintLineupParamsBean;
import com.melrenia.xysmartdr.comm.PrintOrderDataParamsBean;
import com.melrenia.xysmartdr.comm.PrintType;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintDataHandle {

    /**
     * Builds the customer receipt in this order: titles, optional dinner number and table, order
     * number and time, the dish table, totals and fees, optional waiter and remark, an optional
     * customer block, then the merchant footer. Optional rows are skipped when their field is null
     * or empty, as tested by TextUtils.isEmpty; all other rows are added unconditionally.
     */
    public static List<XinYunPrintDataBean> getPrintOrderData(String params) {
        List<XinYunPrintDataBean> contents = new ArrayList<>();
        PrintOrderDataParamsBean orderDataParamsBean = GsonUtils.jsonToBean(params, PrintOrderDataParamsBean.class);
        // Concatenating with an empty string makes the getter's value into a String; a null value
        // prints as the text null.
        contents.add(new XinYunPrintDataBean(PrintType.title_L1_Center, ""+orderDataParamsBean.getTitle()));
        contents.add(new XinYunPrintDataBean(PrintType.title_L1_Center, ""+orderDataParamsBean.getShop_title()));
        if (!TextUtils.isEmpty(orderDataParamsBean.getDinner_sn())){
            contents.add(new XinYunPrintDataBean(PrintType.title_L1_Center, "就餐号  "+orderDataParamsBean.getDinner_sn()));
        }
        // The table number is followed by a blank row, but only when the table number is present;
        // without it, the order-number row follows the header directly.
        if (!TextUtils.isEmpty(orderDataParamsBean.getTable_number())){
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left, "桌号："+orderDataParamsBean.getTable_number()));
            contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        }
        // text_c2 rows carry a label and a value as two columns, and text_c3 rows carry three.
        contents.add(new XinYunPrintDataBean(PrintType.text_c2,"订单号",orderDataParamsBean.getOut_trade_no()));
        contents.add(new XinYunPrintDataBean(PrintType.text_c2,"时间",orderDataParamsBean.getPrint_time()));
        contents.add(new XinYunPrintDataBean(PrintType.dividing_line));

        contents.add(new XinYunPrintDataBean(PrintType.text_c3,"菜名","数量","金额"));
        contents.add(new XinYunPrintDataBean(PrintType.dividing_line));
        // Adds one three-column row per dish, giving name, quantity and price in the same order as
        // the header row above.
        for (PrintOrderDataParamsBean.IntegrationDishesListBean item : orderDataParamsBean.getIntegration_dishes_list()) {
            contents.add(new XinYunPrintDataBean(PrintType.text_c3, item.getName(), item.getNum(), item.getPrices()));
        }
        contents.add(new XinYunPrintDataBean(PrintType.dividing_line));
        contents.add(new XinYunPrintDataBean(PrintType.text_c2,"合计数量",orderDataParamsBean.getNum()));

        // The packing and delivery fee rows appear only when non-empty, while the total quantity
        // and total amount rows are always printed.
        if (!TextUtils.isEmpty(orderDataParamsBean.getPack_fee())){
            contents.add(new XinYunPrintDataBean(PrintType.text_c2,"打包费",orderDataParamsBean.getPack_fee()));
        }
        if (!TextUtils.isEmpty(orderDataParamsBean.getDistance_fee())){
            contents.add(new XinYunPrintDataBean(PrintType.text_c2,"配送费",orderDataParamsBean.getDistance_fee()));
        }

        contents.add(new XinYunPrintDataBean(PrintType.text_c2, "合计金额", orderDataParamsBean.getOrderAmount()));
        if (!TextUtils.isEmpty(orderDataParamsBean.getActual_collection_amount())){
            contents.add(new XinYunPrintDataBean(PrintType.text_c2, "实收金额", orderDataParamsBean.getActual_collection_amount()));
        }
        if (!TextUtils.isEmpty(orderDataParamsBean.getSeller_name())){
            contents.add(new XinYunPrintDataBean(PrintType.text_c1, "服务员：" + orderDataParamsBean.getSeller_name()));
        }


        if (!TextUtils.isEmpty(orderDataParamsBean.getRemark())){
            contents.add(new XinYunPrintDataBean(PrintType.dividing_line));
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left,"备注：" + orderDataParamsBean.getRemark()));
            contents.add(new XinYunPrintDataBean(PrintType.dividing_line));
        }

        // Tracks whether any of the four customer rows below was added, so the single blank
        // separator after them appears only when that block has content. For example, with only a
        // mobile number set, one row prints and is followed by one blank row; with none of the
        // four set, no blank row is added.
        boolean needBottom = false;
        if (!TextUtils.isEmpty(orderDataParamsBean.getUser_name())){
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left,"收货人：" + orderDataParamsBean.getUser_name()));
            needBottom = true;
        }
        if (!TextUtils.isEmpty(orderDataParamsBean.getPicked_up_time())) {
            // A pickup status of "1" selects the self-pickup time label; any other value,
            // including null, selects the delivery-time label. Calling "1".equals keeps a null
            // status from throwing.
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left,"1".equals(orderDataParamsBean.getPicked_up_status()) ? "自提时间："+orderDataParamsBean.getPicked_up_time(): "配送时间："+orderDataParamsBean.getPicked_up_time()));
            needBottom = true;
        }
        if (!TextUtils.isEmpty(orderDataParamsBean.getUser_mobile())) {
            // The same status switch chooses between the reserved-phone label and the
            // recipient-phone label.
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left,"1".equals(orderDataParamsBean.getPicked_up_status()) ? "预留电话："+orderDataParamsBean.getUser_mobile() : "收货人电话："+orderDataParamsBean.getUser_mobile()));
            needBottom = true;
        }
        if (!TextUtils.isEmpty(orderDataParamsBean.getUser_address())){
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left,  "收货地址：" + orderDataParamsBean.getUser_address()));
            needBottom = true;
        }
        if (needBottom)
            contents.add(new XinYunPrintDataBean(PrintType.empty_line));

        contents.add(new XinYunPrintDataBean(PrintType.text_c1, "商家电话：" + orderDataParamsBean.getTel()));
        contents.add(new XinYunPrintDataBean(PrintType.text_c1, "商家地址：" + orderDataParamsBean.getAddress()));
        // The support line is added only when non-empty, unlike on the queue ticket, which always
        // prints it.
        if(!TextUtils.isEmpty(orderDataParamsBean.getTechnical_support()))
            contents.add(new XinYunPrintDataBean(PrintType.text_c1, orderDataParamsBean.getTechnical_support()));
        // Every builder here ends its slip with four blank rows.
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        return contents;
    }



    /**
     * Builds the kitchen ticket: a centered title, an optional dinner number and table, the time,
     * a category heading, one large left-aligned row per dish holding only its name, with no
     * quantity or price, and an optional remark preceded by a blank row.
     */
    public static List<XinYunPrintDataBean> getPrintKitchenData(String params) {
        List<XinYunPrintDataBean> contents = new ArrayList<>();
        PrintKitchenDataParamsBean kitchenDataParamsBean = GsonUtils.jsonToBean(params, PrintKitchenDataParamsBean.class);
        contents.add(new XinYunPrintDataBean(PrintType.title_L2_center, ""+kitchenDataParamsBean.getTitle()));

        if (!TextUtils.isEmpty(kitchenDataParamsBean.getDinner_sn())){
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_center, "就餐号  "+kitchenDataParamsBean.getDinner_sn()));
        }
        if (!TextUtils.isEmpty(kitchenDataParamsBean.getTable_number())){
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left, "桌号："+kitchenDataParamsBean.getTable_number()));
        }

        contents.add(new XinYunPrintDataBean(PrintType.text_c2,"时间",kitchenDataParamsBean.getTime()));
        contents.add(new XinYunPrintDataBean(PrintType.dividing_line));

        // The category heading is printed even when the category name is empty.
        contents.add(new XinYunPrintDataBean(PrintType.title_L2_center,"分类:"+kitchenDataParamsBean.getCategory_name()));

        for (PrintKitchenDataParamsBean.IntegrationDishesListBean item : kitchenDataParamsBean.getIntegration_dishes_list()) {
            contents.add(new XinYunPrintDataBean(PrintType.title_L1_left, item.getName()));
        }

        if (!TextUtils.isEmpty(kitchenDataParamsBean.getRemark())){
            contents.add(new XinYunPrintDataBean(PrintType.empty_line));
            contents.add(new XinYunPrintDataBean(PrintType.title_L2_Left,"备注：" + kitchenDataParamsBean.getRemark()));
        }

        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        return contents;
    }


    /**
     * Builds the table-change notice: two centered headings, from the title and from title_buf,
     * then the time row, with blank rows between them.
     */
    public static List<XinYunPrintDataBean> getChangeTableData(String params) {
        List<XinYunPrintDataBean> contents = new ArrayList<>();
        PrintChangeTableParamsBean changeTableParamsBean = GsonUtils.jsonToBean(params, PrintChangeTableParamsBean.class);
        contents.add(new XinYunPrintDataBean(PrintType.title_L2_center, ""+changeTableParamsBean.getTitle()));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.title_L2_center, ""+changeTableParamsBean.getTitle_buf()));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.text_c2,"时间",changeTableParamsBean.getTime()));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        return contents;
    }

    /**
     * Builds the queue ticket: a large centered title, the queue number, party size with tables
     * ahead, the time the number was taken, the shop address and the support line.
     */
    public static List<XinYunPrintDataBean> getLineupData(String params) {
        List<XinYunPrintDataBean> contents = new ArrayList<>();
        PrintLineupParamsBean lineupParamsBean = GsonUtils.jsonToBean(params, PrintLineupParamsBean.class);
        contents.add(new XinYunPrintDataBean(PrintType.title_L1_Center, ""+lineupParamsBean.getTitle()));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.dividing_line));

        contents.add(new XinYunPrintDataBean(PrintType.title_L1_Center, "排队码   "+lineupParamsBean.getNumber()));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));

        // Joins party size and tables ahead into one row; for example, number_people 4 and num 2
        // give "人数：4 需等待2桌".
        contents.add(new XinYunPrintDataBean(PrintType.text_c1, "人数：" + lineupParamsBean.getNumber_people() + " 需等待"+ lineupParamsBean.getNum()+"桌"));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));

        contents.add(new XinYunPrintDataBean(PrintType.text_c1, "取号时间：" + lineupParamsBean.getTake_number_time()));
        contents.add(new XinYunPrintDataBean(PrintType.dividing_line));
        contents.add(new XinYunPrintDataBean(PrintType.text_c1, "商家地址：" + lineupParamsBean.getShop_address()));
        contents.add(new XinYunPrintDataBean(PrintType.text_c1, ""+lineupParamsBean.getTechnical_support()));

        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        contents.add(new XinYunPrintDataBean(PrintType.empty_line));
        return contents;
    }

}

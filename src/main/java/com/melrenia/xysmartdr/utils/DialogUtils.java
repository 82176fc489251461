/*
 * Builds and shows full-window modal dialogs: confirmations and hints, text, weight, price and
 * table entry, single- or multi-choice grids, count pickers and QR code screens. Each builder
 * inflates a layout, fills its views, wires the buttons and then hands the root view to
 * showFullScreenViewDialog, which creates the Dialog, stretches its window to the full screen and
 * shows it before returning. The caller therefore gets back a Dialog that is already visible.
 * Results come back through the small callback interfaces and the DialogImpl class declared near
 * the end, usually called from an OK handler once the inputs have passed validation. The two count
 * pickers keep their selection in static fields, so only one of each can track a selection at a
 * time.
 */
package com.melrenia.xysmartdr.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yzq.zxinglibrary.encode.CodeCreator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.comm.ItemChooseDinnerPeopleBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * All members are static. The only shared mutable state is the pair of selection indices and the
 * itemClick flag used by the two count-picker dialogs.
 */
public class DialogUtils {
    /**
     * These convenience overloads fill in the defaults: OK "确定", cancel "取消", cancelable, and no
     * countdown. The void versions drop the Dialog, so their callers cannot dismiss it from code.
     */
    public static void showDialog(Context context, String content, final DialogUtils.DialogImpl listener) {
        showDialog(context, content, "确定", "取消", true, listener);
    }

    public static void showDialog(Context context, String content, boolean isCancelable, final DialogUtils.DialogImpl listener) {
        showDialog(context, content, "确定", "取消", isCancelable, listener);
    }

    public static void showDialog(Context context, String content, String ok, String cancel, final DialogImpl listener) {
        showDialog(context, content, ok, cancel, true, listener);
    }

    public static Dialog showDialog(Context context, String content, String ok, String cancel, boolean isCancelable, final DialogImpl listener) {
        return showDialog(context, content, ok, cancel, isCancelable, 0, listener);
    }

    /**
     * Central confirm dialog that the hint and offline-pay dialogs reuse. Both buttons dismiss
     * first and then call the listener, so any dialog a listener opens appears after this one has
     * closed. An empty or null cancel label hides the cancel button and its divider and swaps OK's
     * background, which turns the dialog into a single-button hint. When time is positive, the
     * buttons are locked until a countdown finishes.
     */
    public static Dialog showDialog(Context context, String content, String ok, String cancel, boolean isCancelable, int time, final DialogImpl listener) {
        View view = View.inflate(context, R.layout.layout_dialog_default, null);
        TextView messageTv = view.findViewById(R.id.messageTv);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button okBtn = view.findViewById(R.id.okBtn);
        View line = view.findViewById(R.id.line);

        Dialog dialog = showFullScreenViewDialog(context, view, isCancelable);
        messageTv.setText(content);
        okBtn.setText(ok);
        if (TextUtils.isEmpty(cancel)) {
            cancelBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            okBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.click_bg_white_bottom_all_r8));
        } else {
            cancelBtn.setText(cancel);
        }

        // The root view fills the window, so this handles taps that land outside the inner views
        // that consume clicks. Like the back key through setCancelable, it only closes the dialog
        // when isCancelable is true.
        view.setOnClickListener(v -> {
            if (isCancelable) {
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel();
        });
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOk();
        });

        // setClickable(false) blocks taps on both buttons until the countdown's completion handler
        // makes them clickable again. A time of zero or less skips all of this and leaves the
        // buttons usable at once.
        if (time > 0) {
            cancelBtn.setClickable(false);
            okBtn.setClickable(false);
            // Emits the values 1 through time: the first immediately, then one per second. For
            // time = 3 the values 1, 2 and 3 arrive at 0, 1 and 2 seconds and label OK "(2s)",
            // "(1s)" and "(0s)". Completion follows right after the third value. Results are moved
            // to the main thread because the button text is changed from here.
            Flowable.intervalRange(1, time, 0, 1, TimeUnit.SECONDS)// 循环
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LogUtil.e("mira", "aLong=" + aLong + " :" + (time - aLong));
                            okBtn.setText(ok + "(" + (time - aLong) + "s)");
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            LogUtil.e("mira", "aLong doOnComplete=");
                            cancelBtn.setClickable(true);
                            okBtn.setClickable(true);
                            okBtn.setText(ok);
                        }
                    })
                    .subscribe();
        }

        return dialog;
    }

    /**
     * Single-button variant. The empty cancel label hides the cancel button, and the dialog stays
     * cancelable.
     */
    public static Dialog showHtmlTextDialog(Context context, String title, String content, String ok, final DialogImpl listener) {
        return showHtmlTextDialog(context, title, content, ok, "", true, listener);
    }

    /**
     * Same layout logic as showDialog, with a separate title and content rendered as rich HTML
     * with images through RichTextUtils. Unlike showDialog, the buttons call the listener before
     * dismissing, so the listener runs while the dialog is still showing.
     */
    public static Dialog showHtmlTextDialog(Context context, String title, String content, String ok, String cancel, boolean isCancelable, final DialogImpl listener) {
        View view = View.inflate(context, R.layout.layout_dialog_html, null);
        TextView titleTv = view.findViewById(R.id.titleTv);
        TextView messageTv = view.findViewById(R.id.messageTv);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button okBtn = view.findViewById(R.id.okBtn);
        View line = view.findViewById(R.id.line);

        titleTv.setText(title);
        Dialog dialog = showFullScreenViewDialog(context, view, isCancelable);
        RichTextUtils.showRichHtmlWithImageContent(messageTv, content);
        okBtn.setText(ok);
        if (TextUtils.isEmpty(cancel)) {
            cancelBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            okBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.click_bg_white_bottom_all_r8));
        } else {
            cancelBtn.setText(cancel);
        }

        view.setOnClickListener(v -> {
            if (isCancelable) {
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(v -> {
            listener.onCancel();
            dialog.dismiss();
        });
        okBtn.setOnClickListener(v -> {
            listener.onOk();
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * A null cancel label turns showDialog into a single-button dialog. The anonymous wrapper
     * forwards only onOk, and the cancel button that could fire onCancel is hidden anyway.
     */
    public static Dialog showHintDialog(Context context, String content, String ok, final DialogImpl listener) {
        return showDialog(context, content, ok, null, true, new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                listener.onOk();
            }
        });
    }

    public static Dialog showHintDialog(Context context, String content, boolean isCancelable, String ok, final DialogImpl listener) {
        return showDialog(context, content, ok, null, isCancelable, new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                listener.onOk();
            }
        });
    }

    /**
     * Countdown variant. OK stays unclickable and shows the remaining seconds until `time` ticks
     * have passed; see showDialog.
     */
    public static Dialog showHintDialog(Context context, String content, boolean isCancelable, String ok, int time, final DialogImpl listener) {
        return showDialog(context, content, ok, null, isCancelable, time, new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                listener.onOk();
            }
        });
    }

    /**
     * Form for an off-menu dish: a name, a unit price and a count that the minus and plus icons
     * change. Taps change the count by one. Long presses open showChooseCountDialog for a bulk
     * change. OK validates the form and reports the trimmed name, the raw price string and the
     * count text, then closes. The MaterialDialogSheetInput theme is used for dialogs that take
     * keyboard input.
     */
    public static Dialog showExceptionalDishDialog(Context context, final DialogExceptionalDishImpl impl) {
        View view = View.inflate(context, R.layout.dialog_exceptional_dish_layout, null);
        EditText nameEt = view.findViewById(R.id.nameEt);
        EditText priceEt = view.findViewById(R.id.priceEt);
        ImageView reduceIv = view.findViewById(R.id.reduceIv);
        TextView countTv = view.findViewById(R.id.countTv);
        ImageView addIv = view.findViewById(R.id.addIv);
        Button okBtn = view.findViewById(R.id.okBtn);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);

        Dialog dialog = showFullScreenViewDialog(context, view, R.style.MaterialDialogSheetInput, true);
        // The count is read back from countTv's text each time, so the TextView is the only store
        // of the count. Taps cannot take it below 1: at "1" a toast is shown instead.
        reduceIv.setOnClickListener(v -> {
            String countStr = countTv.getText().toString();
            if (countStr.equals("1")) {
                ToastUtil.INSTANCE.showToast(context, "不能再少了");
                return;
            }
            int count = Integer.parseInt(countStr);
            countTv.setText((count - 1) + "");
        });
        addIv.setOnClickListener(v -> {
            String countStr = countTv.getText().toString();
            int count = Integer.parseInt(countStr);
            countTv.setText((count + 1) + "");
        });

        // The bulk-decrease list offers 1 through count−1, so the result stays at least 1. For
        // example, with count 5 the choices are 1 to 4, and choosing 4 leaves 1. At count 1 the
        // long press is consumed without opening anything.
        reduceIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String countStr = countTv.getText().toString();
                int count = Integer.parseInt(countStr);
                if (count == 1) {
                    return true;
                }
                showChooseCountDialog(context, "批量减少", "请选择数量", count - 1, "确定减少", new DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        // Re-reads countTv when the choice arrives instead of using the captured
                        // count, so it works from the value shown at that moment.
                        int count = Integer.parseInt(countTv.getText().toString()) - Integer.parseInt(value);
                        countTv.setText(count + "");
                    }
                });
                return true;
            }
        });

        addIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Bulk increase always offers 1 through 80, whatever the current count is. The
                // chosen value is added to the count shown when the choice arrives.
                showChooseCountDialog(context, "批量增加", "请选择数量", 80, "确定增加", new DialogOnInputImpl() {
                    @Override
                    public void onInput(String value) {
                        int count = Integer.parseInt(countTv.getText().toString()) + Integer.parseInt(value);
                        countTv.setText(count + "");
                    }
                });
                return true;
            }
        });

        // Validation order is name, then price present, then price numeric and positive. A
        // non-numeric price and a zero or negative price get the same toast. The dialog stays open
        // on every failure.
        okBtn.setOnClickListener(v -> {
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.INSTANCE.showToast(context, "请输入菜品名称");
                return;
            }
            String price = priceEt.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastUtil.INSTANCE.showToast(context, "请输入菜品单价");
                return;
            }
            double priceValue;
            try {
                priceValue = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                ToastUtil.INSTANCE.showToast(context, "输入菜品单价必须大于0");
                return;
            }
            if (priceValue <= 0) {
                ToastUtil.INSTANCE.showToast(context, "输入菜品单价必须大于0");
                return;
            }
            // The price goes out as the trimmed string the user typed, for example "12.50", not as
            // the parsed double. The count goes out as countTv's text.
            impl.onSubmit(name, price, countTv.getText().toString());
            dialog.dismiss();
        });
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        nameEt.requestFocus();
        return dialog;
    }

    /**
     * Overload without region data: region id 0, an empty region name and a null item list. If
     * regions are enabled, tapping the region field then only shows the "no regions" toast.
     */
    public static Dialog showTableEditDialog(Context context, String title, String tableName, String tablePrice, final DialogTableEditImpl impl) {
        return showTableEditDialog(context, title, tableName, tablePrice, 0, "", null, impl);
    }

    /**
     * Dialog for adding or editing a table with a name, an optional price and, when the user
     * config has region_status 1, a region picker. An empty tableName means add mode: the dialog
     * stays open after each submit so several tables can be entered. The two EditTexts are passed
     * to the callback along with the values.
     */
    public static Dialog showTableEditDialog(Context context, String title, String tableName, String tablePrice, int region_id,  String regionName, List<CommChooseLayoutListBean> items, final DialogTableEditImpl impl) {

        int isOpenTableRegion = UserHelper.getUser().getConfig().getRegion_status();
        UserHelper.getUser().getConfig().getShopkeeper_model();

        View view = View.inflate(context, R.layout.dialog_table_edit_layout, null);
        EditText nameEt = view.findViewById(R.id.nameEt);
        EditText priceEt = view.findViewById(R.id.priceEt);
        LinearLayout teaPriceLlt = view.findViewById(R.id.teaPriceLlt);
        Button okBtn = view.findViewById(R.id.okBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        LinearLayout tableAreaLlt = view.findViewById(R.id.tableAreaLlt);
        TextView tableAreaTv = view.findViewById(R.id.tableAreaTv);

        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        titleTv.setText(title);

        priceEt.setText(tablePrice);
        if (!TextUtils.isEmpty(tableName)) {
            nameEt.setText(tableName);
            nameEt.setSelection(tableName.length());
        }
        // One-element arrays let the lambdas below change these values while the variables stay
        // effectively final. The region id starts as "0" and keeps that value when regions are
        // off.
        String[] region_id_temp = {"0"};
        Dialog[] chooseAreaDialog = {null};
        if(isOpenTableRegion ==1){
            tableAreaLlt.setVisibility(View.VISIBLE);
            region_id_temp[0] = region_id + "";
            // A region_id of 0 means no region has been chosen yet. Then tableAreaTv keeps its
            // layout text and the id stays "0".
            if(region_id != 0){
                tableAreaTv.setText(regionName);
            }
            tableAreaTv.setOnClickListener(v -> {
                if(items == null || items.size() == 0){
                    ToastUtil.INSTANCE.showToast(context,"没有找到区域选项，请先到区域管理页面添加区域！");
                    return;
                }
                // The region dialog is built and shown on the first tap, then cached and shown
                // again with show() on later taps. Because isClearChoose is false, the previous
                // check marks are still on the beans when it reappears.
                if(chooseAreaDialog[0] == null){
                    chooseAreaDialog[0] = showChooseDialog(context,"选择区域",0,items,false,chooseItems->{
                        CommChooseLayoutListBean choose = chooseItems.get(0);
                        tableAreaTv.setText(choose.getValue());
                        region_id_temp[0] = choose.getId();
                    });
                }else{
                    chooseAreaDialog[0].show();
                }
            });
        }else{
            tableAreaLlt.setVisibility(View.GONE);
        }
        Dialog dialog = showFullScreenViewDialog(context, view, R.style.MaterialDialogSheetInput, true);
        okBtn.setOnClickListener(v -> {
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.INSTANCE.showToast(context, "请输入桌号名称");
                return;
            }
            // The price is optional. If it is present it must parse and be ≥ 0, and "0" is
            // accepted. A blank field is sent as "0".
            String price = priceEt.getText().toString().trim();
            if(!TextUtils.isEmpty(price)) {
                double priceValue;
                try {
                    priceValue = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    ToastUtil.INSTANCE.showToast(context, "输入菜品单价必须大于等于0");
                    return;
                }
                if (priceValue < 0) {
                    ToastUtil.INSTANCE.showToast(context, "输入菜品单价必须大于等于0");
                    return;
                }
            }
            impl.onSubmit(name, TextUtils.isEmpty(price) ? "0":price, region_id_temp[0], nameEt, priceEt);
            // Only edit mode, with a non-empty tableName, closes the dialog after a submit. In add
            // mode the callback receives nameEt and priceEt and the dialog stays up.
            if(!TextUtils.isEmpty(tableName)){
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Hides the keyboard however the dialog closes, whether by the cancel button, the back key
        // or dismissal from the callback.
        dialog.setOnDismissListener(dialog1 -> {
            InputMethodUtils.hideSoftInput(view);
        });
        nameEt.requestFocus();
        return dialog;
    }


    /**
     * Bottom list of text menu items. A tap reports the item's index in menus and closes the
     * dialog. The title, the cancel text and taps on the root also close it without calling impl.
     */
    public static Dialog showListMenuDialog(Context context, String title, List<String> menus, final DialogListImpl impl) {
        View view = View.inflate(context, R.layout.layout_dialog_list_menu, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView cancelTv = view.findViewById(R.id.cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_list_menu, menus) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.nameTv, item);
            }
        };
        recyclerView.setAdapter(adapter);

        titleTv.setText(title);
        Dialog dialog = showFullScreenViewDialog(context, view, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                impl.onItemClick(position);
                dialog.dismiss();
            }
        });
        view.setOnClickListener(v -> {
            dialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Shares its layout and behaviour with showListMenuDialog: an item tap reports the position
     * and closes, and cancel or a tap outside only closes.
     */
    public static Dialog showAuthPicListMenuDialog(Context context, String title, List<String> menus, final DialogListImpl impl) {
        View view = View.inflate(context, R.layout.layout_dialog_list_menu, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView cancelTv = view.findViewById(R.id.cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_list_menu, menus) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.nameTv, item);
            }
        };
        recyclerView.setAdapter(adapter);

        titleTv.setText(title);
        Dialog dialog = showFullScreenViewDialog(context, view, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                impl.onItemClick(position);
                dialog.dismiss();
            }
        });
        view.setOnClickListener(v -> {
            dialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Weight entry for an item sold by weight. The unit price and unit are shown, the field is
     * prefilled only when weighValue > 0, and the total updates as the user types. OK sends the
     * parsed weight and ArithmeticUtils.mul(weight, price, 2).
     */
    public  static  Dialog showEditWeighDialog(Context context,String price,String unit,double weighValue ,String title, final DialogOnWeighInputImpl impl){
        View view = View.inflate(context, R.layout.layout_dialog_weigh_input, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView priceTv = view.findViewById(R.id.priceTv);
        TextView unitTv = view.findViewById(R.id.unitTv);
        TextView totalPriceTv = view.findViewById(R.id.totalPriceTv);
        EditText editEt = view.findViewById(R.id.editEt);
        Button okBtn = view.findViewById(R.id.okBtn);
        titleTv.setText(title);
        priceTv.setText("单价：¥ "+price+"/"+unit);

        if(weighValue>0){
            editEt.setText(""+weighValue);
        }

        unitTv.setText(unit);
        // The starting total is computed from weighValue even when it is 0 and the field is left
        // empty.
        totalPriceTv.setText("合计：¥ "+ ArithmeticUtils.mul(""+weighValue,price,2));

        Handler handler = new Handler();
        editEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts a "0" in front of a leading dot, so ".5" becomes "0.5". The insert fires
                // this watcher again with "0.5", which no longer starts with a dot, so it runs
                // only once.
                if(s.toString().startsWith(".")){
                     s.insert(0,"0");
                }
                // Debounces the total: each edit cancels the pending recalculation and schedules a
                // new one 200 ms later. Typing "1.25" quickly therefore recalculates once, after
                // the last key. The Handler posts to the looper of the thread that built the
                // dialog.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        double totalPrice = TextUtils.isEmpty(s) ? ArithmeticUtils.mul("0", price, 2) : ArithmeticUtils.mul(s.toString(), price, 2);
                        totalPriceTv.setText("合计：¥ " + totalPrice);
                    }
                }, 200);
            }
        });
        Dialog dialog = showFullScreenViewDialog(context,view, R.style.MaterialDialogSheetInput,true);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The entry must be non-empty and at least 0.1. A weight of 0.05, for example, gets the
        // "不能低于0.1" toast and the dialog stays open.
        okBtn.setOnClickListener(v -> {
            String value = editEt.getText().toString();
            if(TextUtils.isEmpty(value)){
                ToastUtil.INSTANCE.showToast(context,"请输入重量！");
                return;
            }
            double v1 = Double.parseDouble(value);
            if(v1<0.1){
                ToastUtil.INSTANCE.showToast(context,"重量不能低于0.1");
                return;
            }
            impl.onInput(v1,ArithmeticUtils.mul(value,price,2));
            dialog.dismiss();
        });
        editEt.requestFocus();
        return dialog;
    }

    /**
     * The showEditDialog and showAddDialog overloads default to type 1, the hint "请输入" and, for
     * most of them, plain text input. showAddDialog starts with an empty field and a custom hint.
     */
    public static Dialog showEditDialog(Context context, String title, String content, final DialogOnInputImpl impl) {
        return showEditDialog(context, 1, title, "请输入", content, InputType.TYPE_CLASS_TEXT, impl);
    }

    public static Dialog showAddDialog(Context context, String title, String hint, final DialogOnInputImpl impl) {
        return showEditDialog(context, 1, title, hint, "", InputType.TYPE_CLASS_TEXT, impl);
    }

    public static Dialog showEditDialog(Context context, String title, String content, int inputType, final DialogOnInputImpl impl) {
        return showEditDialog(context, 1, title, "请输入", content, inputType, impl);
    }

    public static Dialog showEditDialog(Context context, final int type, String title, String content, int inputType, final DialogOnInputImpl impl) {
        return showEditDialog(context, type, title, "请输入", content, inputType, impl);
    }

    /**
     * Single-field text input. Type 2 or 3 switches to a multi-line box. The OK button and the IME
     * Done action both go through editOk, so validation is the same whichever way the user
     * confirms. A tap on the root only hides the keyboard and does not dismiss.
     */
    public static Dialog showEditDialog(Context context, final int type, String title, String hint, String content, int inputType, final DialogOnInputImpl impl) {
        View view = View.inflate(context, R.layout.layout_dialog_input, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        EditText editEt = view.findViewById(R.id.editEt);
        editEt.setInputType(inputType);
        // Type 2 or 3 replaces the inputType passed in with multi-line text: up to 19 lines, at
        // least 120 dp high, and Done as the IME action.
        if (type == 2 || type == 3) {
            editEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editEt.setSingleLine(false);
            editEt.setMaxLines(19);
            editEt.setMinHeight(UIUtil.dp2px(120));
        }
        editEt.setHint(hint);
        // Prefilled content puts the cursor at the end of the text so the user can keep typing.
        if (!TextUtils.isEmpty(content)) {
            editEt.setText(content);
            editEt.setSelection(content.length());
        }
        Button okBtn = view.findViewById(R.id.okBtn);
        titleTv.setText(title);
        Dialog dialog = showFullScreenViewDialog(context, view, R.style.MaterialDialogSheetInput, true);
        view.setOnClickListener(v -> InputMethodUtils.hideSoftInput(editEt));
        cancelBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(editEt);
            dialog.dismiss();
        });
        okBtn.setOnClickListener(v -> {
            editOk(context, impl, editEt, dialog);
        });
        // Only IME_ACTION_DONE submits. Returning false lets the default editor-action handling
        // run as well.
        editEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editOk(context, impl, editEt, dialog);
                }
                return false;
            }
        });
        editEt.requestFocus();
        return dialog;
    }

    /**
     * Shared confirm step for showEditDialog. The keyboard is hidden first, even when validation
     * fails. The text is not trimmed, so input made only of spaces passes the empty check and
     * reaches onInput. The dialog closes only after onInput returns.
     */
    private static void editOk(Context context, DialogOnInputImpl impl, EditText editEt, Dialog dialog) {
        InputMethodUtils.hideSoftInput(editEt);
        String content = editEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.INSTANCE.showToast(context, "请输入内容");
            return;
        }
        impl.onInput(content);
        dialog.dismiss();
    }

    /**
     * Multi-line address entry. The dialog is not cancelable, so the back key does not close it;
     * only cancel or a valid OK does. OK requires non-empty text and passes the province, city and
     * district slots and the full text to impl.
     */
    public static Dialog showEditAddressDialog(Context context, String title, String hint, String content, final DialogOnInputAddressImpl impl) {
        View view = View.inflate(context, R.layout.layout_dialog_address_input, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        EditText editEt = view.findViewById(R.id.editEt);
        Button locationBtn = view.findViewById(R.id.locationBtn);
        editEt.setInputType(InputType.TYPE_CLASS_TEXT);
        editEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editEt.setSingleLine(false);
        editEt.setMaxLines(19);
        editEt.setMinHeight(UIUtil.dp2px(120));

        final String[] province = new String[1];
        final String[] city = new String[1];
        final String[] district = new String[1];

        editEt.setHint(hint);
        if (!TextUtils.isEmpty(content)) {
            editEt.setText(content);
            editEt.setSelection(content.length());
        }
        Button okBtn = view.findViewById(R.id.okBtn);
        titleTv.setText(title);
        Dialog dialog = showFullScreenViewDialog(context, view, R.style.MaterialDialogSheetInput, false);
        view.setOnClickListener(v -> InputMethodUtils.hideSoftInput(editEt));
        cancelBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(editEt);
            dialog.dismiss();
        });
        okBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(editEt.getText().toString())) {
                ToastUtil.INSTANCE.showToast(context, "请输入内容");
                return;
            }
            impl.onInput(province[0], city[0], district[0], editEt.getText().toString());
            dialog.dismiss();
        });
        editEt.requestFocus();
        return dialog;
    }


    /**
     * Editing a single spec value, with a delete option.
     */
    public static Dialog showEditSpecDialog(Context context, String title, String hint, String content, final DialogSpecEditImpl impl) {
        View view = View.inflate(context, R.layout.layout_dialog_edit_spec, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        EditText editEt = view.findViewById(R.id.editEt);

        editEt.setHint(hint);
        if (!TextUtils.isEmpty(content)) {
            editEt.setText(content);
            editEt.setSelection(content.length());
        }
        Button okBtn = view.findViewById(R.id.okBtn);
        Button deleteBtn = view.findViewById(R.id.deleteBtn);
        titleTv.setText(title);
        Dialog dialog = showFullScreenViewDialog(context, view, R.style.MaterialDialogSheetInput, true);
        view.setOnClickListener(v -> InputMethodUtils.hideSoftInput(editEt));
        cancelBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(editEt);
            dialog.dismiss();
        });
        // Delete gives impl the dialog and then dismisses it itself, so onDelete need not dismiss
        // it. Delete does not check the text field.
        deleteBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(editEt);
            impl.onDelete(dialog);
            dialog.dismiss();
        });
        // OK hides the keyboard, rejects empty text with a toast, sends the untrimmed spec and
        // then closes.
        okBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(editEt);
            String spec = editEt.getText().toString();
            if (TextUtils.isEmpty(spec)) {
                ToastUtil.INSTANCE.showToast(context, "请输入内容");
                return;
            }
            impl.onEdit(spec);
            dialog.dismiss();
        });

        editEt.requestFocus();
        return dialog;
    }

    /**
     * Selected grid index of the most recently opened count dialog; −1 means nothing is selected.
     * It is static, so opening another count dialog resets it for all of them.
     */
    static int lastChooseCountPosition = -1;

    public static Dialog showChooseCountDialog(Context context, String title, String emptyHint, int count, String okStr, final DialogOnInputImpl impl) {
        return showChooseCountDialog(context, title, emptyHint, count, okStr, "取消", impl);
    }

    /**
     * Grid picker for the numbers 1 through count. OK returns the chosen number as a string, and
     * emptyHint is the toast shown when OK is pressed with nothing selected. If count ≤ 0 the grid
     * is empty, and OK can only show that toast.
     */
    public static Dialog showChooseCountDialog(Context context, String title, String emptyHint, int count, String okStr, String cancelStr, final DialogOnInputImpl impl) {
        lastChooseCountPosition = -1;
        View view = View.inflate(context, R.layout.layout_dialog_choose_count, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button okBtn = view.findViewById(R.id.okBtn);
        okBtn.setText(okStr);
        cancelBtn.setText(cancelStr);
        TextView titleTv = view.findViewById(R.id.title_tv);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        titleTv.setText(title);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        List<ItemChooseDinnerPeopleBean> beans = new ArrayList<>();
        // Each bean holds the label of its number, so position p shows and returns the string of
        // p+1. For example, position 2 is "3".
        for (int i = 1; i <= count; i++) {
            beans.add(new ItemChooseDinnerPeopleBean(String.valueOf(i)));
        }
        BaseQuickAdapter<ItemChooseDinnerPeopleBean, BaseViewHolder> adapter = new BaseQuickAdapter<ItemChooseDinnerPeopleBean, BaseViewHolder>(R.layout.item_choose_count, beans) {
            @Override
            protected void convert(BaseViewHolder helper, ItemChooseDinnerPeopleBean item) {
                TextView itemTv = helper.itemView.findViewById(R.id.itemTv);
                itemTv.setSelected(item.isSelect());
                itemTv.setText(item.getStr());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Keeps a single selection. A tap on the selected cell does nothing. Otherwise the
                // old cell is cleared and the new one highlighted, and each change redraws only
                // the two cells affected.
                if (position == lastChooseCountPosition) {
                    return;
                }
                if (lastChooseCountPosition != -1) {
                    adapter.getItem(lastChooseCountPosition).setSelect(false);
                    adapter.notifyItemChanged(lastChooseCountPosition);
                }
                adapter.getItem(position).setSelect(true);
                adapter.notifyItemChanged(position);
                lastChooseCountPosition = position;
            }
        });
        Dialog dialog = showFullScreenViewDialog(context, view, true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(v -> {
            if (lastChooseCountPosition == -1) {
                ToastUtil.INSTANCE.showToast(context, emptyHint);
                return;
            }
            // Dismisses before calling onInput. Callers such as the bulk count change in the dish
            // dialog update their own views from onInput.
            dialog.dismiss();
            impl.onInput(adapter.getItem(lastChooseCountPosition).getStr());
        });
        return dialog;
    }

    /**
     * Selected grid index of the diners picker, reset to −1 each time that dialog opens.
     */
    static int lastChoosePeoplePosition = -1;
    /**
     * Set when a grid tap is about to clear a non-empty number field, so the field's watcher skips
     * that one change instead of treating it as typing and clearing the new selection.
     */
    static boolean itemClick;

    /**
     * Diners picker: choose 1..count from a grid or type any number. A grid tap clears the typed
     * number, and typing removes the grid highlight. On OK the typed text takes priority over the
     * grid choice.
     */
    public static Dialog showChooseDinnerPeopleDialog(Context context, String title, int count, final DialogOnInputImpl impl) {
        lastChoosePeoplePosition = -1;
        View view = View.inflate(context, R.layout.layout_dialog_choose_dinner_people, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        EditText inputNumEt = view.findViewById(R.id.inputNumEt);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        titleTv.setText(title);
        Button okBtn = view.findViewById(R.id.okBtn);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        List<ItemChooseDinnerPeopleBean> beans = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            beans.add(new ItemChooseDinnerPeopleBean(i + ""));
        }
        BaseQuickAdapter<ItemChooseDinnerPeopleBean, BaseViewHolder> adapter = new BaseQuickAdapter<ItemChooseDinnerPeopleBean, BaseViewHolder>(R.layout.item_choose_dinner_people, beans) {
            @Override
            protected void convert(BaseViewHolder helper, ItemChooseDinnerPeopleBean item) {
                TextView itemTv = helper.itemView.findViewById(R.id.itemTv);
                itemTv.setSelected(item.isSelect());
                itemTv.setText(item.getStr());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // A second tap on the highlighted cell is ignored. If typing has removed that
                // cell's highlight, tapping it again selects it once more and clears the field.
                if (position == lastChoosePeoplePosition && adapter.getItem(position).isSelect()) {
                    return;
                }
                if (lastChoosePeoplePosition != -1) {
                    adapter.getItem(lastChoosePeoplePosition).setSelect(false);
                    adapter.notifyItemChanged(lastChoosePeoplePosition);
                }
                adapter.getItem(position).setSelect(true);
                adapter.notifyItemChanged(position);
                lastChoosePeoplePosition = position;
                // The flag is set only when the field holds text, the case where clear() changes
                // its content. For example, with "12" typed, tapping "4" sets the flag, clear()
                // empties the field, the watcher consumes the flag, and "4" stays highlighted.
                itemClick = inputNumEt.length() > 0;
                inputNumEt.getText().clear();
            }
        });

        inputNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A change made by the user removes the grid highlight but leaves
                // lastChoosePeoplePosition as it was. OK still prefers the typed value, and the
                // index is only used when the field is empty.
                if (itemClick) {
                    itemClick = false;
                    return;
                }
                if (lastChoosePeoplePosition != -1) {
                    adapter.getItem(lastChoosePeoplePosition).setSelect(false);
                    adapter.notifyItemChanged(lastChoosePeoplePosition);
                }
            }
        });
        Dialog dialog = showFullScreenViewDialog(context, view, true);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // OK needs either a grid choice or typed text. For example, "4" picked and then "15" typed
        // returns "15". With the field empty and "4" picked it returns "4".
        okBtn.setOnClickListener(v -> {
            if (lastChoosePeoplePosition == -1 && TextUtils.isEmpty(inputNumEt.getText().toString())) {
                ToastUtil.INSTANCE.showToast(context, "请选择或输入就餐人数");
                return;
            }
            dialog.dismiss();
            impl.onInput(!TextUtils.isEmpty(inputNumEt.getText().toString()) ? inputNumEt.getText().toString() : adapter.getItem(lastChoosePeoplePosition).getStr());
        });
        return dialog;
    }


    /**
     * Full-screen payment QR code for codeStr. The dialog is not cancelable, so the back key and
     * outside taps cannot close it. The tips line is shown only for accounts with account_type 2.
     */
    public static Dialog showQrCodeDialog(Context context, String codeStr) {
        View view = View.inflate(context, R.layout.dialog_show_qrcode_layout, null);
        ImageView codeIv = view.findViewById(R.id.codeIv);
        TextView tipsTv = view.findViewById(R.id.tipsTv);
        if (UserHelper.getUser().getAccount_type() == 2) {
            tipsTv.setVisibility(View.VISIBLE);
        } else {
            tipsTv.setVisibility(View.GONE);
        }
        // Renders a 400×400 QR bitmap. If creation throws, the trace is printed and the image view
        // stays empty, and the dialog is still shown.
        try {
            Bitmap bitmap = CodeCreator.createQRCode(codeStr, 400, 400, null);
            codeIv.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView closeIv = view.findViewById(R.id.closeIv);

        Dialog dialog = showFullScreenViewDialog(context, view, false);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon asks for confirmation first. OK ("继续收款") uses DialogImpl's empty
                // onOk, so only the confirm dialog closes and the QR stays up. Only the cancel
                // button ("取消收款") closes the QR dialog.
                showDialog(context, "请确认已经收款成功再关闭？", "继续收款", "取消收款", new DialogImpl() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });

        return dialog;
    }

    /**
     * Shows the delivery-order QR code with the store name. A tap anywhere on the root closes it.
     * The save button hands the layout container llt1 to impl, so the caller can save that view.
     */
    public static Dialog showWaimaiQrCodeDialog(Context context, String storeName, String codeStr, DialogUtils.DialogSaveViewImpl impl) {
        View view = View.inflate(context, R.layout.dialog_show_waimai_qrcode_layout, null);
        ImageView codeIv = view.findViewById(R.id.codeIv);
        try {
            Bitmap bitmap = CodeCreator.createQRCode(codeStr, 400, 400, null);
            codeIv.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button saveBtn = view.findViewById(R.id.saveBtn);
        TextView storeNameTv = view.findViewById(R.id.storeNameTv);
        View llt1 = view.findViewById(R.id.llt1);
        storeNameTv.setText(storeName + "-外卖码");
        Dialog dialog = showFullScreenViewDialog(context, view, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-empty codeStr. The dialog closes before onSave receives llt1,
                // so the view has already been removed from the window when the callback runs.
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.INSTANCE.showToast(context, "二维码不存在");
                    return;
                }
                dialog.dismiss();
                impl.onSave(llt1);
            }
        });

        return dialog;
    }


    /**
     * Receives the view to be saved from the delivery QR dialog.
     */
    public interface DialogSaveViewImpl {
        void onSave(View view);
    }


    /**
     * Edits a pair of values: an id and a key, with captions set by the caller. The method returns
     * nothing, so the dialog can only be closed by its own buttons, by a tap outside or by the
     * back key.
     */
    public static void showEditTwoText(Context context, String keyTitle, String valueTitle, String title, String keyStr, String valueStr, final DialogTwoTextEditImpl impl) {
        View view = View.inflate(context, R.layout.dialog_edit_print_device_layout, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView keyTv = view.findViewById(R.id.keyTv);
        TextView valueTv = view.findViewById(R.id.valueTv);
        keyTv.setText(keyTitle);
        valueTv.setText(valueTitle);
        titleTv.setText(title);
        EditText noEt = view.findViewById(R.id.noEt);
        noEt.setText(keyStr);
        EditText keyEt = view.findViewById(R.id.keyEt);
        keyEt.setText(valueStr);
        Button okBtn = view.findViewById(R.id.okBtn);
        Dialog dialog = showFullScreenViewDialog(context, view, true);
        view.setOnClickListener(v -> InputMethodUtils.hideSoftInput(view));
        cancelBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(view);
            dialog.dismiss();
        });
        // Both fields are trimmed and must be non-empty, the id first. impl.onEdit gets the
        // trimmed values in that order before the dialog closes.
        okBtn.setOnClickListener(v -> {
            String no = noEt.getText().toString().trim();
            if (TextUtils.isEmpty(no)) {
                ToastUtil.INSTANCE.showToast(context, "请输入编号");
                return;
            }
            String key = keyEt.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastUtil.INSTANCE.showToast(context, "请输入秘钥");
                return;
            }
            impl.onEdit(no, key);
            dialog.dismiss();
        });
    }


    /**
     * Price change with two linked fields: a discount entered as a tenth ("8" means ×0.8) and the
     * final amount. The discount is applied only to the discountable part and the rest is added
     * unchanged. Editing the final amount directly clears the discount. OK returns the final
     * amount string.
     */
    public static Dialog showChangePriceDialog(Context context, final String originalPrice, final String discountPrice, final String unDiscountPrice, final DialogOnInputImpl impl) {
        LogUtil.e("oskar", "originalPrice=" + originalPrice + " discountPrice=" + discountPrice + " unDiscountPrice=" + unDiscountPrice);
        View view = View.inflate(context, R.layout.dialog_change_price_layout, null);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button okBtn = view.findViewById(R.id.okBtn);
        EditText originalPriceEt = view.findViewById(R.id.originalPriceEt);
        EditText discountEt = view.findViewById(R.id.discountEt);
        EditText finalPriceEt = view.findViewById(R.id.finalPriceEt);

        // Both fields are filled before the watchers are attached, so this setup neither
        // recomputes nor clears anything.
        originalPriceEt.setText(originalPrice);
        finalPriceEt.setText(originalPrice);
        // Set by the discount watcher just before it writes the final amount, so the final-amount
        // watcher skips that change instead of treating it as a manual edit and clearing the
        // discount.
        boolean[] isDiscountChange = {false};
        // Set by the final-amount watcher just before it clears the discount field, so the
        // discount watcher skips that clear instead of resetting the final amount to the original
        // price.
        boolean[] isFinalEdit = {false};
        discountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFinalEdit[0]) {
                    isFinalEdit[0] = false;
                    return;
                }
                String discountStr = s.toString();
                // A cleared discount resets the final amount to the original price. The flag marks
                // the change as coming from the program.
                if (TextUtils.isEmpty(discountStr)) {
                    isDiscountChange[0] = true;
                    finalPriceEt.setText(originalPrice);
                    return;
                }
                // A leading dot is removed in place and the field is set again, and this watcher
                // runs again for the new text. For example, ".5" ends up handled as "5".
                if (discountStr.startsWith(".")) {
                    discountStr = s.replace(0, 1, "").toString();
                    discountEt.setText(discountStr);
                    return;
                }
                double v = Double.parseDouble(discountStr);
                double v1 = v / 10;
                LogUtil.e("oskar", "v=" + v + " v1=" + v1);

                // Worked example: discount "8", discountPrice "100", unDiscountPrice "20" gives v1
                // = 0.8, then mul gives 80.0 and add gives 100.0, shown as "100.0". Both steps
                // pass 2 as the last argument to ArithmeticUtils.
                double discountFinalPice = ArithmeticUtils.mul(v1 + "", discountPrice, 2);
                LogUtil.e("oskar", "v=" + v + " v1=" + v1);
                double finalPrice = ArithmeticUtils.add(discountFinalPice + "", unDiscountPrice, 2);
                isDiscountChange[0] = true;
                finalPriceEt.setText(finalPrice + "");
            }
        });
        finalPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // A leading dot in the final amount is removed in the same way before the flag is
                // checked.
                if (!TextUtils.isEmpty(str) && str.startsWith(".")) {
                    s.replace(0, 1, "");
                    finalPriceEt.setText(s);
                }
                // Writes made by the discount watcher end here. Any other change counts as a
                // manual edit of the amount and clears the discount, guarded by isFinalEdit.
                if (isDiscountChange[0]) {
                    isDiscountChange[0] = false;
                    return;
                }
                isFinalEdit[0] = true;
                discountEt.setText("");
            }
        });
        Dialog dialog = showFullScreenViewDialog(context, view, R.style.MaterialDialogSheetInput, true);
        discountEt.requestFocus();
        view.setOnClickListener(v -> InputMethodUtils.hideSoftInput(view));
        cancelBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(view);
            dialog.dismiss();
        });
        // Only an empty final amount is rejected. The trimmed string is passed on as it is,
        // without being parsed.
        okBtn.setOnClickListener(v -> {
            String price = finalPriceEt.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastUtil.INSTANCE.showToast(context, "请输入实收金额");
                return;
            }
            InputMethodUtils.hideSoftInput(view);
            impl.onInput(price);
            dialog.dismiss();
        });
        return dialog;
    }

    /**
     * Overload that keeps the check marks between openings: isClearChoose is false.
     */
    public static Dialog showChooseDialog(Context context, String title, int chooseItemType, List<CommChooseLayoutListBean> items, DialogChooseItemImpl impl) {
        return showChooseDialog(context,title,chooseItemType,items,false,impl);
    }

    /**
     * Selection grid with two columns. chooseItemType 0 allows one choice and any other value
     * allows many. The check state lives on the CommChooseLayoutListBean objects themselves, so a
     * list or dialog that is shown again keeps earlier choices unless isClearChoose resets them
     * after a confirm.
     */
    public static Dialog showChooseDialog(Context context, String title, int chooseItemType, List<CommChooseLayoutListBean> items,boolean isClearChoose, DialogChooseItemImpl impl) {
        View view = View.inflate(context, R.layout.comm_choose_list_layout, null);
        TextView titleTv = view.findViewById(R.id.titleTv);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button confirmBtn = view.findViewById(R.id.confirmBtn);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        CheckBox checkBox = view.findViewById(R.id.checkBox);
        if(chooseItemType == 0){
            checkBox.setVisibility(View.GONE);
        }

        titleTv.setText(title);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        BaseQuickAdapter<CommChooseLayoutListBean, BaseViewHolder> adapter = new BaseQuickAdapter<CommChooseLayoutListBean, BaseViewHolder>(R.layout.item_choose_list_layout) {
            @Override
            protected void convert(BaseViewHolder helper, CommChooseLayoutListBean item) {
                TextView itemView = (TextView) helper.itemView;
                itemView.setSelected(item.isCheck());
                itemView.setText(item.getValue());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);


        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            // Single-choice mode marks only the tapped bean and unchecks all the others, then
            // redraws the whole grid.
            if(chooseItemType == 0){
                for(int i=0;i<adapter.getData().size();i++){
                    adapter.getItem(i).setCheck(position == i);
                }
                adapter.notifyDataSetChanged();
            }else{
                // Multi-choice mode toggles only the tapped bean and redraws its cell.
                CommChooseLayoutListBean item = adapter.getItem(position);
                item.setCheck(!item.isCheck());
                adapter.notifyItemChanged(position);
            }
        });

        Dialog dialog = showFullScreenViewDialog(context, view, true);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        view.setOnClickListener(v -> dialog.dismiss());

        confirmBtn.setOnClickListener(v -> {
            List<CommChooseLayoutListBean> chooseDatas = new ArrayList<>();
            // In single-choice mode only the first checked bean is collected. In multi-choice mode
            // every checked bean is collected, in list order.
            if(chooseItemType == 0){
                for (CommChooseLayoutListBean chooseLayoutListBean : adapter.getData()) {
                    if(chooseLayoutListBean.isCheck()){
                        chooseDatas.add(chooseLayoutListBean);
                        break;
                    }
                }
            }else{
                for (CommChooseLayoutListBean chooseLayoutListBean : adapter.getData()) {
                    if(chooseLayoutListBean.isCheck()){
                        chooseDatas.add(chooseLayoutListBean);
                    }
                }
            }
            // With nothing checked, a toast is shown and the dialog stays open.
            if(chooseDatas.size() == 0){
                ToastUtil.INSTANCE.showToast(context,"请至少选择一个条目");
                return;
            }
            // The callback runs before dismissal. Clearing the checks afterwards means the
            // callback still sees the beans as they were chosen.
            impl.onChooseItem(chooseDatas);
            dialog.dismiss();
            if(isClearChoose){
                for(int i=0;i<adapter.getData().size();i++){
                    adapter.getItem(i).setCheck(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        return dialog;
    }

    /**
     * Gets the checked beans: exactly one in single-choice mode, one or more otherwise.
     */
    public interface DialogChooseItemImpl {
        void onChooseItem(List<CommChooseLayoutListBean> items);
    }

    public interface DialogListImpl {
        void onItemClick(int position);
    }

    public interface DialogTwoTextEditImpl {
        void onEdit(String key, String value);
    }

    /**
     * Gets the trimmed dish name, the price string as typed (already checked to be > 0) and the
     * count text.
     */
    public interface DialogExceptionalDishImpl {
        void onSubmit(String name, String price, String count);
    }

    /**
     * onEdit gets non-empty spec text. onDelete gets the dialog, which closes itself right after
     * the call.
     */
    public interface DialogSpecEditImpl {
        void onEdit(String spec);
        void onDelete(Dialog dialog);
    }

    public interface DialogOnInputImpl {
        void onInput(String value);
    }

    /**
     * Receives the three region slots and the full text of the address field.
     */
    public interface DialogOnInputAddressImpl {
        void onInput(String province, String city, String district, String detail);
    }


    /**
     * Receives the parsed weight (at least 0.1) and the total computed by ArithmeticUtils.mul.
     */
    public interface DialogOnWeighInputImpl {
        void onInput(double  weigh,double totalPrice);
    }

    /**
     * In order: the trimmed name, the price ("0" when blank), the region id string ("0" when none
     * is set), and the name and price fields.
     */
    public interface DialogTableEditImpl {
        void onSubmit(String s1, String s2, String s3, EditText s4, EditText s5);
    }

    /**
     * A class rather than an interface so callers override only the callback they need. The one
     * not overridden does nothing, and the QR and hint dialogs rely on that.
     */
    public static class DialogImpl {
        public void onOk() {
        }

        public void onCancel() {
        }
    }

    // 显示线下收款码图片，确认收款后关闭
    public static Dialog showOffLineQrPayCodeDialog(Context context, String  codeUrl, DialogUtils.DialogImpl impl) {
        // The dialog is not cancelable, so only its two buttons can close it.
        View view = View.inflate(context, R.layout.dialog_show_offlie_pay_qrcode_layout, null);
        ImageView offlinePayCodeIv = view.findViewById(R.id.offlinePayCodeIv);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button confirmBtn =view.findViewById(R.id.confirmBtn);

            // Glide loads the code image from codeUrl asynchronously, so the dialog may appear
            // before the image does.
            GlideHelper.INSTANCE.loadImage(offlinePayCodeIv,codeUrl);
        Dialog dialog = showFullScreenViewDialog(context, view, false);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports onCancel and closes without asking for confirmation.
                impl.onCancel();
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm asks a second time. Only OK in that inner dialog calls impl.onOk and
                // closes this one; cancelling the inner dialog leaves the QR showing.
                showDialog(context, "请确认已经收款吗？", new DialogImpl() {
                    @Override
                    public void onOk() {
                        impl.onOk();
                        dialog.dismiss();
                    }
                });
            }
        });

        return dialog;
    }


    /**
     * Uses the MaterialDialogSheet theme by default.
     */
    public static Dialog showFullScreenViewDialog(Context context, View content, boolean isCancelable) {
        return showFullScreenViewDialog(context, content, R.style.MaterialDialogSheet, isCancelable);
    }

    /**
     * Every builder in this class ends here. The returned Dialog is already showing, so callers
     * only need to keep it if they want to dismiss it later.
     */
    public static Dialog showFullScreenViewDialog(Context context, View content, int theme, boolean isCancelable) {
        Dialog dialog = new Dialog(context, theme);
        Window window = dialog.getWindow();
        dialog.setCancelable(isCancelable);
        // 去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView; Android does not allow window
        // features to be requested once content has been added.
        dialog.setContentView(content);
        // The window fills the screen in both directions, so the inflated root covers it. That is
        // why a tap on the root can act as a tap outside the dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        return dialog;
    }

    /**
     * Same setup as showFullScreenViewDialog, but the dialog is not shown, so the caller decides
     * when to call show().
     */
    public static Dialog initFullScreenViewDialog(Context context, View content, boolean isCancelable) {
        return initFullScreenViewDialog(context, content, R.style.MaterialDialogSheet, isCancelable);
    }

    public static Dialog initFullScreenViewDialog(Context context, View content, int theme, boolean isCancelable) {
        Dialog dialog = new Dialog(context, theme);
        Window window = dialog.getWindow();
        dialog.setCancelable(isCancelable);
        // 去除标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}

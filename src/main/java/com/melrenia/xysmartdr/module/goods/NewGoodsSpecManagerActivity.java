/*
 * Lets the user manage the spec categories of one goods item and the priced options under each
 * category, sending every change to the server. The outer list shows the categories, and each row
 * builds its own nested list of options with a footer for adding one. Add and edit dialogs at both
 * levels post to an add or update endpoint and then reload the whole list through loadData.
 * Deleting an option removes just that row locally, while deleting a category reloads everything.
 */
package com.melrenia.xysmartdr.module.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.goods.bean.GoodsSpecClassifyListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGoodsSpecManagerActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.okBtn)
    Button okBtn;

    /**
     * Adapter for the category list. The nested option adapters are created per row and kept in no
     * field, so the methods that need one receive it as a parameter.
     */
    private BaseQuickAdapter<GoodsSpecClassifyListBean, BaseViewHolder> mClassifyAdapter;
    /**
     * Read from the launch intent in onCreate and sent with each category list request and each
     * category add or update.
     */
    private String goods_id;
    private String stock_status;

    /**
     * Puts the two extras under the same keys that onCreate reads back, so the keys must stay
     * identical on both sides.
     */
    public static void startActivity(Context mContext, String goods_id, String stock_status) {
        Intent intent = new Intent(mContext, NewGoodsSpecManagerActivity.class);
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("stock_status", stock_status);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods_spec_manager);
        // Binding must follow setContentView and come before initLayout, which uses the bound
        // recyclerView and okBtn.
        ButterKnife.bind(this);
        goods_id = getIntent().getStringExtra("goods_id");
        stock_status = getIntent().getStringExtra("stock_status");
        initLayout();
        // The bottom button only closes the screen, because each change was already posted when
        // its dialog was confirmed.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after initLayout because its success callback calls setNewData on mClassifyAdapter,
        // which must already exist.
        loadData();
    }

    private void initLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(mClassifyAdapter = new BaseQuickAdapter<GoodsSpecClassifyListBean, BaseViewHolder>(R.layout.item_new_spec_classify) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsSpecClassifyListBean item) {
                // This runs on every bind, so a recycled row gets a fresh nested adapter and
                // footer for whichever category is now bound to it.
                initChildRecyclerView(helper);
                helper.setText(R.id.nameTv, item.getName());
                // Type 1 is shown as single choice with no limit. Any other type is shown as
                // multi-choice with its limit, so max_select 3 displays "  上限3".
                if (item.getType() == 1) {
                    helper.setText(R.id.typeTv, "单选");
                    helper.setText(R.id.maxSelectTv, "");
                } else {
                    helper.setText(R.id.typeTv, "多选");
                    helper.setText(R.id.maxSelectTv, "  上限" + item.getMax_select());
                }
                // Taps on these two views are routed to the outer OnItemChildClickListener set at
                // the end of initLayout.
                helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
            }

            private void initChildRecyclerView(BaseViewHolder helper) {
                // The category is looked up by adapter position rather than taken from the item
                // passed to convert. The listeners below capture this object and send its id.
                GoodsSpecClassifyListBean classifyItem = mClassifyAdapter.getItem(helper.getAdapterPosition());

                RecyclerView childRecyclerView = helper.itemView.findViewById(R.id.childRecyclerView);
                childRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ((DefaultItemAnimator) childRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                // A new adapter is built on every bind, so its listeners always point at the
                // category currently shown in this row.
                BaseQuickAdapter mChildAdapter = new BaseQuickAdapter<GoodsSpecClassifyListBean.SkuListBean, BaseViewHolder>(R.layout.item_new_spec_value) {
                    @Override
                    protected void convert(BaseViewHolder helper, GoodsSpecClassifyListBean.SkuListBean item) {
                        helper.setText(R.id.nameTv, item.getName());
                        helper.setText(R.id.priceTv, "￥" + item.getPrice());
                        helper.addOnClickListener(R.id.editTv, R.id.deleteTv);
                    }
                };
                childRecyclerView.setAdapter(mChildAdapter);
                //编辑子规格的 点击footer
                View addView = View.inflate(mContext, R.layout.spec_child_add_layout, null);
                // The footer sits after the last option, so an empty sku_list still shows the add
                // row.
                mChildAdapter.addFooterView(addView);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickQuick(v);
                        String id = classifyItem.getId();
                        // Edit type 1 means add, so the child position 0 passed here is ignored.
                        editSpecValue(1, id, 0, mChildAdapter);
                    }
                });
                //编辑子规格的 编辑和删除规格项
                mChildAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        if (view.getId() == R.id.deleteTv) {
                            // The position is within this category's option list, not the outer
                            // list.
                            deleteSpec(position, mChildAdapter);
                        } else {
                            String id = classifyItem.getId();
                            editSpecValue(2, id, position, mChildAdapter);
                        }
                    }

                });
                // Fills the nested list with the category's options as they arrived from the last
                // loadData.
                mChildAdapter.setNewData(classifyItem.getSku_list());
            }


            /**
             * 编辑规格选项
             *
             * @param editType       1:添加  2：编辑
             * @param sku_category_id 规格的id
             * @param childPosition  编辑的规格选项位置
             * @param mChildAdapter  规格选项列表的adapter
             */
            private void editSpecValue(final int editType, String sku_category_id, int childPosition,
                                       BaseQuickAdapter<GoodsSpecClassifyListBean.SkuListBean, BaseViewHolder> mChildAdapter) {
                View contentView = View.inflate(mContext, R.layout.layout_input_spec_value, null);
                Button cancelBtn = contentView.findViewById(R.id.cancelBtn);
                Button confirmBtn = contentView.findViewById(R.id.okBtn);
                TextView titleTv = contentView.findViewById(R.id.title_tv);
                EditText specValueEt = contentView.findViewById(R.id.specValueEt);
                EditText priceEt = contentView.findViewById(R.id.priceEt);
                // Stays null when adding. Only in edit mode is it filled from the tapped option
                // and later sent as "id".
                String skuId = null;
                if (editType == 1) {
                    titleTv.setText("新增规格选项");
                } else {
                    titleTv.setText("编辑规格选项");
                    GoodsSpecClassifyListBean.SkuListBean skuItem = mChildAdapter.getItem(childPosition);
                    skuId = skuItem.getId();
                    specValueEt.setText(skuItem.getName());
                    // The price is turned into text so it can be edited. On confirm it is sent
                    // back exactly as typed.
                    priceEt.setText(skuItem.getPrice() + "");
                }
                Dialog dialog = DialogUtils.showFullScreenViewDialog(mContext, contentView, R.style.MaterialDialogSheetInput, true);
                // Tapping the dialog background closes the soft keyboard without closing the
                // dialog.
                contentView.setOnClickListener(v -> InputMethodUtils.hideSoftInput(specValueEt));
                cancelBtn.setOnClickListener(v -> {
                    InputMethodUtils.hideSoftInput(specValueEt);
                    dialog.dismiss();
                });
                // Copied into an effectively final local so the confirm lambda can capture it.
                String finalSkuId = skuId;
                confirmBtn.setOnClickListener(v -> {
                    String name = specValueEt.getText().toString();
                    // Both fields must be non-empty before anything is sent. This method does no
                    // numeric check on the price.
                    if (isEmpty(name)) {
                        showToast("请输入规格选项");
                        return;
                    }
                    String price = priceEt.getText().toString();
                    if (isEmpty(price)) {
                        showToast("请输入价格");
                        return;
                    }
                    showProgress();
                    Map<String, String> map = new HashMap<>();
                    map.put("sku_category_id", sku_category_id);
                    map.put("name", name);
                    map.put("price", price);
                    if (editType == 2) {
                        map.put("id", finalSkuId);
                    }
                    // Edit type 1 posts to addSku. Edit type 2 posts to updateSku and also carries
                    // the option's "id".
                    post(editType == 1 ? Apis.addSku : Apis.updateSku, map, new OnRequestCallBack() {
                        @Override
                        public void onOk(int code, String msg, String data) {
                            // The dialog is dismissed only on success, so after an error the user
                            // keeps the typed values and can retry.
                            dialog.dismiss();
                            hideProgress();
                            showToast(msg);
                            // The whole category list is reloaded rather than patching the nested
                            // adapter. This rebinds every row and so rebuilds every option list.
                            loadData();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            hideProgress();
                            showToast(errorMessage);
                        }
                    });
                });
                // Focuses the name field so typing can start at once.
                specValueEt.requestFocus();
            }

            /**
             * 删除规格选项
             *
             * @param position      删除的规格选项位置
             * @param mChildAdapter 规格选项列表的adapter
             */
            private void deleteSpec(int position, BaseQuickAdapter<GoodsSpecClassifyListBean.SkuListBean, BaseViewHolder> mChildAdapter) {
                // The option is fetched before the confirm dialog, so the id sent is the one for
                // the row that was tapped.
                GoodsSpecClassifyListBean.SkuListBean item = mChildAdapter.getItem(position);
                DialogUtils.showDialog(mContext, "确定要删除该规格选项吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        showProgress();
                        Map<String, String> map = new HashMap<>();
                        map.put("id", item.getId());
                        post(Apis.delSku, map, new OnRequestCallBack() {
                            @Override
                            public void onOk(int code, String msg, String data) {
                                hideProgress();
                                showToast(msg);
                                // On success only the local row at the position captured at tap
                                // time is removed, without a reload.
                                mChildAdapter.remove(position);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                hideProgress();
                                // Delete failures appear in a hint dialog rather than a short
                                // toast.
                                showHintDialog(errorMessage);
                            }
                        });
                    }
                });
            }
        });
        //点击footer 添加规格
        View addView = View.inflate(mContext, R.layout.spec_add_layout, null);
        mClassifyAdapter.addFooterView(addView);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickQuick(v);
                editClassify(1, 0);
            }
        });
        //编辑和删除按钮
        mClassifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);
                // deleteTv starts a delete. Any other registered child view, which is editTv,
                // opens the edit dialog.
                if (view.getId() == R.id.deleteTv) {
                    deleteClassify(position);
                } else {
                    editClassify(2, position);
                }
            }
        });
    }

    /**
     * 编辑规格
     *
     * @param editType 1:添加  2：编辑
     * @param position 编辑的位置
     */
    private void editClassify(final int editType, int position) {
        View content = View.inflate(mContext, R.layout.layout_input_spec, null);
        Button cancelBtn = content.findViewById(R.id.cancelBtn);
        TextView titleTv = content.findViewById(R.id.title_tv);
        EditText specNameEt = content.findViewById(R.id.specNameEt);
        RadioGroup group = content.findViewById(R.id.typeRadioGroup);
        LinearLayout maxNumLlt = content.findViewById(R.id.maxNumLlt);
        EditText maxNumEt = content.findViewById(R.id.maxNumEt);
        // A one-element array so the radio listener can change the value. It starts at 1, so a new
        // category is sent as single choice unless the user picks the other button.
        final int[] type = {1};
        // Left empty when adding, and only sent as "id" in edit mode.
        String specId = "";//编辑的规格id
        if (editType == 1) {
            titleTv.setText("新增规格");
        } else {
            titleTv.setText("编辑规格");
            GoodsSpecClassifyListBean item = mClassifyAdapter.getItem(position);
            specNameEt.setText(item.getName());
            specId = item.getId();
            type[0] = item.getType();
            if (item.getType() == 1) {//单选
                ((RadioButton) group.getChildAt(0)).setChecked(true);
                maxNumLlt.setVisibility(View.GONE);
            } else {//多选
                ((RadioButton) group.getChildAt(1)).setChecked(true);
                maxNumLlt.setVisibility(View.VISIBLE);
                maxNumEt.setText(item.getMax_select() + "");
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than singleRb is treated as multi-choice, type 2.
                if (checkedId == R.id.singleRb) {//单选
                    type[0] = 1;
                    maxNumLlt.setVisibility(View.GONE);
                } else {//多选
                    type[0] = 2;
                    maxNumLlt.setVisibility(View.VISIBLE);
                }
            }
        });
        Button okBtn = content.findViewById(R.id.okBtn);
        Dialog dialog = DialogUtils.showFullScreenViewDialog(mContext, content, R.style.MaterialDialogSheetInput, true);
        content.setOnClickListener(v -> InputMethodUtils.hideSoftInput(specNameEt));
        cancelBtn.setOnClickListener(v -> {
            InputMethodUtils.hideSoftInput(specNameEt);
            dialog.dismiss();
        });
        String finalSpecId = specId;
        // The handler reads the fields and type[0] at the moment of the tap, so the last radio
        // choice wins.
        okBtn.setOnClickListener(v -> requestEditClassify(dialog, editType, specNameEt, maxNumEt, type, finalSpecId));
        specNameEt.requestFocus();
    }

    /**
     * 提交编辑
     */
    private void requestEditClassify(Dialog dialog, int editType, EditText specNameEt, EditText maxNumEt, int[] type, String finalSpecId) {
        String specName = specNameEt.getText().toString();
        if (isEmpty(specName)) {
            showToast("请输入规格名称");
            return;
        }
        String maxNum = maxNumEt.getText().toString();
        Map map = new HashMap();
        // For multi-choice the limit must parse to a positive int. Unparsable text becomes 0 and
        // is rejected with the same toast, so "abc" or "0" stop here while "3" passes.
        if (type[0] == 2) {
            if (isEmpty(maxNum)) {
                showToast("请输入多选上限数量");
                return;
            }
            int maxSelect;
            try {
                maxSelect = Integer.parseInt(maxNum);
            } catch (NumberFormatException e) {
                maxSelect = 0;
            }
            if (maxSelect <= 0) {
                showToast("输入的上限数量必须大于0");
                return;
            }
            // The typed text is sent rather than the parsed number, so "03" passes the check and
            // is sent as "03".
            map.put("max_select", "" + maxNum);
        }
        // For single choice no max_select key is sent at all.
        map.put("name", specName);
        map.put("type", "" + type[0]);
        map.put("goods_id", "" + goods_id);
        if (editType == 2) {
            map.put("id", "" + finalSpecId);
        }
        showProgress();
        // Edit type 1 posts to addCategroy. Edit type 2 posts to updateCategroy with the category
        // "id".
        post(editType == 1 ? Apis.addCategroy : Apis.updateCategroy, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                // As with options, the dialog stays open on error so the input survives a retry.
                dialog.dismiss();
                hideProgress();
                showToast(msg);
                loadData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    /**
     * 删除规格分类
     */
    private void deleteClassify(int position) {
        // The category is fetched before confirmation, so the id sent belongs to the row that was
        // tapped.
        GoodsSpecClassifyListBean item = mClassifyAdapter.getItem(position);
        DialogUtils.showDialog(mContext, "确定要删除该规格吗？", new DialogUtils.DialogImpl() {
            @Override
            public void onOk() {
                showProgress();
                Map map = new HashMap();
                map.put("id", "" + item.getId());
                post(Apis.delCategroy, map, new OnRequestCallBack() {
                    @Override
                    public void onOk(int code, String msg, String data) {
                        hideProgress();
                        showToast(msg);
                        // Unlike deleting an option, deleting a category reloads the full list
                        // from the server.
                        loadData();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        hideProgress();
                        showHintDialog(errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Fetches every category of goods_id together with its options and replaces the adapter data.
     * This rebinds all rows and so rebuilds each nested option list. The progress indicator stays
     * up until either callback runs.
     */
    private void loadData() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        post(Apis.getCategoryList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                // The data string is parsed as a JSON array of categories.
                List<GoodsSpecClassifyListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<GoodsSpecClassifyListBean>>() {
                }.getType());
                mClassifyAdapter.setNewData(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }
}

/*
 * Lets the user set one packing fee for a chosen set of goods categories and send it to the
 * server. On creation the category list is fetched and handed to the choose widget, and each
 * selection rewrites mChooseClassifyIds. save() then sends those ids together with the typed fee.
 * save() posts only when both the fee and the id string are non-empty, and a successful post
 * closes the screen.
 */
package com.melrenia.xysmartdr.module.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.module.goods.bean.ChooseClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsPackagePriceActivity extends BaseActivity {
    @BindView(R.id.priceCil)
    CommInputLayout priceCil;
    @BindView(R.id.chooseClassifyCcl)
    CommChooseLayout chooseClassifyCcl;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    /**
     * Comma-joined ids of the checked categories, such as "3,7". It is null until the first choice
     * and empty when the user clears every check, and save() refuses in both cases.
     */
    private String mChooseClassifyIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_package_price);
        ButterKnife.bind(this);
        initPrintClassify();

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickQuick(v);
                save();
            }
        });
    }

    /**
     * Checks the fee first and the categories second, stopping with a toast at the first failure;
     * only then does it show progress and post pack_fee and category_ids. On success the server
     * message is toasted and the activity finishes; on failure the progress is hidden and the
     * error is shown in a dialog, leaving the inputs for another try.
     */
    private void save() {
        if (isEmpty(priceCil.getText())) {
            showToast("请输入打包费");
            return;
        }
        if (isEmpty(mChooseClassifyIds)) {
            showToast("至少选择一个分类");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pack_fee", priceCil.getText());
        map.put("category_ids", mChooseClassifyIds);
        showProgress();
        post(Apis.fastSetPackFee, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });

    }

    /**
     * Wires up the chooser: the first category load runs quietly with type 0, and a reSetItems
     * request reloads with type 1, which shows progress.
     */
    private void initPrintClassify() {
        loadClassify(0);
        chooseClassifyCcl.setChooseDialogTitle("选择设置分类");
        chooseClassifyCcl.setChooseNull(true);
        chooseClassifyCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> checkList) {
                String name;
                if (checkList.size() == 0) {
                    name = "全部分类";
                    mChooseClassifyIds = "";
                } else {
                    // Builds the label and the id string together, each item followed by its
                    // separator, then drops the trailing separator: checked items (3, "A") and (7,
                    // "B") give "A;B" and "3,7".
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder idBuilder = new StringBuilder();
                    for (CommChooseLayoutListBean bean : checkList) {
                        stringBuilder.append(bean.getValue() + ";");
                        idBuilder.append(bean.getId() + ",");
                    }
                    name = stringBuilder.substring(0, stringBuilder.length() - 1);
                    mChooseClassifyIds = idBuilder.substring(0, idBuilder.length() - 1);
                }
                chooseClassifyCcl.setText(name);
            }

            @Override
            public void reSetItems() {
                loadClassify(1);
            }
        });
    }

    /**
     * Type 1 is the reload requested by the chooser, which shows progress and reports errors; any
     * other value, such as the startup call with 0, loads quietly and ignores failures.
     */
    private void loadClassify(int type) {
        if (type == 1) {
            showProgress();
        }

        post(Apis.getGoodsClassList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                if (type == 1) {
                    hideProgress();
                }

                List<ChooseClassifyBean> temp = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                List<CommChooseLayoutListBean> cList = new ArrayList<>();
                // An entry with id "0" always heads the list, ahead of the server categories, so
                // it can be checked like any other entry.
                cList.add(new CommChooseLayoutListBean("0", "例外菜"));
                for (ChooseClassifyBean bean : temp) {
                    // Ids are turned into strings so the chooser beans carry the same text that
                    // onChoose later joins into mChooseClassifyIds.
                    CommChooseLayoutListBean commChooseLayoutListBean = new CommChooseLayoutListBean(bean.getId() + "", bean.getName());
                    cList.add(commChooseLayoutListBean);
                }
                chooseClassifyCcl.setChooseList(cList);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (type == 1) {
                    hideProgress();
                    showToast(errorMessage);
                }
            }
        });
    }
}

package com.melrenia.xysmartdr.module.queue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.module.queue.bean.QueueTableTypeListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增、修改餐桌类型
 */
public class QueueCreateEditTableTypeActivity extends BaseActivity {


    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.nameCcl)
    CommChooseLayout nameCcl;
    @BindView(R.id.aliasNameCil)
    CommInputLayout aliasNameCil;
    @BindView(R.id.remarkCil)
    CommInputLayout remarkCil;
    @BindView(R.id.okBtn)
    Button okBtn;

    /**
     * Names already used by other table types, read from the "nameMaps" extra. initNames reads it
     * without a null check, so the caller must always pass it.
     */
    private Map<String, String> tableTypeNameMaps;
    private QueueTableTypeListBean queueTableTypeListBean;

    /**
     * Letters offered as type names. Any letter already in tableTypeNameMaps is left out of the
     * choice list.
     */
    private String[] names = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] names2 = {"K", "L", "N", "M", "O", "P", "Q", "R", "S", "T"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_table_type);
        ButterKnife.bind(this);

        // A missing "bean" extra means create mode. Otherwise the fields are prefilled and the
        // update API is used.
        queueTableTypeListBean = (QueueTableTypeListBean) getIntent().getSerializableExtra("bean");
        tableTypeNameMaps = (Map<String, String>) getIntent().getSerializableExtra("nameMaps");
        if (queueTableTypeListBean == null) {
            titleLayout.setTitle("新增餐桌类型");
        } else {
            titleLayout.setTitle("修改餐桌类型");
            nameCcl.setText(queueTableTypeListBean.getName());
            aliasNameCil.setText(queueTableTypeListBean.getAlias_name());
            remarkCil.setText(queueTableTypeListBean.getRemark());
        }

        initNames();

    }


    private void initNames() {
        List<CommChooseLayoutListBean> arrays = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // Each choice keeps its index in names as its id, so ids skip the used letters. With A
            // and C taken, the list is B(1), D(3), E(4), and so on.
            if (!tableTypeNameMaps.containsKey(name)) {
                arrays.add(new CommChooseLayoutListBean("" + i, names[i]));
            }
        }
        // In edit mode the type's own name is added back, because the used-name map would
        // otherwise hide it and the current value could not be chosen again.
        if (queueTableTypeListBean != null) {
            arrays.add(new CommChooseLayoutListBean("" + arrays.size(), queueTableTypeListBean.getName()));
        }

        nameCcl.setChooseDialogTitle("选择餐桌类型");
        nameCcl.setChooseList(arrays);
        nameCcl.setOnChooseListener(new CommChooseLayout.OnChooseListener() {
            @Override
            public void onChoose(List<CommChooseLayoutListBean> commChooseLayoutListBeanList) {
                // Only the first chosen entry is read.
                CommChooseLayoutListBean bean = commChooseLayoutListBeanList.get(0);
                nameCcl.setText(bean.getValue());
            }
        });
    }


    @OnClick(R.id.okBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.okBtn:
                ok();
                break;
        }
    }

    private void ok() {
        String text1 = nameCcl.getText();
        String text2 = aliasNameCil.getText();
        String text3 = remarkCil.getText();

        // Checks run in field order and stop at the first empty field, so only one toast appears.
        if (isEmpty(text1)) {
            showToast("选择餐桌类型");
            return;
        }
        if (isEmpty(text2)) {
            showToast("请输入餐桌类型别名");
            return;
        }
        if (isEmpty(text3)) {
            showToast("请输入餐桌类型描述");
            return;
        }

        String url = Apis.addLineupCode;
        Map<String, String> params = new HashMap<>();
        // An id is sent only when editing, and its presence also switches the request to the
        // update endpoint.
        if (queueTableTypeListBean != null) {
            params.put("id", queueTableTypeListBean.getId() + "");
            url = Apis.updateLineupCode;
        }
        params.put("name", text1);
        params.put("alias_name", text2);
        params.put("remark", text3);

        showProgress();
        post(url, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                showToast(msg);
                // -1 equals RESULT_OK, so the caller can tell that a save happened.
                setResult(-1);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showToast(errorMessage);
                finish();
            }
        });

    }

}

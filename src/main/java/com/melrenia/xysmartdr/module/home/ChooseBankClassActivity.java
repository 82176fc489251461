/*
 * Shows a searchable, pull-to-refresh and paged list of banks from Apis.getBankClassList, then
 * passes the chosen bank and an area on to ChooseBankActivity. Typing in the title search box
 * stores the text in branch_name and restarts loading. GetRecyclerViewDataManager calls back into
 * the listener for request parameters, for parsing the returned JSON and for item taps. A tap
 * opens ChooseAuthAreaDialog, and the next screen starts, and this one finishes, only after an
 * area is picked.
 */
package com.melrenia.xysmartdr.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.AuthAreaBean;
import com.melrenia.xysmartdr.dialog.ChooseAuthAreaDialog;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.home.bean.BankCodeBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleSearchLayout;

import java.util.HashMap;
import java.util.List;

public class ChooseBankClassActivity extends BaseActivity {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleLayout)
    TitleSearchLayout titleLayout;

    private BaseQuickAdapter<BankCodeBean, BaseViewHolder> mAdapter;
    private GetRecyclerViewDataManager recyclerViewDataManager;

    /**
     * Search text sent as the "name" parameter; it is null until the user first types, and HashMap
     * stores that null value as is.
     */
    private String branch_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        ButterKnife.bind(this);

        // The callback reads recyclerViewDataManager only when the text changes, so assigning that
        // field further down in onCreate works as long as no text change arrives before it is
        // built.
        titleLayout.setOnActionClickListener(new TitleSearchLayout.OnActionClickListener() {
            @Override
            public void afterTextChanged(Editable s) {
                branch_name = s.toString();
                recyclerViewDataManager.startRefresh();
            }
        });

        //通过构造器初始化RecyclerView部分方法
        mAdapter = new BaseQuickAdapter<BankCodeBean, BaseViewHolder>(R.layout.item_bank_class_list) {
            @Override
            protected void convert(BaseViewHolder helper, BankCodeBean item) {
                helper.setText(R.id.bankName, item.getBank());
            }
        };

        // Refresh, load-more and initial data are all switched on; every request the manager makes
        // uses Apis.getBankClassList plus whatever getLoadListParams adds.
        recyclerViewDataManager = GetRecyclerViewDataManager
                .builder(mActivity)
                .recyclerView(recyclerView)
                .refreshLayout(swipeLayout)
                .setAdapter(mAdapter)
                .isRefresh(true)
                .isLoadMore(true)
                .isInitData(true)
                .api(Apis.getBankClassList)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
                        // Adds the current search text to the manager's base params each time a
                        // request is built, so a refresh after typing sends the new filter.
                        params.put("name", branch_name);
                        return params;
                    }

                    @Override
                    public List<Object> handleListData(int code, String msg, String data) {
                        // Parses the data string as a JSON array of BankCodeBean.
                        List<BankCodeBean> list = (List<BankCodeBean>) GsonUtils.jsonToBeanList(data, new TypeToken<List<BankCodeBean>>() {
                        }.getType());
                        // The raw cast lets the typed list pass as the List<Object> that the
                        // interface returns.
                        return (List) (list);
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickQuick(view);
                        // The bean is read before the dialog opens and is captured by the dialog
                        // callback, which runs later.
                        BankCodeBean item = mAdapter.getItem(position);

                        ChooseAuthAreaDialog.show(ChooseBankClassActivity.this, new ChooseAuthAreaDialog.OnChoose() {
                            @Override
                            public void onChoose(AuthAreaBean areaBean) {
                                // Passes the bank code and the chosen province code, city code and
                                // city name as extras for ChooseBankActivity.
                                Intent intent = new Intent(mContext, ChooseBankActivity.class);
                                intent.putExtra("bankCode",item.getBankCode());
                                intent.putExtra("provinceCode",areaBean.getProvinceCode());
                                intent.putExtra("cityCode",areaBean.getCityCode());
                                intent.putExtra("city",areaBean.getCity());
                                startActivity(intent);
                                // Finishing here removes the bank list from the back stack, so
                                // leaving ChooseBankActivity does not return to it.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    }

                }).init();
    }
}

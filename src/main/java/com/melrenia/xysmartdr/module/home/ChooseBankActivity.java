/*
 * Shows a searchable, refreshable list of bank branches filtered by the bank, province and city
 * passed in the launching intent. GetRecyclerViewDataManager drives loading: it calls
 * getLoadListParams to build each request to Apis.getBankList, handleListData to parse the
 * response, and onSimpleItemClick when a row is tapped. Typing in the title search box stores the
 * text in branch_name and starts a fresh refresh, which sends that text as a filter. Picking a row
 * posts a ChooseBankEvent carrying the chosen BankCodeBean and closes the screen.
 */
package com.melrenia.xysmartdr.module.home;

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
import com.melrenia.xysmartdr.event.ChooseBankEvent;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.module.home.bean.BankCodeBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleSearchLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：选择银行开户行
 */
public class ChooseBankActivity extends BaseActivity {
  @BindView(R.id.titleLayout)
  TitleSearchLayout titleLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout swipeLayout;

  private BaseQuickAdapter<BankCodeBean, BaseViewHolder> mAdapter;
  private GetRecyclerViewDataManager recyclerViewDataManager;
  /**
   * The current search text. It is null until the first text change and is read again on every
   * request.
   */
  private String branch_name;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_bank);
    ButterKnife.bind(this);
    // The extras are read once here; the anonymous listener below captures these locals, so every
    // request reuses the same values.
    String bankCode = getIntent().getStringExtra("bankCode");
    String city = getIntent().getStringExtra("city");
    titleLayout.getSearchEt().setHint("输入 " + city + " 内的支行名称");
    String provinceCode = getIntent().getStringExtra("provinceCode");
    String cityCode = getIntent().getStringExtra("cityCode");
    titleLayout.setOnActionClickListener(new TitleSearchLayout.OnActionClickListener() {
      @Override
      public void afterTextChanged(Editable editable) {
        branch_name = editable.toString();
        // branch_name must be set before startRefresh, because the refresh builds its parameters
        // from this field.
        recyclerViewDataManager.startRefresh();
      }
    });
    mAdapter = new BaseQuickAdapter<BankCodeBean, BaseViewHolder>(R.layout.item_bank_code_list) {
      @Override
      protected void convert(BaseViewHolder helper, BankCodeBean item) {
        helper.setText(R.id.bankName, item.getBankName());
        helper.setText(R.id.branchName, item.getBranchName());
      }
    };
    recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
        .recyclerView(recyclerView)
        .refreshLayout(swipeLayout)
        .setAdapter(mAdapter)
        .isRefresh(true)
        .isLoadMore(true)
        .isInitData(true)
        .api(Apis.getBankList)
        .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
          @Override
          public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
            params.put("bankCode", bankCode);
            params.put("provinceCode", provinceCode);
            params.put("cityCode", cityCode);
            // Clearing the search box sends an empty string; before any typing, the value put here
            // is null.
            params.put("branch_name", branch_name);
            return params;
          }

          @Override
          public List<Object> handleListData(int code, String msg, String data) {
            // code and msg are not used; data is parsed as a JSON array of BankCodeBean, one per
            // list row.
            return GsonUtils.jsonToBeanList(data, new TypeToken<List<BankCodeBean>>() {
            }.getType());
          }

          @Override
          public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            clickQuick(view);
            // Takes the bean at the tapped position from mAdapter and posts it before finish, so
            // the event is sent before the screen closes.
            BankCodeBean bankCodeBean = mAdapter.getItem(position);
            EventBus.getDefault().post(new ChooseBankEvent(bankCodeBean));
            finish();
          }

          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

          }
        })
        .init();
  }
}

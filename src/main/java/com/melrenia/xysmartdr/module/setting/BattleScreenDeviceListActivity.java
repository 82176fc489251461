/*
 * Shows the account's BattleScreenBean entries in a pull-to-refresh list loaded from
 * Apis.getkitchenMonitorList. Every refresh path funnels into loadData: the swipe gesture, taps on
 * the empty or error view, and an OK result returned from AddBattleScreenActivity. The add button
 * and item taps both open AddBattleScreenActivity with request code 100. A separate button opens
 * GetBattleScreenActivity without waiting for a result.
 */
package com.melrenia.xysmartdr.module.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.setting.bean.BattleScreenBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.StringUtil;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleScreenDeviceListActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addTv)
    TextView addTv;
    @BindView(R.id.getTv)
    TextView getTv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Built in onCreate, with one row per BattleScreenBean from item_battle_screen_list. Its data
     * is replaced wholesale by each loadData.
     */
    private BaseQuickAdapter<BattleScreenBean, BaseViewHolder> mAdapter;

    /**
     * Both views are inflated once and swapped in as the adapter's empty view, and a tap on either
     * one retries loadData.
     */
    private View notDataView, errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_screen_device_list);
        ButterKnife.bind(this);

        swipeLayout.setColorSchemeColors(Color.rgb(242, 152, 57));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<BattleScreenBean, BaseViewHolder>(R.layout.item_battle_screen_list) {
            @Override
            protected void convert(BaseViewHolder helper, BattleScreenBean item) {
                //设置数据
                helper.setText(R.id.nameTv, item.getName());
                // The category line starts with a fixed label. A null or empty category list shows
                // an all-categories text. Otherwise each name is followed by a one-character
                // separator and the last character is cut off, so the names A and B give "A、B、",
                // which is trimmed to "A、B".
                String text = "分类：";
                List<BattleScreenBean.CategoryIdsBean> list = item.getCategory_ids();
                if (list == null || list.size() == 0) {
                    text += "全部分类";
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (BattleScreenBean.CategoryIdsBean bean : list) {
                        sb.append(bean.getName() + "、");
                    }
                    text += sb.substring(0, sb.length() - 1);
                }
                helper.setText(R.id.printClassifyTv, StringUtil.changeColor(text, "分类：", R.color.textGray));
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickQuick(view);

                // position indexes the adapter's current data, so the bean is the one for the
                // tapped row.
                BattleScreenBean bean = mAdapter.getItem(position);
                // Passes 1 together with the tapped bean, where the add button passes 0 and no
                // bean. Both paths use request code 100.
                AddBattleScreenActivity.startActivityForResult(mActivity, 1, bean, 100);
            }
        });

        // Inflated against the RecyclerView's parent without attaching, so the adapter can place
        // it itself. Its text is then replaced for this screen.
        notDataView = getLayoutInflater().inflate(R.layout.printer_list_empty_view, (ViewGroup) recyclerView.getParent(), false);
        TextView contentTv = notDataView.findViewById(R.id.contentTv);
        contentTv.setText("您当前还未添加厨显屏，请添加账号后在平板或手机设备中登录使用");
        notDataView.setOnClickListener(v -> loadData());

        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        errorView.setOnClickListener(v -> loadData());

        loadData();
    }

    /**
     * 点击
     */
    @OnClick({R.id.addTv, R.id.getTv})
    public void onViewClicked(View view) {
        clickQuick(view);
        // Both annotated views share this handler, so the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.getTv:
                startActivity(GetBattleScreenActivity.class);
                break;
            case R.id.addTv:
                AddBattleScreenActivity.startActivityForResult(mActivity, 0, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any screen returning RESULT_OK triggers a reload, while a
        // cancelled result leaves the list as it is.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The request sends an empty parameter map. Both callbacks stop the swipe spinner and the
        // progress indicator, so neither can stay visible after a reply.
        showProgress();
        Map<String, String> map = new HashMap<>();
        post(Apis.getkitchenMonitorList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                swipeLayout.setRefreshing(false);
                hideProgress();
                List<BattleScreenBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<BattleScreenBean>>() {
                }.getType());
                // An empty result clears the rows and sets notDataView. Setting it here instead of
                // once replaces an errorView left by an earlier failure.
                if (list.size() <= 0) {
                    mAdapter.setNewData(null);
                    mAdapter.setEmptyView(notDataView);
                } else {
                    mAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                hideProgress();
                swipeLayout.setRefreshing(false);
                showToast(errMsg);
                // The error view shows only while the adapter holds no rows. If an earlier load
                // succeeded, the old list stays and only the toast appears.
                mAdapter.setEmptyView(errorView);
            }
        });
    }
}

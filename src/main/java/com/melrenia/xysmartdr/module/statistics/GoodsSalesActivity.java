/*
 * Shows a ranked list of goods by sales for one query period and opens a goods detail page when a
 * row is tapped. A caller launches it through startActivity with a period type and two date
 * strings. onCreate reads them back, sets the title from the type, and then loadDate posts them to
 * the ranking endpoint. The response list is parsed into beans and handed to the adapter, whose
 * bind code numbers rows by position and styles the first three ranks. Types 0 to 4 get titles,
 * and any other type keeps the layout's default title.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.goods.GoodsDetailActivity;
import com.melrenia.xysmartdr.module.statistics.bean.GoodsSalesListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSalesActivity extends BaseActivity {

    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private BaseQuickAdapter<GoodsSalesListBean, BaseViewHolder> mAdapetr;
    /**
     * Period selector read from the intent; 4 means a custom range, and any other value is sent to
     * the server as query_type.
     */
    private int type;
    /**
     * Date strings from the caller, used in the request only when type is 4.
     */
    private String startDateStamp;
    private String endDateStamp;


    /**
     * Both date strings are put in the intent even when type is not 4; StaticFragment passes "0"
     * for them until a custom search has run.
     */
    public static void startActivity(Context mContext, int type, String startDateStamp, String endDateStamp) {
        Intent intent = new Intent(mContext, GoodsSalesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("startDate", startDateStamp);
        intent.putExtra("endDate", endDateStamp);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_sales);
        ButterKnife.bind(this);
        // initView runs before the extras are read, which works because it only builds the list
        // and adapter and does not read type.
        initView();
        type = getIntent().getIntExtra("type", 0);
        startDateStamp = getIntent().getStringExtra("startDate");
        endDateStamp = getIntent().getStringExtra("endDate");
        switch (type) {
            case 0:
                titleLayout.setTitle("今日销量排行榜");
                break;
            case 1:
                titleLayout.setTitle("近7天销量排行榜");
                break;
            case 2:
                titleLayout.setTitle("近一个月销量排行榜");
                break;
            case 3:
                titleLayout.setTitle("昨日销量排行榜");
                break;
            case 4:
                titleLayout.setTitle("自定义查询销量排行榜");
                break;
            default:
                break;
        }
        loadDate();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapetr = new BaseQuickAdapter<GoodsSalesListBean, BaseViewHolder>(R.layout.item_goods_sales_list) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsSalesListBean item) {
                TextView goodsNameTv = helper.itemView.findViewById(R.id.goodsNameTv);
                TextView rankingTv = helper.itemView.findViewById(R.id.rankingTv);
                ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);

                // The rank shown is the adapter position plus one, so position 0 shows "1" and
                // position 3 shows "4"; the ranking order is therefore the order of the list the
                // server returns.
                rankingTv.setText(helper.getAdapterPosition() + 1 + "");
                // Top three ranks get a highlighted badge
                if (helper.getAdapterPosition() == 0) {
                    rankingTv.setTextColor(ContextCompat.getColor(mContext, R.color.textWhite));
                    rankingTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ranking_one_bg));
                } else if (helper.getAdapterPosition() == 1) {
                    rankingTv.setTextColor(ContextCompat.getColor(mContext, R.color.textWhite));
                    rankingTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ranking_two_bg));
                } else if (helper.getAdapterPosition() == 2) {
                    rankingTv.setTextColor(ContextCompat.getColor(mContext, R.color.textWhite));
                    rankingTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ranking_three_bg));
                } else {
                    // Rows from rank 4 down reset both color and background, because recycled
                    // holders may still carry a top-three badge from an earlier bind.
                    rankingTv.setTextColor(ContextCompat.getColor(mContext, R.color.textBlack));
                    rankingTv.setBackground(null);
                }

                goodsNameTv.setText(item.getGoods_name());
                helper.setText(R.id.totalSalesNumTv, "销量：" + item.getTotal_all_num());
                helper.setText(R.id.totalSalesMoneyTv, "销售额：¥ " + item.getTotal_price());
                GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImages());
            }
        };
        recyclerView.setAdapter(mAdapetr);
        mAdapetr.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The goods id is turned into a string before opening the detail page, with 1 as
                // the last argument.
                GoodsSalesListBean item = mAdapetr.getItem(position);
                GoodsDetailActivity.startActivity(mActivity, "" + item.getGoods_id(), 1);
            }
        });
    }

    private void loadDate() {
        Map<String, String> params = new HashMap<>();

        // type 4 is a custom date range
        if (type == 4) {
            params.put("stat", startDateStamp);
            params.put("end", endDateStamp);
        } else {
            params.put("query_type", type + "");
        }

        showProgress();
        post(Apis.goodsRanking, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                List<GoodsSalesListBean> list = GsonUtils.jsonToBeanList(data, new TypeToken<List<GoodsSalesListBean>>() {
                }.getType());
                // setNewData replaces the whole list, so each load shows only the latest response.
                mAdapetr.setNewData(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }
}

/*
 * Shows a two-step picker for the bank account's area: first a province list, then the cities of
 * the chosen province. The static mProvinceCode holds the mode. When it is empty the list and taps
 * work on provinces, and when it is set they work on cities. loadData sends this code, so every
 * change to it must happen before a reload. A province tap stores the province, sets the code and
 * reloads, and a city tap fills the AuthAreaBean, hands it to OnChoose and dismisses.
 */
package com.melrenia.xysmartdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.AuthAreaBean;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAuthAreaDialog {

    private static RecyclerView recyclerView;

    public static Dialog show(Activity context, OnChoose choose) {
        // Static state outlives a dialog, so without this reset a second show would open in city
        // mode with the last province's code.
        mProvinceCode = "";

        View view = View.inflate(context, R.layout.dialog_choose_area, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        ImageView closeIv = view.findViewById(R.id.closeIv);
        TextView chooseValueTv = view.findViewById(R.id.chooseValueTv);
        TextView resetTv = view.findViewById(R.id.resetTv);
        TextView mTitleTv = view.findViewById(R.id.title_tv);
        mTitleTv.setText("选择开户行所在地区");
        BaseQuickAdapter<AuthAreaBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<AuthAreaBean, BaseViewHolder>(R.layout.item_area_list) {
            @Override
            protected void convert(BaseViewHolder helper, AuthAreaBean item) {
                // Decided at bind time from the static mode, so the same row shows its city in
                // city mode and its province otherwise.
                if (!TextUtils.isEmpty(mProvinceCode)) {
                    helper.setText(R.id.tv1, item.getCity());
                } else {
                    helper.setText(R.id.tv1, item.getProvince());
                }
            }
        };
        // Collects the chosen province and city across taps and is the object passed to the
        // callback.
        AuthAreaBean authArea = new AuthAreaBean();

        final Dialog dialog = DialogUtils.showFullScreenViewDialog(context, view, true);
        GetRecyclerViewDataManager.builder((BaseActivity) context)
                .recyclerView(recyclerView)
                .setAdapter(mAdapter)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        AuthAreaBean item = mAdapter.getItem(position);
                        // Copied on every tap, in city mode too, where the city row supplies its
                        // own province fields.
                        authArea.setProvince(item.getProvince());
                        authArea.setProvinceCode(item.getProvinceCode());
                        // A non-empty code means the list already shows cities, so this tap
                        // finishes the choice.
                        if (!TextUtils.isEmpty(mProvinceCode)) {
                            authArea.setCity(item.getCity());
                            authArea.setCityCode(item.getCityCode());
                            choose.onChoose(authArea);
                            dialog.dismiss();
                        } else {
                            authArea.setCity("--市--");
                            chooseValueTv.setText(authArea.getProvince() + " " + authArea.getCity());
                            // Must be set before loadData, which reads it to choose which list to
                            // request.
                            mProvinceCode = item.getProvinceCode();
                            loadData(mAdapter);
                        }
                    }
                })
                .init();

        loadData(mAdapter);

        closeIv.setOnClickListener(v -> dialog.dismiss());
        // The code is cleared before loadData so the reload asks for the province list, then the
        // bean and summary are emptied.
        resetTv.setOnClickListener(v -> {
            mProvinceCode = "";
            loadData(mAdapter);
            authArea.setProvince("");
            authArea.setProvinceCode("");
            authArea.setCity("");
            authArea.setCityCode("");
            chooseValueTv.setText("");
        });

        return dialog;
    }

    /**
     * Empty means province mode; holds the selected province code while cities are shown.
     */
    private static String mProvinceCode = "";

    /**
     * Sends the current mProvinceCode as provinceCode. Unlike ChooseAreaDialog, the response's
     * data is parsed directly as the list of AuthAreaBean, then replaces the adapter data and
     * scrolls to the top.
     */
    private static void loadData(BaseQuickAdapter<AuthAreaBean, BaseViewHolder> mAdapter) {
        Map<String, String> map = new HashMap<>();
        map.put("provinceCode", mProvinceCode);
        NetworkManager.INSTANCE.post(Apis.getBankAreaList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                List<AuthAreaBean> mBeans = GsonUtils.jsonToBeanList(data, new TypeToken<List<AuthAreaBean>>() {
                }.getType());
                mAdapter.setNewData(mBeans);
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The list was not replaced, so go back to the province mode it still shows.
                mProvinceCode = "";
            }
        });
    }


    /**
     * Receives the province and city names and codes once a city is tapped.
     */
    public interface OnChoose {
        void onChoose(AuthAreaBean info);
    }

}

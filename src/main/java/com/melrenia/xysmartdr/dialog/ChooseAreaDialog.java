/*
 * Shows a full-screen dialog where the user picks an area by drilling down levels fetched from the
 * server, starting with pid "0". Tapping a level 1 or level 2 item records its name in a
 * LocationInfoBean, updates the summary text and reloads the list with that item's id as the new
 * pid. A level 3 tap completes the bean, passes it to OnChoose and closes the dialog. The static
 * recyclerView is set by each show call and is the list that loadData scrolls after new data
 * arrives, so show must run before any loadData response is handled.
 */
package com.melrenia.xysmartdr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.AreaBean;
import com.melrenia.xysmartdr.comm.LocationInfoBean;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAreaDialog {

    /**
     * Shared by every call: each show overwrites it, and loadData's callback scrolls whichever
     * list was stored last.
     */
    private static RecyclerView recyclerView;

    public static Dialog show(Activity context, OnChoose choose) {

        View view = View.inflate(context, R.layout.dialog_choose_area, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        ImageView closeIv = view.findViewById(R.id.closeIv);
        TextView chooseValueTv = view.findViewById(R.id.chooseValueTv);
        TextView resetTv = view.findViewById(R.id.resetTv);
        BaseQuickAdapter<AreaBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<AreaBean, BaseViewHolder>(R.layout.item_area_list) {
            @Override
            protected void convert(BaseViewHolder helper, AreaBean item) {
                helper.setText(R.id.tv1, item.getName());
            }
        };
        // One bean per dialog, captured by the click and reset handlers, holding the path chosen
        // so far.
        LocationInfoBean mLocationInfoBean = new LocationInfoBean();

        // Created before the item listener is built because that listener dismisses it on a level
        // 3 tap.
        final Dialog dialog = DialogUtils.showFullScreenViewDialog(context, view, true);
        GetRecyclerViewDataManager.builder((BaseActivity) context)
                .recyclerView(recyclerView)
                .setAdapter(mAdapter)
                .setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        AreaBean item = mAdapter.getItem(position);
                        // Picking a province shows the city placeholder and clears any district
                        // left from an earlier path, e.g. province then two more taps then a new
                        // province.
                        if (item.getLevel() == 1) {
                            mLocationInfoBean.province = item.getName();
                            mLocationInfoBean.city = "--市--";
                            mLocationInfoBean.district = "";
                        }
                        // Province is kept from the earlier level 1 tap, and only city and
                        // district change.
                        if (item.getLevel() == 2) {
                            mLocationInfoBean.city = item.getName();
                            mLocationInfoBean.district = "--区--";
                        }

                        chooseValueTv.setText(mLocationInfoBean.province+" "+mLocationInfoBean.city+" "+mLocationInfoBean.district);

                        if (item.getLevel() == 3) {
                            mLocationInfoBean.district = item.getName();

                            choose.onChoose(mLocationInfoBean);
                            dialog.dismiss();
                        } else {
                            // The tapped item's id becomes the pid of the next request, so the
                            // list is replaced by that item's children.
                            loadData(""+item.getId(), mAdapter);
                        }
                    }
                })
                .init();

        // Top-level areas are requested with pid "0", the same value reset uses.
        loadData("0", mAdapter);

        closeIv.setOnClickListener(v -> dialog.dismiss());
        // Reloads the top level and clears the bean and summary, so the next level 1 tap starts a
        // fresh path.
        resetTv.setOnClickListener(v -> {
            loadData("0", mAdapter);
            mLocationInfoBean.province = "";
            mLocationInfoBean.city = "";
            mLocationInfoBean.district = "";
            chooseValueTv.setText("");
        });

        return dialog;
    }

    /**
     * Requests only page 1 with up to 100 rows, and no later page is fetched. On success the
     * "data" field is pulled out of the response, parsed as a list of AreaBean, swapped into the
     * adapter and scrolled to the top. On error the current list stays as it was.
     */
    private static void loadData(String pid, BaseQuickAdapter<AreaBean, BaseViewHolder> mAdapter) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        map.put("p", "1");
        map.put("page_size", "100");
        NetworkManager.INSTANCE.post(Apis.getAreaList, map, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                String mList = GsonUtils.getStringFromJSON(data, "data");
                List<AreaBean> mBeans = GsonUtils.jsonToBeanList(mList, new TypeToken<List<AreaBean>>() {
                }.getType());
                mAdapter.setNewData(mBeans);
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Called once with the finished province, city and district when a level 3 item is tapped.
     */
    public interface OnChoose {
        void onChoose(LocationInfoBean info);
    }
}

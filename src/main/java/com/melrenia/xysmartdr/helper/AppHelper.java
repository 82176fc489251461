/*
 * Singleton enum with two jobs: calling the service phone number and keeping a persistent list of
 * cloud goods waiting to be classified. The service number is fetched once from the config API and
 * cached in memory. The pending goods are kept as a TreeMap keyed by goods id, serialized to JSON
 * under one SharedPreferences key. Each operation reads the whole map, changes it and writes it
 * back, so the stored map is the only source of truth.
 */
package com.melrenia.xysmartdr.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.cloudgoods.bean.CloudGoodsBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.NetworkManager;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 描述 App辅助工具
 */
public enum AppHelper {
    INSTANCE;

    /**
     * Cached service number; stays set for the life of the process once a non-empty value is
     * fetched.
     */
    private String mobile;

    /**
     * 呼叫服务
     */
    public void callService(BaseActivity activity) {
        if (!TextUtils.isEmpty(mobile)) {
            callPhone(mobile, activity);
            return;
        }

        // Reached only when nothing is cached; an empty value from the server is cached but
        // fetched again on the next call.
        activity.showProgress();
        activity.post(Apis.getNlConfig, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                activity.hideProgress();
                mobile = GsonUtils.getStringFromJSON(data, "mobile");
                callPhone(mobile, activity);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                activity.hideProgress();
                activity.showHintDialog(errorMessage);
            }
        });
    }

    /**
     * 拨打电话
     */
    public void callPhone(String phoneNum, BaseActivity activity){
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * 获取店配置信息
     */
    public void getStoreConfigInfo(OnRequestCallBack callBack) {
        NetworkManager.INSTANCE.post(Apis.getConfig, new HashMap<>(), callBack);
    }


    /**
     * 保存待分类云商品(同一云商品，全局只能存在一份)

     * @return 1,成功  2,失败 商品存在
     */
    public int saveTodoClassifyCloudGoods(CloudGoodsBean goodsBean) {
        // Duplicate ids are rejected without overwriting, so the first saved bean for an id wins;
        // a goodsBean with a null id would fail on unboxing.
        TreeMap<Integer, CloudGoodsBean> treeMap = getTodoClassifyCloudGoods();
        if (treeMap.containsKey(goodsBean.getId())) {
            return 2;
        }
        treeMap.put(goodsBean.getId(), goodsBean);
        SPUtil.setString(AppConstants.sp_todoClassifyGoods, GsonUtils.serializedToJson(treeMap));
        return 1;
    }

    /**
     * 获取待分类商品列表
     */
    public TreeMap<Integer, CloudGoodsBean> getTodoClassifyCloudGoods() {
        String str = SPUtil.getString(AppConstants.sp_todoClassifyGoods, "");
        // A null parse result, such as when nothing has been stored, falls back to an empty map so
        // callers never get null.
        TreeMap<Integer, CloudGoodsBean> list = GsonUtils.deSerializedFromJson(str, new TypeToken<TreeMap<Integer, CloudGoodsBean>>(){}.getType());
        if (list == null) {
            list = new TreeMap<Integer, CloudGoodsBean>();
        }
        return list;
    }

    /**
     * 待分类商品数量
     */
    public int getTodoClassifyCloudGoodsSize() {
        String str = SPUtil.getString(AppConstants.sp_todoClassifyGoods, "");
        TreeMap<Integer, CloudGoodsBean> list = GsonUtils.deSerializedFromJson(str, new TypeToken<TreeMap<Integer, CloudGoodsBean>>(){}.getType());
        if (list == null) {
            list = new TreeMap<Integer, CloudGoodsBean>();
        }
        // Parses the stored JSON the same way as getTodoClassifyCloudGoods and only counts the
        // entries.
        return list.size();
    }

    /**
     * 待分类商品列表(按id排序)
     */
    public List<CloudGoodsBean> getTodoClassifyCloudGoodsList() {
        TreeMap<Integer, CloudGoodsBean> treeMap = getTodoClassifyCloudGoods();
        List<CloudGoodsBean> list = new ArrayList<>();
        // TreeMap iterates in ascending id order, so ids 7, 3, 5 come out as 3, 5, 7.
        for (Map.Entry<Integer, CloudGoodsBean> entry : treeMap.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * 删除待分类云商品
     * @param cloudGoodsId 云商品id
     * @return true,操作成功 false,操作失败 商品不存在待分类云商品列表
     */
    public boolean deleteTodoClassifyCloudGoods(int cloudGoodsId) {
        TreeMap<Integer, CloudGoodsBean> treeMap = getTodoClassifyCloudGoods();
        if (treeMap.containsKey(cloudGoodsId)) {
            // Storage is rewritten only when something was removed.
            treeMap.remove(cloudGoodsId);
            SPUtil.setString(AppConstants.sp_todoClassifyGoods, GsonUtils.serializedToJson(treeMap));
            return true;
        }
        return false;
    }

    /**
     * 批量删除待分类云商品
     * @param cloudGoodsIds 云商品id
     */
    public void deleteTodoClassifyCloudGoods(List<Integer> cloudGoodsIds) {
        TreeMap<Integer, CloudGoodsBean> treeMap = getTodoClassifyCloudGoods();
        for (Integer cloudGoodsId : cloudGoodsIds) {
            if (treeMap.containsKey(cloudGoodsId)) {
                treeMap.remove(cloudGoodsId);
            }
        }
        // Unlike the single-id delete, this always rewrites storage, even when no id matched or
        // the list is empty.
        SPUtil.setString(AppConstants.sp_todoClassifyGoods, GsonUtils.serializedToJson(treeMap));
    }
}

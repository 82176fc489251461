/*
 * Hub screen for goods management. onCreate sets the layout, binds the views and shows the
 * menu-import button only when the stored config's elm_status is 1. Each onResume requests the
 * store config from the server and saves it through UserHelper. Clicks go through onViewClicked:
 * the import button checks the stored import status before opening a web page, and every other
 * button opens its own screen.
 */
package com.melrenia.xysmartdr.module.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.cloudgoods.CloudGoodsActivity;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.web.WebViewActivity;
import com.melrenia.xysmartdr.widget.TitleLayout;

/**
 * 商品管理
 */
public class GoodsManagerActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.classifyManagerBtn)
    Button classifyManagerBtn;          //商品分类
    @BindView(R.id.goodsListBtn)
    Button goodsListBtn;                //商品列表
    @BindView(R.id.packagePriceBtn)
    Button packagePriceBtn;             //包装费
    @BindView(R.id.remarkManagerBtn)
    Button remarkManagerBtn;            //商品备注

    @BindView(R.id.importGoodsMenuBtn)
    Button importGoodsMenuBtn;          //导入饿了么菜单

    @BindView(R.id.cloudGoodsBtn)
    Button cloudGoodsBtn;               //云商品库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manager);
        // Binding must follow setContentView so the views exist, and it must come before the
        // visibility check below, which uses importGoodsMenuBtn.
        ButterKnife.bind(this);

        //根据饿了么菜单导入配置展示按钮，1 展示按钮，其他值不展示按钮
        if (UserHelper.getUser().getConfig().getElm_status() == 1){
            importGoodsMenuBtn.setVisibility(View.VISIBLE);
        }else {
            // Visibility is decided only in onCreate, so a config refreshed in onResume does not
            // change the button until the activity is created again.
            importGoodsMenuBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取商家配置信息
        getStoreConfigInfo();
    }

    /**
     * 获取商家配置信息
     */
    private void getStoreConfigInfo() {
        // onError is empty, so on failure the previously saved config stays in place and no
        // message is shown.
        AppHelper.INSTANCE.getStoreConfigInfo(new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                //保存商家配置信息
                UserBean.ConfigBean config = GsonUtils.jsonToBean(data, UserBean.ConfigBean.class);
                UserHelper.saveStoreConfig(config);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    @OnClick({R.id.classifyManagerBtn, R.id.goodsListBtn, R.id.packagePriceBtn, R.id.remarkManagerBtn, R.id.cloudGoodsBtn, R.id.importGoodsMenuBtn})
    public void onViewClicked(View view) {
        clickQuick(view);
        switch (view.getId()) {
            case R.id.importGoodsMenuBtn:
                //导入状态为 0 时不允许再次导入
                if (UserHelper.getUser().getConfig().getElm_import_status() == 0) {
                    // Returning here skips the web page, so the dialog is the only result of the
                    // click.
                    showHintDialog("您已经导入过饿了么菜单，如需再次导入，请联系客服协助");
                    return;
                }
                //跳转到饿了么授权页面导入菜单
                WebViewActivity.startActivity(mContext, "导入饿了么菜单", UserHelper.getUser().getConfig().getElm_authorize_url());
                break;
            case R.id.cloudGoodsBtn:
                // These branches start their screens without extras.
                startActivity(CloudGoodsActivity.class);
                break;
            case R.id.classifyManagerBtn:
                startActivity(GoodsClassifyActivity.class);
                break;
            case R.id.goodsListBtn:
                startActivity(GoodsListActivity.class);
                break;
            case R.id.packagePriceBtn:
                startActivity(GoodsPackagePriceActivity.class);
                break;
            case R.id.remarkManagerBtn:
                startActivity(RemarksListActivity.class);
                break;
        }
    }
}

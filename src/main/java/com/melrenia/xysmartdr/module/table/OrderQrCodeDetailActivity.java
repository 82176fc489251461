/*
 * Shows an ordering QR code for one table, for a list of tables, or for a takeout code, and saves
 * the framed code area as an image. Each static starter puts a type extra (1, 2 or 3) and its
 * payload, and onCreate reads them to choose a path. Types 1 and 3 render one code and wait for
 * the save button, which asks for storage permission before capturing codeLlt. Type 2 starts a
 * batch at once. It renders the table at thisPosition, saves it, and steps to the next one 300 ms
 * after each save callback. saveFailed collects failures, and the activity finishes after the last
 * table.
 */
package com.melrenia.xysmartdr.module.table;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yzq.zxinglibrary.encode.CodeCreator;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.module.table.bean.TableListBean;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.SaveViewToImageUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码点餐码
 */

public class OrderQrCodeDetailActivity extends BaseActivity {
    @BindView(R.id.codeIv)
    ImageView codeIv;
    @BindView(R.id.tableNameTv)
    TextView tableNameTv;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.codeLlt)
    LinearLayout codeLlt;
    @BindView(R.id.supportTv)
    TextView supportTv;
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.tipsTv)
    TextView tipsTv;
    @BindView(R.id.topTitleTv)
    TextView topTitleTv;

    /**
     * Set only when the type is 1; otherwise it is null.
     */
    private TableListBean tableListBean;

    /**
     * Set only when the type is 2. saveMulti reads index 0 first, so the list must hold at least
     * one table.
     */
    private List<TableListBean> tableListArray;
    private String takeOutCode;

    /**
     * Index of the table being rendered in batch mode. It starts at 0 and grows only inside the
     * delayed runnable in saveMulti.
     */
    private int thisPosition;
    /**
     * Once true it stays true for the whole batch, so a single failed table makes the final dialog
     * report failure.
     */
    private boolean saveFailed;
    /**
     * Defaults to 1 when the extra is absent. Any value other than 1 or 2 takes the takeout
     * branch.
     */
    private int type;//1单个 2，多个  3外卖码


    public static void startActivity(Context context, TableListBean tableListBean) {
        Intent intent = new Intent(context, OrderQrCodeDetailActivity.class);
        intent.putExtra("tableListBean", tableListBean);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, List<TableListBean> tableList) {
        Intent intent = new Intent(context, OrderQrCodeDetailActivity.class);
        // The cast needs the list's runtime class to be Serializable, such as ArrayList; otherwise
        // it throws ClassCastException.
        intent.putExtra("tableListArray", (Serializable) tableList);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String takeOutCode) {
        Intent intent = new Intent(context, OrderQrCodeDetailActivity.class);
        intent.putExtra("takeOutCode", takeOutCode);
        intent.putExtra("type", 3);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_qrcode_detail);
        ButterKnife.bind(this);

        // Every extra is read whatever the type, so the extras this type did not set come back
        // null.
        tableListBean = (TableListBean) this.getIntent().getSerializableExtra("tableListBean");
        tableListArray = (List<TableListBean>) this.getIntent().getSerializableExtra("tableListArray");
        type = getIntent().getIntExtra("type", 1);
        takeOutCode = getIntent().getStringExtra("takeOutCode");

        // The support label becomes visible only when the configured text is non-empty.
        String technical_support = UserHelper.getUser().getConfig().getTechnical_support();
        if (!isEmpty(technical_support)) {
            supportTv.setVisibility(View.VISIBLE);
            supportTv.setText(technical_support + "");
        }
        // Posted so it runs after layout, when the measured height is known. Width becomes height
        // / 1.3: a height of 1300 px gives a width of 1000 px.
        codeLlt.post(new Runnable() {
            @Override
            public void run() {
                int height = codeLlt.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = codeLlt.getLayoutParams();
                layoutParams.width = (int) (height / 1.3);
                codeLlt.setLayoutParams(layoutParams);
            }
        });
        if (type == 1) {
            // A null or empty url shows a toast instead of a code.
            showQrCode(tableListBean.getUrl());
            tableNameTv.setText(tableListBean.getName());
        } else if (type == 2) {
            saveMulti();
        } else {
            // Covers type 3 and any unexpected type value.
            showQrCode(takeOutCode);
            tableNameTv.setText(UserHelper.getUser().getConfig().getShop_name());
            titleLayout.setTitle("外卖码");
            tipsTv.setVisibility(View.GONE);
            tableNameTv.setTextSize(32);
            topTitleTv.setText("外卖码");

        }
    }

    /**
     * Builds a 600x600 QR bitmap with the logo resource on top. An exception is only printed, so
     * codeIv keeps whatever drawable it held before.
     */
    private void showQrCode(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("二维码生成失败！空数据");
        } else {
            try {
                Bitmap bitmap = CodeCreator.createQRCode(url, 600, 600,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.code_logo));
                codeIv.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @OnClick(R.id.saveBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.saveBtn:
                // The name is whatever tableNameTv shows: the table name, or the shop name for a
                // takeout code.
                String name = tableNameTv.getText().toString();
                save(name);
                break;
            default:
                break;
        }
    }


    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler();

    private void saveMulti() {
        // Draws the current table into the shared views and then captures them. Each save callback
        // either ends the batch or schedules the next call, so only one capture runs at a time.
        TableListBean bean = tableListArray.get(thisPosition);
        showProgress("正在保存点餐码 " + bean.getName() + " 请稍后...", false);
        bean.getName();
        // Clearing the image first means a failed QR generation leaves the drawable null, and the
        // save callback counts that as a failure.
        codeIv.setImageDrawable(null);
        showQrCode(bean.getUrl());
        tableNameTv.setText(bean.getName());
        // Deferred so the capture happens after the new bitmap and name have been laid out;
        // otherwise the image could show the previous table.
        codeLlt.post(new Runnable() {
            @Override
            public void run() {
                SaveViewToImageUtil.saveViewToImage(mActivity, bean.getName(), codeLlt, new SaveViewToImageUtil.SaveStateListener() {
                    @Override
                    public void saveState(boolean state) {
                        // Only the position decides whether to continue. A failed save or a missing
                        // code is recorded for the final message.
                        if (!state || codeIv.getDrawable() == null) saveFailed = true;
                        // The last index ends the batch: the progress is hidden, and dismissing
                        // the result dialog closes the activity.
                        if (thisPosition == tableListArray.size() - 1) {
                            hideProgress();
                            showHintDialog(saveFailed ? "保存图片失败，请重试！" : "保存成功，请到相册查看！").setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                        } else {
                            // With three tables, positions 0 and 1 each schedule the next call,
                            // and position 2 shows the dialog.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    thisPosition++;
                                    saveMulti();
                                }
                            }, 300);

                        }
                    }
                });
            }
        });
    }

    /**
     * Asks for storage permission through XXPermissions and captures codeLlt only when it is
     * granted, reporting the result as a toast or a dialog.
     */
    private void save(String name) {
        XXPermissions.with(this)
                // 申请单个权限
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        SaveViewToImageUtil.saveViewToImage(mActivity, name, codeLlt, new SaveViewToImageUtil.SaveStateListener() {
                            @Override
                            public void saveState(boolean state) {
                                if (state) {
                                    showToast("保存成功，请到相册查看！");
                                } else {
                                    showHintDialog("保存图片失败，请重试！");
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission was permanently denied, so the app
                        // settings page is opened. Otherwise the denial is only logged.
                        if (never) {
                            LogUtil.e("devtag", "被永久拒绝授权，请手动授予");
                            ToastUtil.INSTANCE.showToast(mActivity, "被永久拒绝授权，请手动授予");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mActivity, permissions);
                        } else {
                            LogUtil.e("devtag", "获取权限失败");
                        }
                    }
                });
    }
}

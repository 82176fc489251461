/*
 * Lets the user review the stored cloud goods that still wait for a category, select some, and
 * then either remove them or import them into a chosen category. loadData fills the adapter from
 * AppHelper's pending list, and every selection change passes through updateChooseCount, which
 * recomputes the count, the select-all box and both button labels. Bulk import runs importGoods,
 * then showClassifyChooseDialog, then showChooseItemDialog, then submitImportGoods; a single
 * import opens CreateEditGoodsActivity with request 101. Any removal or import sets isChange, so
 * close returns RESULT_OK to the caller.
 */
package com.melrenia.xysmartdr.module.cloudgoods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.helper.AppHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.cloudgoods.bean.CloudGoodsBean;
import com.melrenia.xysmartdr.module.cloudgoods.bean.SubmitImportGoodsBean;
import com.melrenia.xysmartdr.module.goods.CreateEditGoodsActivity;
import com.melrenia.xysmartdr.module.goods.GoodsClassifyActivity;
import com.melrenia.xysmartdr.module.goods.bean.ChooseClassifyBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入去分类的在线菜谱
 */
public class InputCloudGoodsActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.checkAllCb)
    CheckBox checkAllCb;
    @BindView(R.id.removeTv)
    TextView removeTv;
    @BindView(R.id.toClassifyTv)
    TextView toClassifyTv;
    /**
     * Each row binds its checkbox to the bean's check flag, and that flag is the only place
     * selection state is kept.
     */
    private BaseQuickAdapter<CloudGoodsBean, BaseViewHolder> mAdapter;
    /**
     * Set true on any removal or import; only close reads it.
     */
    private boolean isChange;
    /**
     * Recomputed by updateChooseCount; both bottom buttons refuse to act while it is zero.
     */
    private int chooseGoodsCount;
    private List<ChooseClassifyBean> classifyList;
    /**
     * Id of the item sent to the editor; onActivityResult deletes it when the editor returns
     * RESULT_OK.
     */
    private int importGoodsId;
    /**
     * Cached category dialog reused by importGoods; it is set to null after the category screen
     * returns RESULT_OK, so the categories are fetched again.
     */
    private Dialog mChooseDialog;
    /**
     * Ids captured when an import starts; submitImportGoods sends these same ids and, on success,
     * deletes them.
     */
    private List<Integer> mChooseGoodsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_cloud_goods);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View view) {
                clickQuick(view);
                // Request 100 is the category screen; its RESULT_OK drops the cached dialog.
                startActivityForResult(GoodsClassifyActivity.class, 100);
            }

            @Override
            public boolean onBackClick() {
                close();
                return false;
            }
        });
        checkAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed guard separates user taps from updateChooseCount's setChecked.
                // Without it, unchecking one row would set the box false and clear every row.
                if (buttonView.isPressed()) {
                    for (CloudGoodsBean datum : mAdapter.getData()) {
                        datum.setCheck(isChecked);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // This re-enters updateChooseCount when that method flips the box. The second pass
                // sets the same value, and CompoundButton fires no callback for an unchanged
                // state, so the recursion stops.
                updateChooseCount();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); //解决RecycleView闪烁问题
        mAdapter = new BaseQuickAdapter<CloudGoodsBean, BaseViewHolder>(R.layout.item_to_classify_cloud_goods) {
            @Override
            protected void convert(BaseViewHolder helper, CloudGoodsBean item) {
                ImageView goodsImageIv = helper.itemView.findViewById(R.id.goodsImageIv);
                CheckBox checkBox = helper.itemView.findViewById(R.id.checkBox);
                GlideHelper.INSTANCE.loadImage(goodsImageIv, item.getImages());
                helper.setText(R.id.nameTv, item.getGoods_name());
                // A recycled holder still carries its previous listener at this point; the
                // isPressed guard below keeps this setChecked from writing into another item.
                checkBox.setChecked(item.isCheck());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // The position is read at tap time, not at bind time, because removals
                            // shift the rows.
                            int adapterPosition = helper.getAdapterPosition();
                            getItem(adapterPosition).setCheck(isChecked);
                            updateChooseCount();
                        }
                    }
                });
                helper.addOnClickListener(R.id.toClassifyBtn, R.id.removeBtn);
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Tapping anywhere on a row toggles its flag and rebinds just that row.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            boolean check = mAdapter.getItem(i).isCheck();
            mAdapter.getItem(i).setCheck(!check);
            mAdapter.notifyItemChanged(i);
            updateChooseCount();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            clickQuick(view);
            CloudGoodsBean item = mAdapter.getItem(position);
            // Only two child ids are registered, so every other click here is removeBtn.
            if (view.getId() == R.id.toClassifyBtn) {
                //导入
                importGoodsId = item.getId();
                CreateEditGoodsActivity.startActivityForResult(mActivity, item.getId(), item.getGoods_name(),
                        item.getImages(), 101);
            } else {
                DialogUtils.showDialog(mContext, "确定要移除该菜品吗？", new DialogUtils.DialogImpl() {
                    @Override
                    public void onOk() {
                        //移除
                        AppHelper.INSTANCE.deleteTodoClassifyCloudGoods(item.getId());
                        isChange = true;
                        mAdapter.remove(position);
                        updateChooseCount();
                    }
                });
            }
        });
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through close, so the result gets set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close() {
        // Without a change the caller gets the default result.
        if (isChange) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 弹出选择弹窗
     */
    private void showClassifyChooseDialog() {
        showProgress();
        // Runs only while no dialog is cached.
        post(Apis.getGoodsClassList, new HashMap<>(), new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                classifyList = GsonUtils.jsonToBeanList(data, new TypeToken<List<ChooseClassifyBean>>() {
                }.getType());
                showChooseItemDialog();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showToast(errorMessage);
            }
        });
    }

    private void showChooseItemDialog() {
        List<CommChooseLayoutListBean> list = new ArrayList<>();
        for (ChooseClassifyBean bean : classifyList) {
            list.add(new CommChooseLayoutListBean(bean.getId() + "", bean.getName()));
        }
        // With no categories, a hint shows, and dismissing it opens category management. Nothing
        // is cached, so the next import fetches the categories again.
        if (list.size() <= 0) {
            Dialog dialog = showHintDialog("当前没有菜品分类，请到分类管理添加");
            dialog.setOnDismissListener(di -> {
                startActivityForResult(GoodsClassifyActivity.class, 100);
            });
            return;
        }
        mChooseDialog = DialogUtils.showChooseDialog(mContext, "选择导入的分类", 0, list, true, list1 -> {
            // Only the first chosen entry is used as the target category.
            submitImportGoods(list1.get(0));
        });
    }

    private void submitImportGoods(CommChooseLayoutListBean b) {
        StringBuilder itemIdSb = new StringBuilder();
        // This joins the ids with a trailing comma, so [3, 7] gives "3,7,", and the substring
        // below strips the last character to give "3,7". It needs at least one id, which
        // onViewClicked ensures through chooseGoodsCount.
        for (Integer mChooseGoodsId : mChooseGoodsIds) {
            itemIdSb.append(mChooseGoodsId + ",");
        }
        Map<String, String> params = new HashMap<>();
        List<SubmitImportGoodsBean> list = new ArrayList<>();
        list.add(new SubmitImportGoodsBean(b.getId(), itemIdSb.substring(0, itemIdSb.length() - 1)));
        // The "item" parameter is a JSON array holding one bean that pairs the category id with
        // the id string.
        params.put("item", GsonUtils.serializedToJson(list));
        showProgress();
        post(Apis.fastAddGoods, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // The same ids are deleted locally and the list reloaded, so imported rows
                // disappear.
                AppHelper.INSTANCE.deleteTodoClassifyCloudGoods(mChooseGoodsIds);
                isChange = true;
                loadData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                // On failure the local list is left unchanged, so the user can retry.
                showHintDialog(errorMessage);
            }
        });
    }

    private void importGoods(List<Integer> ids) {
        // This is stored before any dialog opens, because the dialog's callback reads it later.
        mChooseGoodsIds = ids;
        if (mChooseDialog == null) {
            showClassifyChooseDialog();
        } else {
            // A reshown cached dialog still imports the new selection, since mChooseGoodsIds was
            // just replaced.
            mChooseDialog.show();
        }
    }

    private void loadData() {
        List<CloudGoodsBean> list = AppHelper.INSTANCE.getTodoClassifyCloudGoodsList();
        // This replaces the adapter contents and then resynchronises the counts and labels.
        mAdapter.setNewData(list);
        updateChooseCount();
    }

    private void updateChooseCount() {
        boolean chooseAll = true;
        chooseGoodsCount = 0;
        List<CloudGoodsBean> list = mAdapter.getData();
        // An empty list leaves select-all unchecked instead of vacuously true. For example, with
        // three rows of which two are checked, the count is 2, chooseAll is false, and both labels
        // end in "(2)".
        if (list.size() > 0) {
            for (CloudGoodsBean datum : list) {
                if (datum.isCheck()) {
                    chooseGoodsCount++;
                } else {
                    chooseAll = false;
                }
            }
        } else {
            chooseAll = false;
        }
        checkAllCb.setChecked(chooseAll);
        removeTv.setText("移除选中(" + chooseGoodsCount + ")");
        toClassifyTv.setText("导入选中(" + chooseGoodsCount + ")");
    }

    @OnClick({R.id.removeTv, R.id.toClassifyTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.removeTv:
                if (chooseGoodsCount <= 0) {
                    showToast("请选择移除的菜品");
                } else {
                    DialogUtils.showDialog(mContext, "确定要移除所选菜品吗？", new DialogUtils.DialogImpl() {
                        @Override
                        public void onOk() {
                            // The ids are collected at confirmation time, then deleted from
                            // storage, and loadData rebuilds the list without them.
                            List<Integer> chooseGoodsIds = getChooseGoodsIds();
                            AppHelper.INSTANCE.deleteTodoClassifyCloudGoods(chooseGoodsIds);
                            isChange = true;
                            loadData();
                        }
                    });
                }
                break;
            case R.id.toClassifyTv:
                if (chooseGoodsCount <= 0) {
                    showToast("请选择导入的菜品");
                } else {
                    importGoods(getChooseGoodsIds());
                }
                break;
        }
    }

    /**
     * Returns the ids of the checked rows in adapter order.
     */
    private List<Integer> getChooseGoodsIds() {
        List<Integer> chooseGoodsIds = new ArrayList<>();
        for (CloudGoodsBean datum : mAdapter.getData()) {
            if (datum.isCheck()) {
                chooseGoodsIds.add(datum.getId());
            }
        }
        return chooseGoodsIds;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave all state as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The categories may have changed, so the next import rebuilds the dialog.
                mChooseDialog = null;
            } else {
                //从编辑添加页面回来, 要删除掉导入的菜品
                AppHelper.INSTANCE.deleteTodoClassifyCloudGoods(importGoodsId);
                isChange = true;
                // The row is found by id because its position may have changed while the editor
                // was open.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getItem(i).getId() == importGoodsId) {
                        mAdapter.remove(i);
                        updateChooseCount();
                    }
                }
            }
        }
    }
}

/*
 * Lets staff take a queue number by picking one table type and a party size, then posting both to
 * the addLineup endpoint. The table types arrive as the "datas" extra from the queue home screen,
 * and the sizes 1 to 28 are built locally. Both grids keep a single selection the same way: the
 * bean's select flag drives the cell's selected state, and the last chosen position is remembered
 * so only the old and new cells are redrawn. updateChooseInfo then writes the current choice into
 * chooseStrTv. Submitting checks both choices before sending, and a success returns RESULT_OK so
 * the caller reloads.
 */
package com.melrenia.xysmartdr.module.queue;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.comm.ItemChooseDinnerPeopleBean;
import com.melrenia.xysmartdr.module.queue.bean.QueueTableTypeListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.net.OnRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取号
 */
public class TakeQueueNumberActivity extends BaseActivity {


    @BindView(R.id.tableTypeListRecyclerView)
    RecyclerView tableTypeListRecyclerView;
    @BindView(R.id.peopleNumRecyclerView)
    RecyclerView peopleNumRecyclerView;
    @BindView(R.id.chooseStrTv)
    TextView chooseStrTv;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    private BaseQuickAdapter<QueueTableTypeListBean, BaseViewHolder> mTableTypeListAdapter;
    private List<QueueTableTypeListBean> datas;
    /**
     * -1 means no table type has been chosen yet; otherwise it is the adapter position whose bean
     * has its select flag set.
     */
    private int lastChooseTableTypePosition = -1;
    private QueueTableTypeListBean chooseTableTypeItem;

    private int lastChoosePeoplePosition = -1;
    /**
     * "0" means no party size has been chosen. The submit check tests for exactly this string, and
     * the sizes offered start at "1".
     */
    private String choosePeopleCount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_queue_number);
        ButterKnife.bind(this);

        // Unchecked cast of the list passed by the home screen under the key "datas".
        datas = (List<QueueTableTypeListBean>) getIntent().getSerializableExtra("datas");

        //餐桌类型选择
        initTableTypeView();

        //就餐人数选择
        initPeopleCountView();
    }

    private void initPeopleCountView() {
        ((DefaultItemAnimator) peopleNumRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Four columns for 28 sizes gives seven full rows.
        peopleNumRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        List<ItemChooseDinnerPeopleBean> peopleBeans = new ArrayList<>();
        // Position p holds size p+1 as text, so position 0 is "1" and position 27 is "28".
        for (int i = 1; i <= 28; i++) {
            peopleBeans.add(new ItemChooseDinnerPeopleBean(i + ""));
        }

        BaseQuickAdapter<ItemChooseDinnerPeopleBean, BaseViewHolder> adapter;
        peopleNumRecyclerView.setAdapter(adapter = new BaseQuickAdapter<ItemChooseDinnerPeopleBean, BaseViewHolder>(R.layout.item_choose_dinner_people, peopleBeans) {
            @Override
            protected void convert(BaseViewHolder helper, ItemChooseDinnerPeopleBean item) {
                TextView itemTv = helper.itemView.findViewById(R.id.itemTv);
                itemTv.setSelected(item.isSelect());
                itemTv.setText(item.getStr());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ad, View view, int position) {
                // Tapping the cell that is already selected does nothing, so a choice can be
                // changed but not cleared.
                if (position != lastChoosePeoplePosition) {

                    //有选中不同项目时才进入
                    if (lastChoosePeoplePosition != -1) {
                        // The old cell is cleared before the new one is marked; this is skipped on
                        // the first pick, when no cell is selected. For example, picking position
                        // 2 after position 0 unsets and redraws position 0, sets position 2, makes
                        // choosePeopleCount "3" and sets lastChoosePeoplePosition to 2.
                        adapter.getItem(lastChoosePeoplePosition).setSelect(false);
                        adapter.notifyItemChanged(lastChoosePeoplePosition);
                    }
                    adapter.getItem(position).setSelect(true);
                    choosePeopleCount = adapter.getItem(position).getStr();
                    adapter.notifyItemChanged(position);
                    lastChoosePeoplePosition = position;
                    updateChooseInfo();
                }
            }
        });
    }

    private void updateChooseInfo() {
        // Shows a placeholder for the type until one is picked, while the party size shows "0"
        // until a size is chosen.
        if (chooseTableTypeItem == null) {
            chooseStrTv.setText("类型：" + "未选择" + "\n就餐人数：" + choosePeopleCount + "人");
        } else {
            chooseStrTv.setText("类型：" + chooseTableTypeItem.getName() + "-" + chooseTableTypeItem.getAlias_name() + "\n就餐人数：" + choosePeopleCount + "人");
        }
    }

    private void initTableTypeView() {
        ((DefaultItemAnimator) tableTypeListRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The table types are laid out in two columns.
        RecyclerView.LayoutManager tableTypeListLayoutManager = new GridLayoutManager(mContext, 2);
        tableTypeListRecyclerView.setLayoutManager(tableTypeListLayoutManager);
        tableTypeListRecyclerView.setAdapter(mTableTypeListAdapter = new BaseQuickAdapter<QueueTableTypeListBean, BaseViewHolder>(R.layout.item_choose_table_type) {
            @Override
            protected void convert(BaseViewHolder helper, QueueTableTypeListBean item) {
                helper.itemView.setSelected(item.isSelect());
                helper.setText(R.id.tableTypeNameTv, item.getName() + "-" + item.getAlias_name() + "\n" + "(" + item.getRemark() + ")");
            }
        });
        mTableTypeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ad, View view, int position) {
                logE("lastChooseTableTypePosition=" + lastChooseTableTypePosition);
                logE("position=" + position);
                if (position != lastChooseTableTypePosition) {
                    //有选中不同项目时才进入
                    if (lastChooseTableTypePosition != -1) {
                        mTableTypeListAdapter.getItem(lastChooseTableTypePosition).setSelect(false);
                        mTableTypeListAdapter.notifyItemChanged(lastChooseTableTypePosition);
                    }

                    mTableTypeListAdapter.getItem(position).setSelect(true);
                    // Keeps the bean itself so that submit can read its id without looking it up
                    // by position.
                    chooseTableTypeItem = mTableTypeListAdapter.getItem(position);
                    mTableTypeListAdapter.notifyItemChanged(position);
                    lastChooseTableTypePosition = position;
                    updateChooseInfo();
                }
            }
        });
        mTableTypeListAdapter.setNewData(datas);
    }

    @OnClick(R.id.submitBtn)
    public void onViewClicked() {
        // Both checks run before any request, so the progress indicator appears only once a type
        // and a size are both chosen.
        if (chooseTableTypeItem == null) {
            showToast("请选择餐桌类型");
            return;
        }
        if (choosePeopleCount.equals("0")) {
            showToast("请选择就餐人数");
            return;
        }

        showProgress();
        Map<String, String> params = new HashMap<>();
        // Sends the chosen type's id and the size as text, for example lineup_code_id "5" and
        // number_people "3".
        params.put("lineup_code_id", chooseTableTypeItem.getId() + "");
        params.put("number_people", choosePeopleCount);
        post(Apis.addLineup, params, new OnRequestCallBack() {
            @Override
            public void onOk(int code, String msg, String data) {
                hideProgress();
                showToast(msg);
                // RESULT_OK tells QueueMainActivity to reload its waiting counts. On error the
                // screen stays open and keeps the choices.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideProgress();
                showHintDialog(errorMessage);
            }
        });
    }
}

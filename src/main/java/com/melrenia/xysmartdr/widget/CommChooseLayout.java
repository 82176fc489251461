/*
 * Shows a key label and a value text that open a full-screen dialog listing choices in a
 * two-column grid. The list comes from setChooseList. The item type attribute makes the dialog
 * single-choice when 0; otherwise it is multi-choice with a select-all box. Confirm collects the
 * checked beans, records their ids in lastChooseListIdsMap and passes the beans to
 * OnChooseListener, and the next show() restores checks from those ids. A choice does not change
 * the value text; callers set it through setText.
 */
package com.melrenia.xysmartdr.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.comm.CommChooseLayoutListBean;
import com.melrenia.xysmartdr.utils.DialogUtils;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommChooseLayout extends FrameLayout {
    private TextView valueTv;
    private TextView titleTv;
    private OnChooseListener chooseListener;
    private Dialog chooseItemDialog;
    private View chooseDialogView;
    private BaseQuickAdapter<CommChooseLayoutListBean, BaseViewHolder> mAdapter;
    /**
     * 0 means single choice with the select-all box hidden; any other value allows several checks.
     */
    private int chooseItemType;
    /**
     * When true, confirm accepts an empty selection and passes an empty list.
     */
    private boolean isChooseNull;
    /**
     * Used as a set of ids, each stored as both key and value. Confirm rewrites it, and show()
     * uses it to decide which beans are checked.
     */
    Map<String, String> lastChooseListIdsMap = new HashMap<>();

    /**
     * Replaces the whole map, so later confirms clear and refill the caller's own object. The log
     * call reads the argument first, so a null map throws here.
     */
    public void setLastChooseListMap(Map<String, String> lastChooseListIdsMap) {
        LogUtil.e("lastChooseListIdsMap", "" + lastChooseListIdsMap.toString());
        this.lastChooseListIdsMap = lastChooseListIdsMap;
    }

    /**
     * Adds one id, which takes effect on the next show().
     */
    public void setLastChooseListId(String id) {
        this.lastChooseListIdsMap.put(id, id);
    }

    public CommChooseLayout(Context context) {
        this(context, null);
    }

    public CommChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // indices into R.styleable.CommChooseLayout
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommChooseLayout);

        // Attribute indices used below: 0 item type, 1 key visibility, 2 key text, 3 key color, 4
        // key size, 5 value text, 6 value hint, 7 value color, 8 value size.
        String keyStr = array.getString(2);
        int keyColor = array.getColor(3, ContextCompat.getColor(getContext(), R.color.textBlack));
        int keyTextSize = array.getDimensionPixelSize(4, 0);

        String valueTvHint = array.getString(6);
        String valueString = array.getString(5);
        boolean isKeyShow = array.getBoolean(1, true);
        int valueTextSize = array.getDimensionPixelSize(8, 0);
        int valueTextColor = array.getColor(7, ContextCompat.getColor(getContext(), R.color.textBlack));
        chooseItemType = array.getInt(0, 0);
        array.recycle();
        View v = View.inflate(getContext(), R.layout.comm_choose_layout, null);
        TextView keyTv = v.findViewById(R.id.keyTv);
        valueTv = v.findViewById(R.id.valueTv);
        if (isKeyShow) {
            keyTv.setText(keyStr);
            // A size of 0, the default when the attribute is unset, leaves the layout's text size.
            if (keyTextSize > 0) {
                keyTv.getPaint().setTextSize(keyTextSize);
            }
            keyTv.setTextColor(keyColor);
        } else {
            keyTv.setVisibility(GONE);
        }
        valueTv.setHint(valueTvHint);

        if (!TextUtils.isEmpty(valueString)) {
            valueTv.setText("" + valueString);
        }
        if (valueTextSize > 0) {
            valueTv.getPaint().setTextSize(valueTextSize);
        }
        valueTv.setTextColor(valueTextColor);
        addView(v);
        // Creates mAdapter, which the click listener and setChooseList both rely on, so it must
        // run during construction.
        initChooseDialog();
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items the dialog is not opened; instead, the listener's reSetItems is
                // asked to supply them again.
                if (mAdapter.getData().size() == 0) {
                    ToastUtil.INSTANCE.showToast(getContext(), "无可选项,请重试");
                    if (chooseListener != null) {
                        chooseListener.reSetItems();
                    }
                } else {
                    show();
                }
            }
        });
    }

    public void show() {
        // The dialog is built once and reused, so check state survives between openings.
        if (chooseItemDialog == null) {
            chooseItemDialog = DialogUtils.showFullScreenViewDialog(getContext(), chooseDialogView, true);
        }
        // With saved ids, checks are reset from them, which discards toggles made in a session
        // that was cancelled. With no saved ids, the beans keep whatever checks they had.
        if (lastChooseListIdsMap.size() > 0) {
            for (CommChooseLayoutListBean bean : mAdapter.getData()) {
                LogUtil.e("frank", bean.getId() + " - " + lastChooseListIdsMap.toString());
                if (lastChooseListIdsMap.containsKey(bean.getId())) {
                    bean.setCheck(true);
                } else {
                    bean.setCheck(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        chooseItemDialog.show();

    }

    private void initChooseDialog() {
        chooseDialogView = View.inflate(getContext(), R.layout.comm_choose_list_layout, null);
        titleTv = chooseDialogView.findViewById(R.id.titleTv);
        CheckBox checkBox = chooseDialogView.findViewById(R.id.checkBox);
        if (chooseItemType == 0) {
            checkBox.setVisibility(GONE);
        }
        Button cancelBtn = chooseDialogView.findViewById(R.id.cancelBtn);
        Button confirmBtn = chooseDialogView.findViewById(R.id.confirmBtn);
        titleTv = chooseDialogView.findViewById(R.id.titleTv);
        RecyclerView recyclerView = chooseDialogView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new BaseQuickAdapter<CommChooseLayoutListBean, BaseViewHolder>(R.layout.item_choose_list_layout) {
            @Override
            protected void convert(BaseViewHolder helper, CommChooseLayoutListBean bean) {
                TextView textView = (TextView) helper.itemView;
                textView.setSelected(bean.isCheck());
                textView.setText(bean.getValue());
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int pos) {
                // Single choice: checks only the tapped position and clears every other item, so
                // at most one stays checked.
                if (chooseItemType == 0) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        mAdapter.getItem(i).setCheck(pos == i);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    CommChooseLayoutListBean item = mAdapter.getItem(pos);
                    item.setCheck(!item.isCheck());
                    mAdapter.notifyItemChanged(pos);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all checks or clears every item to match the box.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    mAdapter.getItem(i).setCheck(isChecked);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        cancelBtn.setOnClickListener(view -> chooseItemDialog.dismiss());
        // A tap on the dialog's root view also dismisses it.
        chooseDialogView.setOnClickListener(view -> chooseItemDialog.dismiss());
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing and the dialog stays open.
                if (chooseListener == null) {
                    return;
                }
                List<CommChooseLayoutListBean> selectBeans = new ArrayList<>();
                // Ids from the previous confirm are dropped before the new ones are collected,
                // even if the selection is then rejected as empty.
                lastChooseListIdsMap.clear();
                if (chooseItemType == 0) {
                    // Takes only the first checked bean.
                    for (CommChooseLayoutListBean bean : mAdapter.getData()) {
                        if (bean.isCheck()) {
                            selectBeans.add(bean);
                            lastChooseListIdsMap.put(bean.getId(), bean.getId());
                            break;
                        }
                    }
                } else {
                    // Example: items A, B and C with B and C checked give the list [B, C] and the
                    // map {B=B, C=C}.
                    for (CommChooseLayoutListBean bean : mAdapter.getData()) {
                        if (bean.isCheck()) {
                            selectBeans.add(bean);
                            lastChooseListIdsMap.put(bean.getId(), bean.getId());
                        }
                    }
                }
                // An empty selection keeps the dialog open and shows a toast, unless empty choices
                // were allowed through setChooseNull.
                if (selectBeans.size() == 0 && !isChooseNull) {
                    ToastUtil.INSTANCE.showToast(getContext(), "请至少选择一个条目");
                } else {
                    chooseListener.onChoose(selectBeans);
                    chooseItemDialog.dismiss();
                }
            }
        });
    }

    public String getText() {
        return valueTv.getText().toString().trim();
    }

    public void setText(String value) {
        valueTv.setText(value);
    }

    public void setChooseDialogTitle(String titleStr) {
        // titleTv here is the dialog's title, not the key label.
        titleTv.setText(titleStr);
    }

    public void setChooseNull(boolean ChooseNull) {
        isChooseNull = ChooseNull;
    }

    public void setChooseList(List<CommChooseLayoutListBean> beans) {
        // Replaces the list. Checks come from the beans themselves until show() applies saved ids.
        mAdapter.setNewData(beans);
    }

    public void setOnChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * A class with empty bodies rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class OnChooseListener {
        public void onChoose(List<CommChooseLayoutListBean> list) {
        }

        public void reSetItems() {
        }
    }
}

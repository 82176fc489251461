/*
 * Shows a single-column wheel picker listing the names of the given WheelBean items and reports
 * the chosen item through OnSingleChooseImpl. The picker is built, filled, shown and returned in
 * one call.
 */
package com.melrenia.xysmartdr.helper;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.comm.WheelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮数据选择帮助类
 */
public enum WheelPickerHelper {
    INSTANCE;

    public OptionsPickerView showOptionsSingleChoose(Context context, String title, List<WheelBean> datas, OnSingleChooseImpl impl) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected row. It maps straight back into datas because the
                // picker's rows are copied from datas in the same order.
                impl.onChoose(datas.get(options1));
            }
        }).setContentTextSize(22).setTitleText(title).setCancelColor(ContextCompat.getColor(context, R.color.textGray))
                .setSubmitColor(ContextCompat.getColor(context, R.color.themeColor)).build();
        List<String> list = new ArrayList<>();
        for (WheelBean bean : datas) {
            list.add(bean.getName());
        }
        pvOptions.setPicker(list);
        pvOptions.show();
        // The picker is returned already shown.
        return pvOptions;
    }

    public interface OnSingleChooseImpl {
        void onChoose(WheelBean bean);
    }

}

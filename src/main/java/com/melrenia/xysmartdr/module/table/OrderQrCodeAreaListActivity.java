/*
 * Screen whose title bar right action opens TableAreaListActivity for a result with request code
 * 100. Handling of that result is not part of this class.
 */
package com.melrenia.xysmartdr.module.table;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.widget.TitleLayout;

public class OrderQrCodeAreaListActivity extends BaseActivity {
    @BindView(R.id.titleLayout)
    TitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_qr_code_area_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {
                clickQuick(v);
                // Request code 100 is what identifies this launch when its result comes back to
                // this activity.
                TableAreaListActivity.startActivityForResult(OrderQrCodeAreaListActivity.this,100);
            }
        });
    }
}

package com.melrenia.xysmartdr.module.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.widget.TitleLayout;

/**
 * 区域管理页面
 */
public class TableAreaListActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleLayout title;

    /**
     * The caller receives onActivityResult with this request code when this page closes.
     */
    public static void startActivityForResult(Activity mActivity,int requestCode) {
        Intent starter = new Intent(mActivity, TableAreaListActivity.class);
        mActivity.startActivityForResult(starter,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablearea_list);
        ButterKnife.bind(this);

        title.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
            @Override
            public void onRightClick(View v) {

            }
        });
    }
}

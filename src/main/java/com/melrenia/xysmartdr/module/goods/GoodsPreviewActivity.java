/*
 * Shows the goods preview layout; the activity binds no views and loads no data of its own.
 */
package com.melrenia.xysmartdr.module.goods;

import android.os.Bundle;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;

public class GoodsPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_preview);
    }
}

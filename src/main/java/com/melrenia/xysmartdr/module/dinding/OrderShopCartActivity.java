/*
 * Shows the shop cart layout and does nothing else; it binds no views and loads no data.
 */
package com.melrenia.xysmartdr.module.dinding;

import android.os.Bundle;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;

public class OrderShopCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shop_cart);
    }
}

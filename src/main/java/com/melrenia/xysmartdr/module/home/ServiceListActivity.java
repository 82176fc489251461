/*
 * Hosts ServicesFragment in fragmentContainer and does nothing else; the fragment is added on
 * first creation only, so re-creations keep a single instance.
 */
package com.melrenia.xysmartdr.module.home;

import android.os.Bundle;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.home.fragment.ServicesFragment;

/**
 * 在线客服列表：页面内容是 ServicesFragment（它自带标题栏和返回键）
 */
public class ServiceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply fragmentContainer before the transaction below runs.
        setContentView(R.layout.activity_service_list);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, new ServicesFragment())
                    .commit();
        }
    }
}

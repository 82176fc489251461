package com.melrenia.xysmartdr.module.setting;

import android.os.Bundle;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.module.home.fragment.CommFragment;

/**
 * 常用工具：店铺管理页 commMenuTv 打开，页面内容是 CommFragment 的菜单宫格
 */
public class CommMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_menu);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, new CommFragment())
                    .commit();
        }
    }
}

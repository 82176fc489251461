/*
 * Serves as a menu screen with two CommMenuLayout entries, each of which opens another activity.
 * The click handling comes from the @OnClick binding, not from listeners set in onCreate.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.widget.CommMenuLayout;

/**
 * @Title: WaiterManagerActivity
 * @Package com.melrenia.xysmartdr.module.waiter
 */
public class WaiterManagerActivity extends BaseActivity {

	@BindView(R.id.waiterListCml)
	CommMenuLayout waiterListCml;
	@BindView(R.id.integralManagementCml)
	CommMenuLayout integralManagementCml;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiter_manager);
		ButterKnife.bind(this);
	}

	@OnClick({R.id.waiterListCml, R.id.integralManagementCml})
	public void onViewClicked(View view) {
		// The view id picks the destination: the list entry opens WaiterListManagerActivity, the
		// other opens IntegralCheckActivity, and any other id does nothing.
		switch (view.getId()) {
			case R.id.waiterListCml:
				startActivity(WaiterListManagerActivity.class);
				break;
			case R.id.integralManagementCml:
				startActivity(IntegralCheckActivity.class);
				break;
		}
	}
}

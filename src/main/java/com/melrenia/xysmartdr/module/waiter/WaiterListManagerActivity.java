/*
 * Shows a paged list of staff accounts that can be filtered by group and by nickname, and opens
 * the create and detail screens for them. The group spinner and the nickname box each store a
 * filter in mGroup or mNickName and then call startRefresh on the GetRecyclerViewDataManager. The
 * manager's listener reads both fields into the parameters for Apis.getUserList. The returned JSON
 * is unwrapped from its "data" key into WaiterListBean rows for the quick adapter, and any child
 * screen that returns RESULT_OK triggers another refresh.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.AppConstants;
import com.melrenia.xysmartdr.helper.GetRecyclerViewDataManager;
import com.melrenia.xysmartdr.helper.UserHelper;
import com.melrenia.xysmartdr.helper.glide.GlideHelper;
import com.melrenia.xysmartdr.module.waiter.bean.UserGroupBean;
import com.melrenia.xysmartdr.module.waiter.bean.WaiterListBean;
import com.melrenia.xysmartdr.net.Apis;
import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.InputMethodUtils;
import com.melrenia.xysmartdr.utils.TimeUtils;
import com.melrenia.xysmartdr.widget.CommSpinnerLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: WaiterListManagerActivity
 * @Package com.melrenia.xysmartdr.module.waiter
 * @Description:
 * 服务员列表
 */
public class WaiterListManagerActivity extends BaseActivity {

	@BindView(R.id.titleLayout)
	TitleLayout titleLayout;
	@BindView(R.id.spinner)
	CommSpinnerLayout spinner;
	@BindView(R.id.clearIv)
	ImageView clearIv;
	@BindView(R.id.userNameEt)
	EditText userNameEt;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout swipeLayout;
	/**
	 * These filters are sent with every list request and stay null until the spinner reports a
	 * selection, or a search or clear sets the nickname.
	 */
	private String mGroup,mNickName;
	private GetRecyclerViewDataManager recyclerViewDataManager;
	private BaseQuickAdapter<WaiterListBean, BaseViewHolder> mAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiter_list_manager);
		ButterKnife.bind(this);
		// initSpinner runs before initView, yet its selection listener calls
		// recyclerViewDataManager, so that call only works when the selection arrives after
		// initView has assigned the field.
		initSpinner();
		initView();
		titleLayout.setOnActionClickListener(new TitleLayout.OnActionClickListener() {
			@Override
			public void onRightClick(View view) {
				clickQuick(view);
				// Request code 100 is shared with the detail screen, and onActivityResult ignores
				// the code.
				CreateUpdateWaiterActivity.startActivityForResult(WaiterListManagerActivity.this,100);
			}
		});
		// With horizontal scrolling off and no line limit, long text wraps onto new lines instead
		// of scrolling sideways.
		userNameEt.setHorizontallyScrolling(false);
		userNameEt.setMaxLines(Integer.MAX_VALUE);
		userNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Either the keyboard's search action or an Enter key event starts a search.
				// Returning true marks it handled, even when the box is blank and only the toast
				// appears.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					mNickName = userNameEt.getText().toString().trim();
					if (!isEmpty(mNickName)) {
						InputMethodUtils.hideSoftInput(userNameEt);
						recyclerViewDataManager.startRefresh();
					} else {
						showToast("请输入昵称");
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		mAdapter = new BaseQuickAdapter<WaiterListBean, BaseViewHolder>(R.layout.item_waiter_list) {
			@Override
			protected void convert(BaseViewHolder helper, WaiterListBean item) {
				// The group code is looked up in AppConstants.groups, and a code with no entry
				// gets the fallback label instead of showing null.
				String group = AppConstants.groups.get(item.getGroup());
				group = group==null?"未知身份":group;
				helper.setText(R.id.userNameTv, item.getNickname());
				helper.setText(R.id.groupNameTv,"【 "+group+" 】");
				helper.setText(R.id.userAccountTv, "");
				// Appending "000" multiplies createtime by 1000 as text, so 1234 becomes "1234000"
				// before TimeUtils.dateFormat applies the pattern.
				helper.setText(R.id.createTypeTv, "加入时间：" + TimeUtils.dateFormat("yyyy-MM-dd HH:mm", item.getCreatetime() + "000"));
				ImageView avatarIv = helper.itemView.findViewById(R.id.avatarIv);
				GlideHelper.INSTANCE.loadCircleImage(avatarIv, item.getAvatar());
			}
		};
		recyclerViewDataManager = GetRecyclerViewDataManager.builder(mActivity)
				.recyclerView(recyclerView)
				.refreshLayout(swipeLayout)
				.setAdapter(mAdapter)
				.isInitData(false)
				.isLoadMore(true)
				.api(Apis.getUserList)
				.setOnHandleListener(new GetRecyclerViewDataManager.OnHandleListener() {
					@Override
					public HashMap<String, String> getLoadListParams(HashMap<String, String> params) {
						params.put("nickname", mNickName);
						params.put("group", mGroup);
						return params;
					}

					@Override
					public List<Object> handleListData(int page, String jsonStr, String jsonData) {
						// The rows sit under a "data" key inside jsonData, so that key is
						// extracted before the list is parsed; page and jsonStr are not used.
						jsonData = GsonUtils.getStringFromJSON(jsonData, "data");
						return GsonUtils.jsonToBeanList(jsonData, new TypeToken<List<WaiterListBean>>() {
						}.getType());
					}

					@Override
					public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
						clickQuick(view);
						// The row's id travels as the "id" extra, and the outcome returns through
						// onActivityResult.
						WaiterListBean waiterListBean = mAdapter.getItem(position);
						Intent intent = new Intent(mContext, WaiterDetailActivity.class);
						intent.putExtra("id", waiterListBean.getId());
						startActivityForResult(intent, 100);
					}

					@Override
					public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

					}
				})
				.init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so the create screen and the detail screen both cause a
		// reload on RESULT_OK, while a cancelled screen leaves the list as it is.
		if(resultCode == RESULT_OK){
			recyclerViewDataManager.startRefresh();
		}
	}

	private void initSpinner() {
		// The codes are fixed while the positions shift with the shop config. If reserve_status is
		// not 1 and shopkeeper_model is not 2, the list is 0, 1, 3, 5, 6, so position 2 maps to
		// code 3.
		List<UserGroupBean> userGroupBeanList = new ArrayList<>();
		userGroupBeanList.add(new UserGroupBean(0, "全部"));
		userGroupBeanList.add(new UserGroupBean(1, "店长"));
		if(UserHelper.getUser().getConfig().getReserve_status() == 1){
			userGroupBeanList.add(new UserGroupBean(2, "带客运营"));
		}
		userGroupBeanList.add(new UserGroupBean(3, "服务员"));
		if (UserHelper.getUser().getConfig().getShopkeeper_model()==2) {
			userGroupBeanList.add(new UserGroupBean(4, "传菜员"));
		}
		userGroupBeanList.add(new UserGroupBean(5, "财务"));
		userGroupBeanList.add(new UserGroupBean(6, "菜单"));

		spinner.setAdapter(R.layout.item_user_group, userGroupBeanList, new CommSpinnerLayout.OnConvertView() {
			@Override
			public void onConvertView(int position, View view) {
				TextView valueTv = view.findViewById(R.id.valueTv);
				valueTv.setText(userGroupBeanList.get(position).getValue());
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
				UserGroupBean userGroupBean = userGroupBeanList.get(position);
				// The code, not the position, becomes the group filter as a string, for example
				// "0" for the first entry.
				mGroup = userGroupBean.getCode() + "";
				recyclerViewDataManager.startRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@OnClick(R.id.clearIv)
	public void onViewClicked(View view) {
		clickQuick(view);
	    switch (view.getId()) {
	        case R.id.clearIv:
	        	// Clearing sets both the box and the filter to empty strings and reloads, whereas
	        	// a search refuses an empty nickname.
	        	userNameEt.setText("");
	        	mNickName = "";
	        	recyclerViewDataManager.startRefresh();
	        	break;
	    }
	}
}

/*
 * Shows a three-column grid of member-management menu entries received from the caller and opens
 * the screen that matches each tapped entry. The static startActivity packs the entry list into
 * the intent. onCreate reads it back and feeds the adapter, and handleJump maps an entry's name to
 * a target activity.
 */
package com.melrenia.xysmartdr.module.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;
import com.melrenia.xysmartdr.helper.UserBean;
import com.melrenia.xysmartdr.module.home.adapter.ChildMenuListAdapter;

import java.io.Serializable;
import java.util.List;

public class VipManagerActivity extends BaseActivity {
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  private List<UserBean.JurisdictionBean.ChildlistBean> menus;
  private ChildMenuListAdapter mAdapter;

  public static void startActivity(Context context,
      List<UserBean.JurisdictionBean.ChildlistBean> menus) {
    Intent intent = new Intent(context, VipManagerActivity.class);
    // The cast needs the list's runtime class to be Serializable, or it throws ClassCastException
    // here.
    intent.putExtra("menus", (Serializable) menus);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vip_manager);
    ButterKnife.bind(this);

    // If the extra is missing this yields null, and the adapter is then given a null list.
    menus = (List<UserBean.JurisdictionBean.ChildlistBean>) getIntent().getSerializableExtra("menus");
    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
    mAdapter = new ChildMenuListAdapter(R.layout.item_setting_menu_list);
    recyclerView.setAdapter(mAdapter);
    mAdapter.setNewData(menus);

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickQuick(view);
        // The entry's name, not its position, decides the destination, so reordering the menu
        // needs no change here.
        UserBean.JurisdictionBean.ChildlistBean item = mAdapter.getItem(position);
        handleJump(item.getName());
      }
    });
  }

  private void handleJump(String name) {
    // Matching is by exact, case-sensitive string. A null name throws NullPointerException, and an
    // unknown name falls to default and opens nothing.
    switch (name) {
      case "member_list": //会员列表
        startActivity(VipListActivity.class);
        break;
      case "add_members": //添加会员
        startActivity(VipAddActivity.class);
        break;
      case "member_promotion_code": //会员推广码
        startActivity(RecommendCodeActivity.class);
        break;
      case "coupon_management": //优惠券
        startActivity(CouponListActivity.class);
        break;
      case "member_configuration": //会员配置
        startActivity(VipConfigActivity.class);
        break;
      case "recharge_package": //充值会员
        startActivity(RechargeListActivity.class);
        break;
      default:
        break;
    }
  }
}

/*
 * Holds one staff account row as parsed from the user-list response, with a nested type for the
 * table regions tied to the account. The field names follow the snake_case JSON keys, which Gson
 * maps onto fields by name through GsonUtils. The class and its nested type are both Serializable,
 * so an object and its region entries can be serialized together.
 */
package com.melrenia.xysmartdr.module.waiter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: WaiterListBean
 * @Package com.melrenia.xysmartdr.module.waiter.bean
 */
public class WaiterListBean implements Serializable {

	/**
	 * group : 身份分类
	 * seller_region_ids : 用户负责的区域
	 */

	private int order_broadcast;
	/**
	 * This value is passed to the detail screen as the "id" extra when a row is tapped.
	 */
	private int id;
	private String avatar;
	private String username;
	private String nickname;
	private int distribut_points;
	private int points;
	private int frozen_points;
	private int logintime;
	/**
	 * The list screen appends "000" before formatting this value, so it treats this int as a count
	 * a thousand times coarser than what TimeUtils.dateFormat receives.
	 */
	private int createtime;
	/**
	 * This code is looked up in AppConstants.groups for the row's label, and a code that has no
	 * entry there is shown with a fallback label.
	 */
	private int group;
	private List<SellerRegionIdsBean> seller_region_ids;

	public int getOrder_broadcast() {
		return order_broadcast;
	}

	public void setOrder_broadcast(int order_broadcast) {
		this.order_broadcast = order_broadcast;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getDistribut_points() {
		return distribut_points;
	}

	public void setDistribut_points(int distribut_points) {
		this.distribut_points = distribut_points;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getFrozen_points() {
		return frozen_points;
	}

	public void setFrozen_points(int frozen_points) {
		this.frozen_points = frozen_points;
	}

	public int getLogintime() {
		return logintime;
	}

	public void setLogintime(int logintime) {
		this.logintime = logintime;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public List<SellerRegionIdsBean> getSeller_region_ids() {
		return seller_region_ids;
	}

	public void setSeller_region_ids(List<SellerRegionIdsBean> seller_region_ids) {
		this.seller_region_ids = seller_region_ids;
	}

	/**
	 * Holds one table region linked to the account, given by table_region_id together with its
	 * name.
	 */
	public static class SellerRegionIdsBean implements Serializable {
		private int table_region_id;
		private String name;

		public int getTable_region_id() {
			return table_region_id;
		}

		public void setTable_region_id(int table_region_id) {
			this.table_region_id = table_region_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}

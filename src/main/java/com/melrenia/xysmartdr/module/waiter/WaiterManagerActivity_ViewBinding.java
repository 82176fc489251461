/*
 * Binds WaiterManagerActivity's two menu views and routes their clicks to its onViewClicked, then
 * undoes this on unbind. The constructor keeps each found view in a field so that unbind can later
 * remove the listener it set.
 */
package com.melrenia.xysmartdr.module.waiter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;

public class WaiterManagerActivity_ViewBinding implements Unbinder {
	private WaiterManagerActivity target;

	private View view7f0804b9;
	private View view7f0801eb;

	/**
	 * When only an activity is given, the window's decor view is the root that is searched for the
	 * views.
	 */
	public WaiterManagerActivity_ViewBinding(WaiterManagerActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public WaiterManagerActivity_ViewBinding(final WaiterManagerActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is missing from the layout, and its message names the
		// field and the method.
		view = Utils.findRequiredView(source, R.id.waiterListCml, "field 'waiterListCml' and method 'onViewClicked'");
		target.waiterListCml = Utils.castView(view, R.id.waiterListCml, "field 'waiterListCml'", CommMenuLayout.class);
		view7f0804b9 = view;
		// DebouncingOnClickListener ignores rapid repeat clicks and forwards the view to
		// onViewClicked, which switches on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.integralManagementCml, "field 'integralManagementCml' and method 'onViewClicked'");
		target.integralManagementCml = Utils.castView(view, R.id.integralManagementCml, "field 'integralManagementCml'", CommMenuLayout.class);
		view7f0801eb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		WaiterManagerActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.waiterListCml = null;
		target.integralManagementCml = null;

		view7f0804b9.setOnClickListener(null);
		view7f0804b9 = null;
		view7f0801eb.setOnClickListener(null);
		view7f0801eb = null;
	}
}

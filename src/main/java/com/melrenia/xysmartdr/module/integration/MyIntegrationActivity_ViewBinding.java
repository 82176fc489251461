/*
 * Binds MyIntegrationActivity's fields to the views with matching IDs in a source view and routes
 * clicks on the back icon and the three menu rows to the activity's single onViewClicked. The
 * constructor looks up each view, checks its type and stores it in the target; the four clickable
 * views are also kept in this object so unbind can later detach their listeners. unbind nulls
 * every bound field and click listener and may run only once.
 */
package com.melrenia.xysmartdr.module.integration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommMenuLayout;

public class MyIntegrationActivity_ViewBinding implements Unbinder {
    private MyIntegrationActivity target;

    /**
     * Clickable views are held here, apart from the target's fields, so unbind can still reach
     * them after those fields are nulled.
     */
    private View backIvView2131230829;
    private View applyWhitdrawalCmlView2131230819;
    private View integralInComeDetailCmlView2131231210;
    private View whitdrawalRecordCmlView2131231935;

    public MyIntegrationActivity_ViewBinding(MyIntegrationActivity target) {
        // Binds against the activity's decor view, so the layout must already be set, as onCreate
        // does before calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public MyIntegrationActivity_ViewBinding(final MyIntegrationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is not found in source; the text names the field and
        // the method for that error message.
        view = Utils.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onViewClicked'");
        // castView fails if the found view is not an ImageView, so a layout type change shows up
        // at bind time.
        target.backIv = Utils.castView(view, R.id.backIv, "field 'backIv'", ImageView.class);
        backIvView2131230829 = view;
        // The debouncing listener drops repeated clicks that arrive before it re-enables, then
        // hands the view to onViewClicked, which switches on its ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.userAvatarIv, "field 'userAvatarIv'", ImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
        // The same find, cast, store and listen steps repeat for each clickable view; plain views
        // only get a typed lookup.
        view = Utils.findRequiredView(source, R.id.applyWhitdrawalCml, "field 'applyWhitdrawalCml' and method 'onViewClicked'");
        target.applyWhitdrawalCml = Utils.castView(view, R.id.applyWhitdrawalCml, "field 'applyWhitdrawalCml'", CommMenuLayout.class);
        applyWhitdrawalCmlView2131230819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.integralInComeDetailCml, "field 'integralInComeDetailCml' and method 'onViewClicked'");
        target.integralInComeDetailCml = Utils.castView(view, R.id.integralInComeDetailCml, "field 'integralInComeDetailCml'", CommMenuLayout.class);
        integralInComeDetailCmlView2131231210 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.whitdrawalRecordCml, "field 'whitdrawalRecordCml' and method 'onViewClicked'");
        target.whitdrawalRecordCml = Utils.castView(view, R.id.whitdrawalRecordCml, "field 'whitdrawalRecordCml'", CommMenuLayout.class);
        whitdrawalRecordCmlView2131231935 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.integralTv = Utils.findRequiredViewAsType(source, R.id.integralTv, "field 'integralTv'", TextView.class);
        target.frozenIntegralTv = Utils.findRequiredViewAsType(source, R.id.frozenIntegralTv, "field 'frozenIntegralTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is copied and then cleared, so a second unbind finds null and throws.
        MyIntegrationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backIv = null;
        target.titleTv = null;
        target.userAvatarIv = null;
        target.userNameTv = null;
        target.applyWhitdrawalCml = null;
        target.integralInComeDetailCml = null;
        target.whitdrawalRecordCml = null;
        target.integralTv = null;
        target.frozenIntegralTv = null;

        // Clearing the listeners removes the views' references back to the activity through the
        // anonymous listeners.
        backIvView2131230829.setOnClickListener(null);
        backIvView2131230829 = null;
        applyWhitdrawalCmlView2131230819.setOnClickListener(null);
        applyWhitdrawalCmlView2131230819 = null;
        integralInComeDetailCmlView2131231210.setOnClickListener(null);
        integralInComeDetailCmlView2131231210 = null;
        whitdrawalRecordCmlView2131231935.setOnClickListener(null);
        whitdrawalRecordCmlView2131231935 = null;
    }
}

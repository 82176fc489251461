/*
 * Wires a VipAddActivity's view fields to views found by resource id under a root view, and
 * detaches them again. The constructor looks up each required view with ButterKnife's Utils and
 * keeps the three clickable ones (confirm, get-code, refresh-code) in private fields so their
 * listeners can be removed later. All three clicks go to the same onViewClicked(View), so that
 * method must tell them apart by view id. unbind clears the target's fields and the listeners, and
 * it may run only once per binding.
 */
package com.melrenia.xysmartdr.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;

public class VipAddActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks this binding as cleared.
     */
    private VipAddActivity target;

    /**
     * These three fields keep the confirm, get-code and refresh-code views, in that order of
     * assignment, so that unbind can remove their click listeners.
     */
    private View view7f0800ee;
    private View view7f080199;
    private View view7f08031b;

    public VipAddActivity_ViewBinding(VipAddActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public VipAddActivity_ViewBinding(final VipAddActivity target, View source) {
        this.target = target;

        target.userNameCil = Utils.findRequiredViewAsType(source, R.id.userNameCil, "field 'userNameCil'", CommInputLayout.class);
        target.mobileCil = Utils.findRequiredViewAsType(source, R.id.mobileCil, "field 'mobileCil'", CommInputLayout.class);
        View view;
        // Fetched as a plain View first so the same object can be cast into the field, remembered
        // for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
        view7f0800ee = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
        // debounced, so quick repeat taps do not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onViewClicked'");
        target.getCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'", TextView.class);
        view7f080199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bindCodeIv = Utils.findRequiredViewAsType(source, R.id.bindCodeIv, "field 'bindCodeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.refreshCodeBtn, "field 'refreshCodeBtn' and method 'onViewClicked'");
        target.refreshCodeBtn = Utils.castView(view, R.id.refreshCodeBtn, "field 'refreshCodeBtn'", Button.class);
        view7f08031b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatarIv, "field 'avatarIv'", ImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
        target.userStatusTv = Utils.findRequiredViewAsType(source, R.id.userStatusTv, "field 'userStatusTv'", TextView.class);
        target.initIntegralValueCil = Utils.findRequiredViewAsType(source, R.id.initIntegralValueCil, "field 'initIntegralValueCil'", CommInputLayout.class);
    }

    @Override
    public void unbind() {
        VipAddActivity target = this.target;
        // A second unbind call throws here instead of failing later on the nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameCil = null;
        target.mobileCil = null;
        target.confirmBtn = null;
        target.codeEt = null;
        target.getCodeBtn = null;
        target.bindCodeIv = null;
        target.refreshCodeBtn = null;
        target.avatarIv = null;
        target.userNameTv = null;
        target.userStatusTv = null;
        target.initIntegralValueCil = null;

        // Listeners are removed as well as field references, so the views stop holding listeners
        // that reach the activity through target.
        view7f0800ee.setOnClickListener(null);
        view7f0800ee = null;
        view7f080199.setOnClickListener(null);
        view7f080199 = null;
        view7f08031b.setOnClickListener(null);
        view7f08031b = null;
    }
}

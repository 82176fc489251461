/*
 * Connects VipConfigActivity's fields to views found by id under a root view and removes those
 * links in unbind. Only the save button gets a listener: its clicks call the no-argument
 * onViewClicked, and the view is kept in a field so unbind can clear that listener. unbind may run
 * once, and a second call throws.
 */
package com.melrenia.xysmartdr.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;

public class VipConfigActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private VipConfigActivity target;

    /**
     * The save button, kept only so its click listener can be removed in unbind.
     */
    private View view7f08034c;

    public VipConfigActivity_ViewBinding(VipConfigActivity target) {
        // Searches the decor view, so the content view must be set before this runs; a missing
        // required view makes the lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    public VipConfigActivity_ViewBinding(final VipConfigActivity target, View source) {
        this.target = target;

        target.discountCil = Utils.findRequiredViewAsType(source, R.id.discountCil, "field 'discountCil'", CommInputLayout.class);
        target.integralValueCil = Utils.findRequiredViewAsType(source, R.id.integralValueCil, "field 'integralValueCil'", CommInputLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
        view7f08034c = view;
        // Clicks arriving while another is still being debounced are dropped, so a quick double
        // tap does not save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.teaIntegralStatusSw = Utils.findRequiredViewAsType(source, R.id.teaIntegralStatusSw, "field 'teaIntegralStatusSw'", Switch.class);
        target.integralPayStatusSw = Utils.findRequiredViewAsType(source, R.id.integralPayStatusSw, "field 'integralPayStatusSw'", Switch.class);
        target.integralPayStartCil = Utils.findRequiredViewAsType(source, R.id.integralPayStartCil, "field 'integralPayStartCil'", CommInputLayout.class);
        target.integralPayMaxCil = Utils.findRequiredViewAsType(source, R.id.integralPayMaxCil, "field 'integralPayMaxCil'", CommInputLayout.class);
        target.integralPayRatioBufCil = Utils.findRequiredViewAsType(source, R.id.integralPayRatioBufCil, "field 'integralPayRatioBufCil'", CommInputLayout.class);
    }

    @Override
    public void unbind() {
        VipConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.discountCil = null;
        target.integralValueCil = null;
        target.saveBtn = null;
        target.teaIntegralStatusSw = null;
        target.integralPayStatusSw = null;
        target.integralPayStartCil = null;
        target.integralPayMaxCil = null;
        target.integralPayRatioBufCil = null;

        // Drops the listener, which reaches the activity through target, before forgetting the
        // view.
        view7f08034c.setOnClickListener(null);
        view7f08034c = null;
    }
}

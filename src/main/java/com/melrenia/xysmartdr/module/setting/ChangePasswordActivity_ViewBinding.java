/*
 * Binds ChangePasswordActivity's three input layouts and its ok button from a root view, and sends
 * ok clicks to the activity's no-argument onViewClicked. unbind nulls those fields and detaches
 * the listener, and it may run only once per instance.
 */
package com.melrenia.xysmartdr.module.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommInputLayout;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    private View okBtnView;

    /**
     * Searches the window's decor view, so the content view must already be set or the required
     * lookups throw.
     */
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        target.oldPasswordCil = Utils.findRequiredViewAsType(source, R.id.oldPasswordCil, "field 'oldPasswordCil'", CommInputLayout.class);
        target.newPasswordCil = Utils.findRequiredViewAsType(source, R.id.newPasswordCil, "field 'newPasswordCil'", CommInputLayout.class);
        target.confirmNewPasswordCil = Utils.findRequiredViewAsType(source, R.id.confirmNewPasswordCil, "field 'confirmNewPasswordCil'", CommInputLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
        okBtnView = view;
        // The click is debounced and the clicked view is dropped, because the target method takes
        // no parameters.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be nulled after target is cleared, and a second unbind
        // throws instead of repeating the work.
        ChangePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPasswordCil = null;
        target.newPasswordCil = null;
        target.confirmNewPasswordCil = null;
        target.okBtn = null;

        // The listener captures target, so removing it keeps later taps from reaching the
        // activity.
        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}

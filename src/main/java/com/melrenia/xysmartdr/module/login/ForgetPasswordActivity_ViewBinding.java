/*
 * Binds ForgetPasswordActivity's account, code and new-password inputs, its two buttons and its
 * root layout to the views with matching IDs in a source view. Both buttons send clicks to the
 * activity's single onClick, and their views are kept here so unbind can remove those listeners.
 * unbind nulls every bound field and may run only once.
 */
package com.melrenia.xysmartdr.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;

    /**
     * Kept apart from the target's fields so their listeners can still be removed after those
     * fields are nulled.
     */
    private View getCodeBtnView2131231129;
    private View confirmBtnView2131230958;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Binds against the decor view, so the activity's layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.accountEt, "field 'accountEt'", EditText.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
        // Throws if the ID is missing; the text names the field and the onClick method for the
        // error message.
        view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onClick'");
        target.getCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'", Button.class);
        getCodeBtnView2131231129 = view;
        // Debounced clicks from both buttons reach the same onClick, which has to tell them apart
        // by view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.newPasswordEt, "field 'newPasswordEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClick'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
        confirmBtnView2131230958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is cleared first, so a second unbind finds null and throws.
        ForgetPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.accountEt = null;
        target.codeEt = null;
        target.getCodeBtn = null;
        target.newPasswordEt = null;
        target.confirmBtn = null;
        target.root = null;

        // Removing the listeners drops the views' references back to the activity.
        getCodeBtnView2131231129.setOnClickListener(null);
        getCodeBtnView2131231129 = null;
        confirmBtnView2131230958.setOnClickListener(null);
        confirmBtnView2131230958 = null;
    }
}

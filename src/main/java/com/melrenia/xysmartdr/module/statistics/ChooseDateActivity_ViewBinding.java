/*
 * Binds ChooseDateActivity's views and clicks. The constructor finds each required view in the
 * source layout, casts it and stores it in the activity's field. For the close, start, end and OK
 * views it also installs a debouncing listener that forwards to onViewClicked. unbind may run
 * once; it clears the fields and detaches those listeners.
 */
package com.melrenia.xysmartdr.module.statistics;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommTextLayout;

public class ChooseDateActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is set to null by unbind, which is how a second unbind is detected.
     */
    private ChooseDateActivity target;

    /**
     * The four clickable views are kept here so unbind can remove their listeners.
     */
    private View view2131230945;
    private View view2131231655;
    private View view2131231050;
    private View view2131231393;

    @UiThread
    public ChooseDateActivity_ViewBinding(ChooseDateActivity target) {
        // Uses the window's decor view as the source, so it needs the layout already set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseDateActivity_ViewBinding(final ChooseDateActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws with the field and method name instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.closeIv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.closeIv, "field 'closeIv'", ImageView.class);
        view2131230945 = view;
        // The debouncing listener drops taps that come in quick succession, so a double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.startDateCcl, "field 'startDateCcl' and method 'onViewClicked'");
        target.startDateCcl = Utils.castView(view, R.id.startDateCcl, "field 'startDateCcl'", CommTextLayout.class);
        view2131231655 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.endDateCcl, "field 'endDateCcl' and method 'onViewClicked'");
        target.endDateCcl = Utils.castView(view, R.id.endDateCcl, "field 'endDateCcl'", CommTextLayout.class);
        view2131231050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
        view2131231393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.popupWindow = Utils.findRequiredViewAsType(source, R.id.popup_window, "field 'popupWindow'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseDateActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeIv = null;
        target.titleTv = null;
        target.startDateCcl = null;
        target.endDateCcl = null;
        target.okBtn = null;
        target.popupWindow = null;

        view2131230945.setOnClickListener(null);
        view2131230945 = null;
        view2131231655.setOnClickListener(null);
        view2131231655 = null;
        view2131231050.setOnClickListener(null);
        view2131231050 = null;
        view2131231393.setOnClickListener(null);
        view2131231393 = null;
    }
}

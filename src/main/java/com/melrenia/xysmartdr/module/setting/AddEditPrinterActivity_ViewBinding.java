/*
 * Binds the views of AddEditPrinterActivity from a root view onto the activity's fields, and sends
 * clicks on the save, test and delete buttons to the activity's onViewClicked(View) through
 * debouncing listeners. The constructor does every lookup and wiring in one pass. unbind reverses
 * it by nulling the fields and detaching the three listeners. One instance serves one activity,
 * and unbind may run only once, because a second call finds target already null and throws.
 */
package com.melrenia.xysmartdr.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.widget.CommChooseLayout;
import com.melrenia.xysmartdr.widget.CommInputLayout;
import com.melrenia.xysmartdr.widget.TitleLayout;

/**
 * target holds the bound activity until unbind. A null target marks bindings that are already
 * cleared.
 */
public class AddEditPrinterActivity_ViewBinding implements Unbinder {
    private AddEditPrinterActivity target;

    /**
     * The clickable views are kept apart from the activity's typed fields so unbind can still
     * reach them to remove their listeners after those fields are nulled.
     */
    private View saveBtnView;
    private View testBtnView;
    private View deleteBtnView;

    /**
     * The window's decor view is the search root here, so setContentView must have run first;
     * otherwise every required lookup below fails.
     */
    public AddEditPrinterActivity_ViewBinding(AddEditPrinterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call looks up one id under source and casts it to the given
     * type. It throws IllegalStateException if the view is missing or of another type, and the
     * quoted text names the field in that message, so a layout without any one of these ids stops
     * binding at once.
     */
    public AddEditPrinterActivity_ViewBinding(final AddEditPrinterActivity target, View source) {
        this.target = target;

        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", TitleLayout.class);
        target.printNameCil = Utils.findRequiredViewAsType(source, R.id.printNameCil, "field 'printNameCil'", CommInputLayout.class);
        target.printSnCil = Utils.findRequiredViewAsType(source, R.id.printSnCil, "field 'printSnCil'", CommInputLayout.class);
        target.printKeyCil = Utils.findRequiredViewAsType(source, R.id.printKeyCil, "field 'printKeyCil'", CommInputLayout.class);
        target.choosePrintAreaCcl = Utils.findRequiredViewAsType(source, R.id.choosePrintAreaCcl, "field 'choosePrintAreaCcl'", CommChooseLayout.class);
        target.customerBillSw = Utils.findRequiredViewAsType(source, R.id.customerBillSw, "field 'customerBillSw'", Switch.class);
        target.customerBillLlt = Utils.findRequiredViewAsType(source, R.id.customerBillLlt, "field 'customerBillLlt'", LinearLayout.class);
        target.businessPrintHallSw = Utils.findRequiredViewAsType(source, R.id.businessPrintHallSw, "field 'businessPrintHallSw'", Switch.class);
        target.businessPrintHallLlt = Utils.findRequiredViewAsType(source, R.id.businessPrintHallLlt, "field 'businessPrintHallLlt'", LinearLayout.class);
        target.businessPayPrintStatusSw = Utils.findRequiredViewAsType(source, R.id.businessPayPrintStatusSw, "field 'businessPayPrintStatusSw'", Switch.class);
        target.businessPayPrintStatusLlt = Utils.findRequiredViewAsType(source, R.id.businessPayPrintStatusLlt, "field 'businessPayPrintStatusLlt'", LinearLayout.class);
        target.customerPayPrintStatusSw = Utils.findRequiredViewAsType(source, R.id.customerPayPrintStatusSw, "field 'customerPayPrintStatusSw'", Switch.class);
        target.customerPayPrintStatusLlt = Utils.findRequiredViewAsType(source, R.id.customerPayPrintStatusLlt, "field 'customerPayPrintStatusLlt'", LinearLayout.class);
        target.choosePrintClassifyCcl = Utils.findRequiredViewAsType(source, R.id.choosePrintClassifyCcl, "field 'choosePrintClassifyCcl'", CommChooseLayout.class);
        target.sideDishesStatusSw = Utils.findRequiredViewAsType(source, R.id.sideDishesStatusSw, "field 'sideDishesStatusSw'", Switch.class);
        target.sideDishesStatusLlt = Utils.findRequiredViewAsType(source, R.id.sideDishesStatusLlt, "field 'sideDishesStatusLlt'", LinearLayout.class);
        target.stirFryStatusSw = Utils.findRequiredViewAsType(source, R.id.stirFryStatusSw, "field 'stirFryStatusSw'", Switch.class);
        target.stirFryStatusLlt = Utils.findRequiredViewAsType(source, R.id.stirFryStatusLlt, "field 'stirFryStatusLlt'", LinearLayout.class);
        target.otherPrintSw = Utils.findRequiredViewAsType(source, R.id.otherPrintSw, "field 'otherPrintSw'", Switch.class);
        target.otherPrintLlt = Utils.findRequiredViewAsType(source, R.id.otherPrintLlt, "field 'otherPrintLlt'", LinearLayout.class);
        View view;
        // Lookup and cast are split for the buttons so the untyped View can be stored for unbind
        // and given a listener. The description names both the field and the method because a
        // missing saveBtn breaks both.
        view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onViewClicked'");
        target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
        saveBtnView = view;
        // All three buttons call the same onViewClicked(View), so the activity must tell them
        // apart by the id of the view it receives. The debouncing listener drops a repeat click
        // that arrives while an earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked button, passed through unchanged.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.testBtn, "field 'testBtn' and method 'onViewClicked'");
        target.testBtn = Utils.castView(view, R.id.testBtn, "field 'testBtn'", Button.class);
        testBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
        target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
        deleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining fields, from the radio buttons to the lineup row, are plain lookups with
        // no listener, so unbind only has to null them.
        target.feieRb = Utils.findRequiredViewAsType(source, R.id.feieRb, "field 'feieRb'", RadioButton.class);
        target.bluetoothRb = Utils.findRequiredViewAsType(source, R.id.bluetoothRb, "field 'bluetoothRb'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.printUserCcl = Utils.findRequiredViewAsType(source, R.id.printUserCcl, "field 'printUserCcl'", CommChooseLayout.class);
        target.lineupStatusSw = Utils.findRequiredViewAsType(source, R.id.lineupStatusSw, "field 'lineupStatusSw'", Switch.class);
        target.lineupStatusLlt = Utils.findRequiredViewAsType(source, R.id.lineupStatusLlt, "field 'lineupStatusLlt'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before it is cleared so the fields below can still be
        // reached. Any later call sees null and throws instead of running twice.
        AddEditPrinterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from referencing its views after unbind. The
        // order matches the binding order in the constructor.
        target.titleLayout = null;
        target.printNameCil = null;
        target.printSnCil = null;
        target.printKeyCil = null;
        target.choosePrintAreaCcl = null;
        target.customerBillSw = null;
        target.customerBillLlt = null;
        target.businessPrintHallSw = null;
        target.businessPrintHallLlt = null;
        target.businessPayPrintStatusSw = null;
        target.businessPayPrintStatusLlt = null;
        target.customerPayPrintStatusSw = null;
        target.customerPayPrintStatusLlt = null;
        target.choosePrintClassifyCcl = null;
        target.sideDishesStatusSw = null;
        target.sideDishesStatusLlt = null;
        target.stirFryStatusSw = null;
        target.stirFryStatusLlt = null;
        target.otherPrintSw = null;
        target.otherPrintLlt = null;
        target.saveBtn = null;
        target.testBtn = null;
        target.deleteBtn = null;
        target.feieRb = null;
        target.bluetoothRb = null;
        target.radioGroup = null;
        target.printUserCcl = null;
        target.lineupStatusSw = null;
        target.lineupStatusLlt = null;

        // Each anonymous listener captures target, so removing them ensures later taps no longer
        // reach the activity. The stored views are then dropped as well.
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        testBtnView.setOnClickListener(null);
        testBtnView = null;
        deleteBtnView.setOnClickListener(null);
        deleteBtnView = null;
    }
}

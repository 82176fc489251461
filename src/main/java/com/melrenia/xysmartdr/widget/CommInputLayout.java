/*
 * Builds a labelled text input row: a key label, an EditText for the value and a unit label, all
 * configured once from XML attributes in init. After that, callers read the trimmed value or
 * change the label, value and unit through small setters. getEditText gives direct access for
 * listeners or further settings.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.xysmartdr.R;

public class CommInputLayout extends FrameLayout {
    private EditText valueTv;
    private TextView unitTv;
    private TextView keyTv;

    public CommInputLayout(Context context) {
        this(context, null);
    }

    public CommInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attribute indices used below: 0 max lines, 1 max length, 2 input type, 3 to 5 key text,
     * color and size, 6 to 8 unit text, color and size, 9 unit typeface style, 10 value text, 11
     * start icon, 12 hint, 13 value color, 14 value size.
     */
    private void init(AttributeSet attrs) {
        // indices into R.styleable.CommInputLayout
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommInputLayout);

        String keyStr = array.getString(3);
        int keyColor = array.getColor(4, ContextCompat.getColor(getContext(), R.color.textBlack));
        int keyTextSize = array.getDimensionPixelSize(5, 0);

        String valueTvHint = array.getString(12);
        String valueString = array.getString(10);
        int valueTextSize = array.getDimensionPixelSize(14, 0);
        int valueTextColor = array.getColor(13, ContextCompat.getColor(getContext(), R.color.textBlack));
        String unitString = array.getString(6);
        int unitTextSize = array.getDimensionPixelSize(8, 0);
        int unitTextColor = array.getColor(7, ContextCompat.getColor(getContext(), R.color.textBlack));
        int typeFace = array.getInt(9, 0);
        int inputType = array.getInt(2, 0);
        int maxLength = array.getInt(1, 0);
        // Defaults to a single line when the attribute is absent.
        int maxLines = array.getInteger(0, 1);
        Drawable startIcon = array.getDrawable(11);
        array.recycle();
        View v = View.inflate(getContext(), R.layout.comm_input_layout, null);
        keyTv = v.findViewById(R.id.keyTv);
        valueTv = v.findViewById(R.id.valueTv);
        unitTv = v.findViewById(R.id.unitTv);
        valueTv.setMaxLines(maxLines);
        // An input type of 0 leaves whatever the inflated layout declares.
        if (inputType != 0) {
            valueTv.setInputType(inputType);
        }
        if (maxLength > 0) {
            // Installs a filter array holding only the length limit, which replaces any filters
            // set on the EditText before; a max length of 0 means no limit.
            valueTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {

            }});
        }

        keyTv.setText(keyStr);
        if (keyTextSize > 0) {
            keyTv.getPaint().setTextSize(keyTextSize);
        }
        keyTv.setTextColor(keyColor);
        valueTv.setHint(valueTvHint);

        if (!TextUtils.isEmpty(valueString)) {
            valueTv.setText(valueString);
        }
        if (valueTextSize > 0) {
            valueTv.getPaint().setTextSize(valueTextSize);
        }
        valueTv.setTextColor(valueTextColor);


        if (!TextUtils.isEmpty(unitString)) {
            unitTv.setText(unitString);
        }
        if (unitTextSize > 0) {
            unitTv.getPaint().setTextSize(unitTextSize);
        }
        unitTv.setTextColor(unitTextColor);
        // The style int goes to Typeface.defaultFromStyle, where 0 is normal, 1 bold, 2 italic and
        // 3 both.
        unitTv.setTypeface(Typeface.defaultFromStyle(typeFace));

        if (startIcon != null) {
            // Draws the icon at the start of the value field, with 15 pixels between the icon and
            // the text.
            valueTv.setCompoundDrawablesWithIntrinsicBounds(startIcon, null, null, null);
            valueTv.setCompoundDrawablePadding(15);
        }
        addView(v);
        // Gives the inflated row match-parent width and height inside this frame.
        LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(param);
    }

    /**
     * Leading and trailing spaces are removed, so a value made only of spaces reads as empty.
     */
    public String getText() {
        return valueTv.getText().toString().trim();
    }

    public EditText getEditText() {
        return valueTv;
    }

    public void setText(String value) {
        valueTv.setText(value);
    }

    public void setKey(String key) {
        keyTv.setText(key);
    }

    public void setUnit(String unit) {
        unitTv.setText(unit);
    }
}

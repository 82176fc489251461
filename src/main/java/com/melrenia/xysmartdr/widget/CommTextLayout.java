/*
 * Builds a key/value row by inflating R.layout.comm_text_layout, with a label TextView and a value
 * TextView styled from XML attributes in init. Only the value view is kept in a field. After
 * construction, callers read and change the value through getText, setText, setHint,
 * setValueTextColor or getTextView, while the label stays as built.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.xysmartdr.R;

public class CommTextLayout extends FrameLayout {

    private TextView  valueTv;

    public CommTextLayout(Context context) {
        this(context,null);
    }

    public CommTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommTextLayout);

        Drawable leftIv = typedArray.getDrawable(1);
        Drawable rightDrawable = typedArray.getDrawable(2);
        // The value defaults to one line, and the arrow is shown unless the attribute turns it
        // off.
        int valueTvMaxLines = typedArray.getInteger(0, 1);
        boolean showArrow = typedArray.getBoolean(3, true);
        String keyText = typedArray.getString(4);
        int keyTextColor = typedArray.getColor(5, ContextCompat.getColor(getContext(),R.color.textBlack));
        int keyTextSize = typedArray.getDimensionPixelSize(6, 0);
        String valueHint = typedArray.getString(8);
        int valueTextSize = typedArray.getDimensionPixelSize(10, 0);
        int valueTextColor = typedArray.getColor(9, ContextCompat.getColor(getContext(),R.color.textBlack));
        String valueText = typedArray.getString(7);

        typedArray.recycle();

        View view = View.inflate(getContext(), R.layout.comm_text_layout, null);

        TextView keyTv = view.findViewById(R.id.keyTv);
        valueTv = view.findViewById(R.id.valueTv);
        valueTv.setMaxLines(valueTvMaxLines);

        keyTv.setText(keyText);
        if (keyTextSize > 0)keyTv.getPaint().setTextSize(keyTextSize);
        keyTv.setTextColor(keyTextColor);

        // The hint and text are applied only when non-empty, so a hint or text already set in the
        // layout file survives when the attribute is absent.
        if(!TextUtils.isEmpty(valueHint))valueTv.setHint(valueHint);
        if(!TextUtils.isEmpty(valueText))valueTv.setText(valueText);
        if (valueTextSize > 0)valueTv.getPaint().setTextSize(valueTextSize);
        valueTv.setTextColor(valueTextColor);

        Drawable drawables[] = valueTv.getCompoundDrawables();
        // Index 2 of getCompoundDrawables is the right-hand slot. With showArrow true and no
        // custom drawable, the layout's existing right drawable is kept; a custom drawable
        // replaces it; showArrow false removes it.
        Drawable rightIcon = showArrow ? (rightDrawable == null ? drawables[2] : rightDrawable) : null;
        valueTv.setCompoundDrawablesWithIntrinsicBounds(null,null, rightIcon,null);

        Drawable leftIcon = leftIv == null ? null : leftIv;
        // This call also clears the label's top, right and bottom drawables. A missing left
        // attribute removes any left icon the layout file set.
        keyTv.setCompoundDrawablesWithIntrinsicBounds(leftIcon,null,null,null);

        addView(view);


    }

    public String getText(){
        // The text is trimmed, so a value of only spaces reads as an empty string.
        return valueTv.getText().toString().trim();
    }

    public TextView getTextView(){return valueTv;}

    public void setText(String text){
        valueTv.setText(text);
    }

    public void setHint(String text){
        valueTv.setHint(text);
    }

    public void setValueTextColor(int color){
        valueTv.setTextColor(color);
    }
}

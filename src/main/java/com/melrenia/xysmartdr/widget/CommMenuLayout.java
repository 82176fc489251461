/*
 * Builds a single menu row by inflating R.layout.comm_menu_layout into this FrameLayout and
 * styling its label from XML attributes. The one- and two-argument constructors chain to the
 * three-argument one, so init runs once on every construction path. No view is kept in a field, so
 * the row cannot be restyled after construction.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.xysmartdr.R;

public class CommMenuLayout extends FrameLayout {

    public CommMenuLayout(Context context) {
        this(context,null);
    }

    public CommMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommMenuLayout);

        // The attributes are read by their position in R.styleable.CommMenuLayout. Reordering the
        // styleable declaration changes which value lands in which variable.
        Drawable leftIv = typedArray.getDrawable(0);
        Drawable rightDrawable = typedArray.getDrawable(1);
        String keyText = typedArray.getString(2);
        int keyTextColor = typedArray.getColor(3, ContextCompat.getColor(getContext(),R.color.textBlack));
        int keyTextSize = typedArray.getDimensionPixelSize(4, 0);
        typedArray.recycle();

        View view = View.inflate(getContext(), R.layout.comm_menu_layout, null);

        TextView keyTv = view.findViewById(R.id.keyTv);

        keyTv.setText(keyText);
        // The size comes in pixels from getDimensionPixelSize. A value of 0 means the attribute
        // was absent, so the size from the layout file is kept.
        if (keyTextSize > 0)keyTv.getPaint().setTextSize(keyTextSize);
        keyTv.setTextColor(keyTextColor);
        // Each call sets all four drawables, so both sides are set together in one call.
        if (leftIv != null || rightDrawable != null)
            keyTv.setCompoundDrawablesWithIntrinsicBounds(leftIv,null,rightDrawable,null);

        addView(view);
    }


}

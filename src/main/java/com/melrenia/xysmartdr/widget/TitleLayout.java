/*
 * Builds a title bar: init reads XML attributes once, inflates R.layout.title_comm_layout, and
 * wires a back icon, a title and an optional right-hand action text. Both click handlers read the
 * shared onClickListener field at click time, so the listener may be set after construction. The
 * back icon finishes the host when it is a BaseActivity, unless onBackClick returns false.
 * setTitle, setRightText and setRightTextVisibility change the two kept views later.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;

public class TitleLayout extends FrameLayout {

    private TextView titleTv, rightClickTv;

    public TitleLayout(Context context) {
        this(context,null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleLayout);

        boolean isShowBackArrow = typedArray.getBoolean(0,true);
        String titleText = typedArray.getString(6);
        int titleTextColor = typedArray.getColor(7,ContextCompat.getColor(getContext(), R.color.textWhite));
        typedArray.getDrawable(2);
        String rightText = typedArray.getString(3);
        // -1 marks an absent size, and only sizes above 0 are applied below.
        int rightTextSize = typedArray.getDimensionPixelSize(5,-1);
        int rightTextColor = typedArray.getColor(4,ContextCompat.getColor(getContext(), R.color.textWhite));
        Drawable bgDrawable = typedArray.getDrawable(1);

        typedArray.recycle();

        View view = View.inflate(getContext(), R.layout.title_comm_layout, null);

        ImageView backIv = view.findViewById(R.id.backIv);
        titleTv = view.findViewById(R.id.titleTv);
        rightClickTv = view.findViewById(R.id.rightClickTv);

        backIv.setVisibility(isShowBackArrow ? View.VISIBLE : View.GONE);
        if (bgDrawable != null)view.setBackground(bgDrawable);
        titleTv.setText(titleText);
        // A color of 0 (fully transparent) is skipped, which leaves the layout's own color.
        if (titleTextColor != 0)titleTv.setTextColor(titleTextColor);

        // Without a non-empty right text, the view keeps the visibility and styling from the
        // layout. Color and size are applied only here, so a later setRightText uses whichever
        // styling the view already has.
        if (!TextUtils.isEmpty(rightText)){
            rightClickTv.setVisibility(View.VISIBLE);
            rightClickTv.setText(rightText);
            if (rightTextColor != 0)rightClickTv.setTextColor(rightTextColor);
            if (rightTextSize > 0)rightClickTv.getPaint().setTextSize(rightTextSize);
        }

        backIv.setOnClickListener(v -> {
            boolean isFinish = true;
            // With no listener, the back click finishes the screen; a listener returning false
            // keeps it open. A host that is not a BaseActivity is never finished here.
            if (onClickListener != null)isFinish = onClickListener.onBackClick();
            if (isFinish){
                if (getContext() instanceof BaseActivity)((BaseActivity) getContext()).finish();
            }
        });

        rightClickTv.setOnClickListener(v -> { if (onClickListener != null)onClickListener.onRightClick(v);});

        addView(view);

    }


    OnActionClickListener onClickListener;
    public void setOnActionClickListener(OnActionClickListener listener){
        this.onClickListener = listener;
    }
    /**
     * It is a class, not an interface, so callers override only the callbacks they need. By
     * default, back finishes the screen and the right click does nothing.
     */
    public static class OnActionClickListener{

        public boolean onBackClick(){
            return true;
        }

        public void onRightClick(View view) {}

        public void afterTextChanged(Editable s){};
    }

    public  void setTitle(String title){
        titleTv.setText(title);
    }

    public void setRightText(String right){
        rightClickTv.setText(right);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. This overrides the visibility init set from
     * the right text attribute.
     */
    public void setRightTextVisibility(int flag){
        rightClickTv.setVisibility(flag);
    }

}

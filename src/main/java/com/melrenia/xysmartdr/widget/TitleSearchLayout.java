/*
 * Compound title bar: back button, title, search field with a clear button, and an optional
 * right-hand text. It reads its styled attributes once while constructing, inflates its layout and
 * adds it as its only child. Clicks and search text changes go to an optional
 * OnActionClickListener, and text changes are debounced by 300 ms through a shared Handler.
 * setTitle, setRightText and setRightTextVisibility change the bar after it has been built.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrenia.xysmartdr.R;
import com.melrenia.xysmartdr.basic.BaseActivity;

public class TitleSearchLayout extends FrameLayout {
    private TextView titleTv;
    private EditText searchEt;
    private ImageView clearIv;
    private TextView rightClickTv;
    OnActionClickListener onClickListener;
    /**
     * Bound to the looper of the thread that builds the view; it only carries the debounced text
     * callbacks.
     */
    Handler handler = new Handler();

    public EditText getSearchEt() {
        return searchEt;
    }

    public TitleSearchLayout(Context context) {
        this(context, null);
    }

    public TitleSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }


    private void init(AttributeSet attrs) {
        // The numbers passed to the getters are positions within the R.styleable.TitleSearchLayout
        // array, so they must follow that array's order.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.TitleSearchLayout);
        String title = ta.getString(5);
        String hint = ta.getString(4);
        // A resolved color of 0 is skipped below, leaving the color set in the layout.
        int titleColor = ta.getColor(6, ContextCompat.getColor(getContext(), R.color.textWhite));
        Drawable background = ta.getDrawable(0);
        String rightText = ta.getString(1);
        // Defaults to -1, so the size is applied only when the attribute gives a positive pixel
        // value; it is set directly on the Paint.
        int rightTextSize = ta.getDimensionPixelSize(3,-1);
        int rightTextColor = ta.getColor(2, ContextCompat.getColor(getContext(), R.color.textWhite));
        ta.recycle();
        // Inflated without a parent and added at the end. The child therefore gets FrameLayout's
        // default layout params, which match the parent in both directions.
        View view = View.inflate(getContext(), R.layout.title_comm_search_layout, null);
        ImageView backIv = view.findViewById(R.id.backIv);
        titleTv = view.findViewById(R.id.titleTv);
        searchEt = view.findViewById(R.id.searchEt);
        clearIv = view.findViewById(R.id.clearIv);
        rightClickTv = view.findViewById(R.id.rightClickTv);
        if (background != null) {
            view.setBackground(background);
        }
        titleTv.setText(title);
        if (titleColor != 0) {
            titleTv.setTextColor(titleColor);
        }
        if (!TextUtils.isEmpty(hint)) {
            searchEt.setHint(hint);
        }
        // The right text is shown only when the attribute is non-empty; otherwise its visibility
        // stays as the layout sets it.
        if (!TextUtils.isEmpty(rightText)) {
            rightClickTv.setVisibility(VISIBLE);
            rightClickTv.setText(rightText);
            if (rightTextColor != 0) {
                rightClickTv.setTextColor(rightTextColor);
            }
            if (rightTextSize>0) {
                rightClickTv.getPaint().setTextSize(rightTextSize);
            }

        }


        // With no listener the activity finishes. A listener can return false from onBackClick to
        // keep it open. Either way, finish runs only when the context is a BaseActivity.
        backIv.setOnClickListener(v -> {
            boolean isBack = true;
            if (onClickListener != null) {
                isBack = onClickListener.onBackClick();
            }
            if (isBack) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).finish();
                }
            }
        });
        rightClickTv.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onRightClick(v);
            }
        });
        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing also fires the text watcher, so the listener later receives the empty
                // text.
                searchEt.getText().clear();
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {


                // 输入停止 300 毫秒后再回调
                handler.removeCallbacksAndMessages(null);
                // Each edit cancels the pending post, so only a pause of 300 ms reaches the
                // listener. Example: typing three letters 100 ms apart gives one callback, 300 ms
                // after the third. s is the live Editable, so the callback sees the text as it is
                // then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onClickListener != null) {
                            onClickListener.afterTextChanged(s);
                        }
                    }
                }, 300);

            }
        });
        addView(view);
    }

    public void setOnActionClickListener(OnActionClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Plain class with default bodies, so callers override only what they need. onBackClick
     * defaults to true, which lets the back button finish.
     */
    public static class OnActionClickListener {
        public boolean onBackClick() {
            return true;
        }

        public void onRightClick(View v) {

        }

        public void afterTextChanged(Editable s) {
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setRightText(String text) {

        rightClickTv.setText(text);
    }

    public void setRightTextVisibility(int visibility) {
        rightClickTv.setVisibility(visibility);
    }
}

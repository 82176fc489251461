/*
 * A spinner whose rows use a caller-supplied layout and list, with a callback that fills each
 * inflated row. setAdapter stores the callback in a field and wraps the list in a
 * CustomSpinnerAdapter. The adapter reads that field each time it builds a row, so the latest
 * callback applies even to an adapter created earlier. The constructors only pass through to
 * AppCompatSpinner.
 */
package com.melrenia.xysmartdr.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

public class CommSpinnerLayout extends AppCompatSpinner {

    /**
     * Read by the inner adapter on every getView call. When it is null, rows are shown exactly as
     * inflated.
     */
    OnConvertView convertViewListener;

    public CommSpinnerLayout(Context context) {
        super(context);

    }

    public CommSpinnerLayout(Context context, int mode) {
        super(context, mode);
    }

    public CommSpinnerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public CommSpinnerLayout(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    public <T> void setAdapter(int layoutId, List<T> list, OnConvertView listListener) {
        this.convertViewListener = listListener;
        setAdapter(new CustomSpinnerAdapter(getContext(), list, layoutId));
    }

    public class CustomSpinnerAdapter<T> extends BaseAdapter{

        private Context mContext;
        private List<T> mList;
        private int layoutId;
        public CustomSpinnerAdapter(Context context, List<T> list, int layoutId){
            this.mContext = context;
            // The list is held by reference. Later changes to it show up once the spinner
            // re-queries the adapter.
            this.mList = list;
            this.layoutId = layoutId;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public T getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so an item's id changes if items are inserted
            // or removed before it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so the callback
            // always receives an unbound view. Inflating with a null parent means the root's
            // layout_* attributes from the row layout are not applied.
            View view = LayoutInflater.from(mContext).inflate(layoutId, null);
            if (view != null && convertViewListener != null){
                convertViewListener.onConvertView(position, view);
            }
            return view;
        }
    }

    public interface OnConvertView{
        void onConvertView(int position, View view);
    }
}

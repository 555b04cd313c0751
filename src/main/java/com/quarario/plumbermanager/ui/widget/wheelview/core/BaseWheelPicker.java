/*
 * Base view of a wheel picker: it holds the configuration of IWheelPicker (text size and colours,
 * item space, visible item count, data, start index, decoration) and the change listener, and
 * leaves the scrolling and drawing to a subclass.
 */
package com.quarario.plumbermanager.ui.widget.wheelview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWheelPicker extends View implements IWheelPicker {

    /**
     * Told when the user settles the wheel on an item and when the wheel gets new data.
     */
    public interface OnWheelChangeListener {

        /**
         * The wheel came to rest on an item after a touch gesture.
         */
        void onWheelSelected(BaseWheelPicker picker, int position, String data);

        /**
         * setData was called; the wheel now shows the start index (normally the first item).
         */
        void onWheelDataSetChanged(BaseWheelPicker picker, List<String> data);
    }

    /**
     * Listener with empty methods, so a caller overrides only what it needs.
     */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {

        @Override
        public void onWheelSelected(BaseWheelPicker picker, int position, String data) {
        }

        @Override
        public void onWheelDataSetChanged(BaseWheelPicker picker, List<String> data) {
        }
    }

    protected List<String> mData = new ArrayList<>();
    protected int mTextSize;
    protected int mTextColor = 0xFF9E9E9E;
    protected int mSelectTextColor = 0xFF212121;
    protected int mItemSpace;
    protected int mItemCount = 5;
    protected int mStartIndex;
    protected boolean mIsDecor;
    protected BaseWheelDecor mWheelDecor;
    protected OnWheelChangeListener mListener;

    public BaseWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mItemSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    }

    /**
     * Called after the data, the start index or the item geometry changed.
     *
     * @param toStartIndex true to show mStartIndex, false to keep the current item
     */
    protected abstract void onWheelChanged(boolean toStartIndex);

    @Override
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        onWheelChanged(false);
    }

    @Override
    public void setSelectTextColor(int selectTextColor) {
        mSelectTextColor = selectTextColor;
        invalidate();
    }

    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    @Override
    public void setItemSpace(int space) {
        mItemSpace = space;
        onWheelChanged(false);
    }

    @Override
    public void setItemCount(int displayCount) {
        mItemCount = displayCount;
        onWheelChanged(false);
    }

    /**
     * Shows the new data at the start index and reports it through onWheelDataSetChanged; no
     * onWheelSelected is sent for it.
     */
    @Override
    public void setData(List<String> data) {
        mData = data;
        onWheelChanged(true);
        if (mListener != null) {
            mListener.onWheelDataSetChanged(this, data);
        }
    }

    @Override
    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
        onWheelChanged(true);
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        mListener = onWheelChangeListener;
    }

    @Override
    public void setWheelDecor(boolean isDecor, BaseWheelDecor wheelDecor) {
        mIsDecor = isDecor;
        mWheelDecor = wheelDecor;
        invalidate();
    }

    @Override
    public void clear() {
        mData = new ArrayList<>();
        onWheelChanged(true);
    }
}

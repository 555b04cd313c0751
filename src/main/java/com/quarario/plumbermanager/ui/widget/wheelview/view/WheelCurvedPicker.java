/*
 * Wheel picker drawn as a cylinder seen from the front: the items lie on a circle whose radius is
 * half the visible span, the centred item is the selected one and takes the select text colour.
 * The user drags or flings it; when it comes to rest it snaps to an item and reports it.
 */
package com.quarario.plumbermanager.ui.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quarario.plumbermanager.ui.widget.wheelview.core.BaseWheelPicker;

/**
 * Each item takes textSize + itemSpace px along the wheel (vertical orientation), so dragging the
 * wheel by k such steps and releasing without a fling selects the item k places further on. The
 * scroll runs on frame callbacks (postOnAnimation), not on onDraw; onWheelSelected fires once the
 * wheel has settled after a touch gesture.
 */
public class WheelCurvedPicker extends BaseWheelPicker implements IWheelCrossPicker {

    private static final int SNAP_DURATION = 250;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDecorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mItemRect = new Rect();
    private final Rect mSelectedRect = new Rect();
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mOrientation = LinearLayout.VERTICAL;
    /**
     * Distance in px from item 0 to the item at the centre.
     */
    private int mOffset;
    private int mIndex;
    private int mMaxTextWidth;
    private float mLastPos;

    /**
     * Advances the scroller one frame at a time; at rest it snaps to the nearest item, then
     * reports it.
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrY();
                invalidate();
            }
            if (mScroller.isFinished()) {
                int target = currentIndex() * itemExtent();
                if (mOffset == target) {
                    mIndex = currentIndex();
                    if (mListener != null && !mData.isEmpty()) {
                        mListener.onWheelSelected(WheelCurvedPicker.this, mIndex, mData.get(mIndex));
                    }
                    return;
                }
                mScroller.startScroll(0, mOffset, 0, target - mOffset, SNAP_DURATION);
            }
            postOnAnimation(this);
        }
    };

    public WheelCurvedPicker(Context context) {
        this(context, null);
    }

    public WheelCurvedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * @param orientation LinearLayout.HORIZONTAL or LinearLayout.VERTICAL (the default)
     */
    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        onWheelChanged(false);
    }

    @Override
    protected void onWheelChanged(boolean toStartIndex) {
        mScroller.forceFinished(true);
        removeCallbacks(mSettleRunnable);
        mPaint.setTextSize(mTextSize);
        mMaxTextWidth = 0;
        for (String item : mData) {
            mMaxTextWidth = Math.max(mMaxTextWidth, (int) Math.ceil(mPaint.measureText(item)));
        }
        mIndex = Math.max(0, Math.min(toStartIndex ? mStartIndex : mIndex, mData.size() - 1));
        mOffset = mIndex * itemExtent();
        requestLayout();
        invalidate();
    }

    private boolean isHorizontal() {
        return mOrientation == LinearLayout.HORIZONTAL;
    }

    private int itemExtent() {
        return (isHorizontal() ? mMaxTextWidth : mTextSize) + mItemSpace;
    }

    private int maxOffset() {
        return Math.max(0, (mData.size() - 1) * itemExtent());
    }

    private int currentIndex() {
        int index = Math.round(mOffset / (float) itemExtent());
        return Math.max(0, Math.min(index, mData.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int along = itemExtent() * mItemCount;
        int across = (isHorizontal() ? mTextSize : mMaxTextWidth) + mItemSpace;
        int width = (isHorizontal() ? along : across) + getPaddingLeft() + getPaddingRight();
        int height = (isHorizontal() ? across : along) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float pos = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent (the bottom sheet) from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                removeCallbacks(mSettleRunnable);
                mLastPos = pos;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = Math.round(mLastPos - pos);
                mLastPos -= delta;
                mOffset = Math.max(0, Math.min(mOffset + delta, maxOffset()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = isHorizontal() ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity) {
                    mScroller.fling(0, mOffset, 0, Math.round(-velocity), 0, 0, 0, maxOffset());
                    // Lands the fling on an item, so no second snap is needed.
                    mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) itemExtent()) * itemExtent());
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                postOnAnimation(mSettleRunnable);
                break;
        }
        return true;
    }

    /**
     * Items further from the centre are drawn closer together and smaller (position r·sin θ, size
     * cos θ). The decoration, if set, is drawn under each item with that item's rect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        int extent = itemExtent();
        float radius = extent * mItemCount / 2f;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        int selected = currentIndex();
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        setItemRect(mSelectedRect, centerX, centerY, extent);
        for (int i = 0; i < mData.size(); i++) {
            double angle = (i * extent - mOffset) / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float shift = (float) (radius * Math.sin(angle));
            float scale = (float) Math.cos(angle);
            float x = isHorizontal() ? centerX + shift : centerX;
            float y = isHorizontal() ? centerY : centerY + shift;
            if (mIsDecor && mWheelDecor != null) {
                setItemRect(mItemRect, x, y, extent * scale);
                mWheelDecor.drawDecor(canvas, mItemRect, mSelectedRect, mDecorPaint);
            }
            mPaint.setTextSize(mTextSize * scale);
            mPaint.setColor(i == selected ? mSelectTextColor : mTextColor);
            canvas.drawText(mData.get(i), x, y + baseline * scale, mPaint);
        }
    }

    private void setItemRect(Rect rect, float x, float y, float size) {
        if (isHorizontal()) {
            rect.set(Math.round(x - size / 2), getPaddingTop(), Math.round(x + size / 2), getHeight() - getPaddingBottom());
        } else {
            rect.set(getPaddingLeft(), Math.round(y - size / 2), getWidth() - getPaddingRight(), Math.round(y + size / 2));
        }
    }
}

/*
 * Abstract drawing hook for a wheel picker: a subclass paints a decoration on the canvas beneath
 * the text, given the area of each item and the area of the selected item.
 */
package com.quarario.plumbermanager.ui.widget.wheelview.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class BaseWheelDecor {

    /**
     * 绘制卷装饰
     *
     * @param backCanvas the canvas under the text (包括选中和非选中的文字（部分）)
     * @param itemRect item‘s rect
     * @param selectedItemRect selected item's rect
     * @param backPaint paint used for drawing
     */
    public abstract void drawDecor(Canvas backCanvas, Rect itemRect, Rect selectedItemRect, Paint backPaint);

}

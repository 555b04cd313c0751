/*
 * Configuration contract for a wheel picker. It covers text size and colours, item spacing, the
 * number of visible items, the string data, the starting selection, a change listener and an
 * optional BaseWheelDecor. It also offers clear() to empty the data.
 */
package com.quarario.plumbermanager.ui.widget.wheelview.core;

import java.util.List;

/**
 * The listener type is nested in BaseWheelPicker, so code written against this interface also
 * depends on that class.
 */
public interface IWheelPicker {

    /**
     * set textSize
     *
     * @param textSize size
     */
    void setTextSize(int textSize);

    /**
     * set text color when it selected
     *
     * @param selectTextColor color
     */
    void setSelectTextColor(int selectTextColor);

    /**
     * set text color when it doesn't selected
     *
     * @param textColor color
     */
    void setTextColor(int textColor);

    /**
     * set space between text ,unit px
     *
     * @param space between text space
     */
    void setItemSpace(int space);

    /**
     * set picker's display item count
     *
     * @param displayCount number of items displayed
     */
    void setItemCount(int displayCount);

    /**
     * set data
     *
     * @param data data list
     */
    void setData(List<String> data);

    /**
     * set start index(the item value with this index will be selected on picker)
     *
     * @param startIndex index
     */
    void setStartIndex(int startIndex);

    /**
     * set this listener to listener wheel change
     *
     * @param onWheelChangeListener BaseWheelPicker.OnWheelChangeListener
     */
    void setOnWheelChangeListener(BaseWheelPicker.OnWheelChangeListener onWheelChangeListener);

    /**
     * set whether the picker is decorated, and the decoration to draw
     *
     * @param isDecor whether to draw the decoration
     * @param wheelDecor decoration
     */
    void setWheelDecor(boolean isDecor, BaseWheelDecor wheelDecor);

    /**
     * clear the resource ,set data to empty
     */
    void clear();

}

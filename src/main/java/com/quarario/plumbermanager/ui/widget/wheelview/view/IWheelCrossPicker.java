/*
 * Package-private contract letting a picker in this package change its scroll orientation.
 */
package com.quarario.plumbermanager.ui.widget.wheelview.view;

interface IWheelCrossPicker {

    /**
     * 设置滚轮方向
     *
     * @param orientation 滚轮方向
     */
    void setOrientation(int orientation);

}

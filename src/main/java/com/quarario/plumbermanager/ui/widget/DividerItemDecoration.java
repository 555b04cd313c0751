package com.quarario.plumbermanager.ui.widget;

import android.content.Context;

/**
 * The support library's list divider under the app's own name; orientation is
 * LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

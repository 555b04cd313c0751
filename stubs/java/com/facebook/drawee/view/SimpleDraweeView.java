/*
 * Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline is native code that does not load
 * on a Linux JVM): an ImageView that hands the URI it is given to Glide.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uriString) {
        Glide.with(getContext()).load(uriString).into(this);
    }
}

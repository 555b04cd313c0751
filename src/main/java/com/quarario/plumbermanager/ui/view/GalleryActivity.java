package com.quarario.plumbermanager.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at the "image_uri" extra full screen; a missing extra shows nothing.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        String uri = getIntent().getStringExtra("image_uri");
        if (uri != null) {
            Glide.with(this).load(uri).fitCenter().into(imageView);
        }
    }
}

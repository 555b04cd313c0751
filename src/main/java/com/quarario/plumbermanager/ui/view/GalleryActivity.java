/*
 * Full-screen viewer: the image address comes in under IMAGE_URI and Glide loads it into the
 * single ImageView.
 */
package com.quarario.plumbermanager.ui.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarario.plumbermanager.R;

/**
 * Shows the image whose address comes under "image_uri" full screen.
 */
public class GalleryActivity extends AppCompatActivity {

    public static final String IMAGE_URI = "image_uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ImageView imageView = (ImageView) findViewById(R.id.gallery_iv_image);
        // Glide loads asynchronously and ties the request to this activity's lifecycle, so the
        // view stays blank until the image arrives.
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_URI)).into(imageView);
    }
}

/* Stand-in for the EaseUI library (an unpublished source module): shows one picture full screen, from
   the extra "url"; a tap closes it. Needs a manifest entry. */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class EaseShowBigImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Glide.with(this).load(url).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows the full text passed under "all_text" in one TextView, and ScrollingMovementMethod lets
 * that view scroll when the text is taller than the view.
 */
package com.selnerex.kansyun.home.geekcircle;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.selnerex.kansyun.R;
import com.selnerex.kansyun.base.BaseActivity;

/**
 * 显示超长文字
 */
public class ShowAllTextActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showalltext);

        String allText = getIntent().getStringExtra("all_text");
        TextView tv_showalltext = (TextView)findViewById(R.id.tv_showalltext);
        tv_showalltext.setText(allText);
        tv_showalltext.setMovementMethod(new ScrollingMovementMethod());
    }
}
